/*
 * Lists the sub categories of one filter category in popup rows. Each row shows the sub category's
 * name, and the text and the icon are marked selected when its choice is pre-selected.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.view.MultiFilterView;

import java.util.ArrayList;

/**
 * The sub page rows of a filter category: the name and the mark of the choice being edited.
 */
public class MultiFilterSubListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MultiFilterView.SubCategory> mListData;

    public MultiFilterSubListAdapter(Context context, ArrayList<MultiFilterView.SubCategory> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a newly inflated row gets the bold font (index 2). A recycled row already has
            // it.
            convertView = View.inflate(mContext, R.layout.item_popup_list, null);
            ((TextView) convertView.findViewById(R.id.item_pop_text)).setTypeface(FontUtil.getFont(mContext, 2));
        }
        // Selection is set on every bind, both on and off, because a recycled row may still carry
        // the state of the row it showed before.
        boolean selected = mListData.get(position).isSubPreSelected();
        TextView text = (TextView) convertView.findViewById(R.id.item_pop_text);
        text.setText(mListData.get(position).getName());
        text.setSelected(selected);
        ((ImageView) convertView.findViewById(R.id.item_pop_img)).setSelected(selected);
        return convertView;
    }
}
