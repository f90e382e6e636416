/*
 * Lists main filter categories, each row showing the category name and a comma-joined list of its
 * pre-selected sub categories. Every time a row is bound, getView writes that selection back into
 * the category's current list. Binding therefore changes the model as well as the view.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.view.MultiFilterView;

import java.util.ArrayList;

public class MultiFilterListAdapter extends BaseAdapter {
    private String TAG = "ADS ListAdapter";
    private Context mContext;
    private ArrayList<MultiFilterView.MainCategory> mListData;

    public MultiFilterListAdapter(Context context, ArrayList listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MultiFilterView.MainCategory mMainCategory = mListData.get(position);
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.dialog_select_ecoupon_type_item, null);

            viewHolder = new ViewHolder();
            // Set only when a row is first inflated, so a recycled row keeps the position it was
            // created for.
            viewHolder.position = position;
            viewHolder.title = (TextView) convertView.findViewById(R.id.name);
            viewHolder.current = (TextView) convertView.findViewById(R.id.current);

            viewHolder.title.setTypeface(FontUtil.getFont(mContext, 2));
            viewHolder.current.setTypeface(FontUtil.getFont(mContext, 2));

            convertView.setTag(viewHolder);
        }

        viewHolder.title.setText(mListData.get(position).getName());

        // Rebuild the list of selected sub category names
        if (mMainCategory.getCurrent() == null) {
            // A null list is created once. Later binds clear and refill that same list, so
            // anything else holding it sees the new contents.
            mMainCategory.setCurrent(new ArrayList<String>());
        } else {
            mMainCategory.getCurrent().clear();
        }
        for (int i = 0; i < mMainCategory.getList().size(); i++) {
            if (mMainCategory.getList().get(i).isPreSelected()) {
                mMainCategory.getCurrent().add(mMainCategory.getList().get(i).getName());
            }
        }
        // Example: sub categories A and C pre-selected and B not give current [A, C] and the text
        // A,C, with no trailing comma. None selected gives an empty string.
        String str = "";
        for (int i = 0; i < mMainCategory.getCurrent().size(); i++) {
            str += mMainCategory.getCurrent().get(i);
            if (i < mMainCategory.getCurrent().size() - 1) {
                str += ",";
            }
        }

        viewHolder.current.setText(str);

        return convertView;
    }

    /**
     * Holds the row's two labels and the position recorded when the row was inflated.
     */
    public static class ViewHolder {
        public int position;
        public TextView title;
        public TextView current;
    }
}
