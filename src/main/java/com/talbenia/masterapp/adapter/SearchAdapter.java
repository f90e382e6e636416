/*
 * Builds the rows of a list menu from two parallel resource arrays loaded once in the constructor.
 * The name array sets how many rows there are, and each row pairs the name and icon at its
 * position. getView fills a recycled or newly inflated row from both arrays by index.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

/**
 * Menu of the search categories: one row per entry of search_type_name, with the icon at the same
 * index of search_type_icon. Row i stands for the category that event 101 + i opens.
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    private String[] names;
    private int[] icons;

    public SearchAdapter(Context context) {
        this.context = context;
        names = context.getResources().getStringArray(R.array.search_type_name);
        TypedArray iconArray = context.getResources().obtainTypedArray(R.array.search_type_icon);
        // Sized by the name array so that names and icons share indices. An icon entry that holds
        // no resource gives id 0.
        icons = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            icons[i] = iconArray.getResourceId(i, 0);
        }
        // The typed array must be recycled once it has been read; the ids already copied into
        // icons stay usable afterwards.
        iconArray.recycle();
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows come from a fixed array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. A recycled row is refilled below, so both views must be
        // set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_menu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.id_text_view)).setText(names[position]);
        ((ImageView) convertView.findViewById(R.id.id_image_view)).setImageResource(icons[position]);
        return convertView;
    }
}
