/*
 * Adapter for the notification filter list: two fixed rows, all park and in park, come first, then
 * one row per Category from the data list. It tracks one selected position; that row gets green
 * text, the "on" icon and a tick, while every other row gets black text, the "off" icon and no
 * tick. Icons come from two parallel typed arrays, indexed through a map from category string to
 * its position in a string-array resource.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.model.notification.Category;
import com.talbenia.mobileapp.R;

import java.util.HashMap;
import java.util.List;

public class NotificationFilterAdapter extends BaseAdapter {
    private final Context context;
    private List<Category> m_data;
    /**
     * Maps a category string to its index in the notification_filter_type array, which is also its
     * index into both icon arrays.
     */
    HashMap<String, Integer> filter_type;
    TypedArray filter_off_icon;
    TypedArray filter_on_icon;
    int green;

    /**
     * Starts on row 0, the all-park filter.
     */
    private int selected_position = 0;

    public NotificationFilterAdapter(Context context, List<Category> arr){
        this.context = context;
        this.m_data = arr;
        filter_type = new HashMap<>();
        String[] filter_type_arr = context.getResources().getStringArray(R.array.notification_filter_type);
        for (int i=0; i<filter_type_arr.length; i++){
            filter_type.put(filter_type_arr[i], i);
        }
        filter_off_icon = context.getResources().obtainTypedArray(R.array.notification_filter_off_drawable);
        filter_on_icon = context.getResources().obtainTypedArray(R.array.notification_filter_on_drawable);
        green = context.getResources().getColor(R.color.green);
    }

    @Override
    public int getCount() {
        // the first two rows are the fixed "all park" and "in park" filters
        return m_data.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so each row starts from
        // the layout's defaults.
        View rowView = inflater.inflate(R.layout.master_list_notification_filter, parent, false);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.text);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
        ImageView imgTick = (ImageView) rowView.findViewById(R.id.tick);

        txtTitle.setText(getFilterName(rowView.getContext(), position));

        if(selected_position == position){
            txtTitle.setTextColor(green);

            int localimage = getLocalResourceId(position);
            // A value of -1 means no icon was found, and the image view keeps whatever the layout
            // sets.
            if (localimage != -1){
                imageView.setImageResource(localimage);
            }

            imgTick.setImageResource(R.drawable.filter_tick);
        }else{
            txtTitle.setTextColor(Color.BLACK);

            int localimage = getLocalResourceId(position);
            if (localimage != -1){
                imageView.setImageResource(localimage);
            }

            imgTick.setImageBitmap(null);
        }

        return rowView;
    }

    public String getFilterName(Context context, int position){
        if (position == 0){
            return context.getResources().getString(R.string.NO_AllParkMessage);
        }else if (position==1){
            return context.getResources().getString(R.string.NO_InParkMessage);
        }else{
            // Data rows are offset by the two fixed rows, so position 2 reads m_data index 0.
            return m_data.get(position-2).name;
        }
    }

    /**
     * Example: with selected_position 3 and position 3, m_data index 1 is read; if its category is
     * the third entry of the type array (index 2), filter_on_icon's resource at index 2 is
     * returned. A category absent from the map gives -1. Fixed rows 0 and 1 index the icon arrays
     * by position directly.
     */
    public int getLocalResourceId(int position) {
        if(position >= 2) {
            String category = m_data.get(position - 2).category;
            if (filter_type.containsKey(category)) {
                if (position == selected_position) {
                    return filter_on_icon.getResourceId(filter_type.get(category), -1);
                } else {
                    return filter_off_icon.getResourceId(filter_type.get(category), -1);
                }
            }else {
                return -1;
            }
        }else{
            if (position == selected_position){
                return filter_on_icon.getResourceId(position, -1);
            }else{
                return filter_off_icon.getResourceId(position, -1);
            }
        }
    }

    /**
     * Redraws the list so the old and new selected rows swap colour, icon and tick.
     */
    public void setSelectedFilter(int i){
        selected_position = i;
        this.notifyDataSetChanged();
    }

    public int getSelectedFilter(){
        return selected_position;
    }

    /**
     * Positions 2 and up map onto the new list from the next getView call onward.
     */
    public void setData(List<Category> data){
        m_data = data;
    }

    public String getSelectedFilterName(){
        return getFilterName(context, selected_position);
    }
}
