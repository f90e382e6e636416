/*
 * Feeds the left menu list from two parallel lists, rows and types, which addItem and
 * addSeparatorItem extend together so that index i of each describes row i. The list reads
 * getItemViewType and getViewTypeCount, so a recycled view only comes back to a row of the same
 * kind. That lets getView reuse a separator view for a separator and an item view for an item.
 */
package com.talbenia.masterapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the left menu: items with the icon at the row's index of the icon array, and section
 * separators, which cannot be tapped.
 */
public class CategoryAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private Activity activity;
    private int[] icons;
    private List<String> rows = new ArrayList<String>();
    private List<Integer> types = new ArrayList<Integer>();

    public CategoryAdapter(Activity activity, int[] icons) {
        this.activity = activity;
        this.icons = icons;
    }

    /**
     * Clears both lists; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void clear() {
        rows.clear();
        types.clear();
    }

    public void addItem(String item) {
        rows.add(item);
        types.add(TYPE_ITEM);
    }

    public void addSeparatorItem(String item) {
        rows.add(item);
        types.add(TYPE_SEPARATOR);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Separators return false, so the list neither highlights nor reports taps on them.
        return types.get(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean separator = types.get(position) == TYPE_SEPARATOR;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    separator ? R.layout.item_left_menu_separator : R.layout.item_left_menu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_text)).setText(rows.get(position));
        // Icons are indexed by the row's position, separators included: with rows item, separator,
        // item the icons sit at 0 and 2. A position past the array or a 0 entry clears the image,
        // so a recycled item view doesn't keep the previous row's icon.
        if (!separator && position < icons.length && icons[position] != 0) {
            ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(icons[position]);
        } else if (!separator) {
            ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageDrawable(null);
        }
        return convertView;
    }
}
