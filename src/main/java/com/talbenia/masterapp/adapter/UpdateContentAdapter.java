/*
 * Shows a list of strings as one text row each, reading the list held by reference since
 * construction; a null list shows no rows.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import java.util.List;

/**
 * One text row per note of the app update advice.
 */
public class UpdateContentAdapter extends BaseAdapter {

    private Context context;
    private List<String> contentList;

    public UpdateContentAdapter(Context context, List<String> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; the text is reset on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update_content, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_update_content)).setText(contentList.get(position));
        return convertView;
    }
}
