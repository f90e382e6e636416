/*
 * Generic list adapter that holds a list of items and one layout resource, inflates that layout
 * for each row, and hands each row to a subclass through bindData. getView reuses recycled row
 * views and stores a ViewHolder as the view's tag, so child lookups by id run once per row view.
 * addData and setData change the list and then ask the list view to redraw.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LvBaseAdapter<T> extends BaseAdapter {
    private List<T> data;
    private Integer layoutID;
    private Context context;
    public LvBaseAdapter(Context _context, List<T> _datas, Integer rLayout){
        this.context = _context;
        this.data = _datas;
        this.layoutID = rLayout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the child views of one row by id; a lookup that returns null is cached too, because
     * containsKey is true from then on.
     */
    class ViewHolder {
        private View layoutView;
        private Map<Integer, View> map;

        public ViewHolder(View layoutView) {
            this.layoutView = layoutView;
            this.map = new HashMap<>();
        }

        public View getView(int id) {
            if (map.containsKey(id))
                return map.get(id);
            else {
                View view = layoutView.findViewById(id);
                map.put(id, view);
                return view;
            }
        }
    }

    /**
     * Appends to the list object the adapter holds, which is the one passed to the constructor
     * unless setData has replaced it.
     */
    public void addData(List<T> list){
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<T> list){
        data = list;
        notifyDataSetChanged();
    }

    private View parent;
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if(parent == null){
            parent = viewGroup;
        }
        ViewHolder viewHolder;
        // 判断convertView(历史缓存的View),有缓存则复用
        if (convertView == null) {
            // 新的view
            convertView = LayoutInflater.from(context).inflate(layoutID, viewGroup, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // 老的view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(i, convertView, viewHolder, data.get(i), viewGroup);

        return convertView;

    }

    /**
     * Subclasses fill the row here; convertView is either freshly inflated or recycled from
     * another position, so every shown field must be set on each call.
     */
    public abstract void bindData(int i, View convertView, ViewHolder viewHolder, T data, View viewGroup);
}
