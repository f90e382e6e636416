/*
 * Lists the times of show schedule entries in a grid, one cell per entry. Each cell shows the
 * start time, with the end time on a second line when there is one. Every cell is disabled,
 * getItem returns null and every item id is 0, so the grid is for display only. Cell views are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.domail.Show;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.Date;

public class ShowGridAdapter extends BaseAdapter {
    String TAG = "ADS DailyAdapter";
    private Context mContext;
    private ArrayList <Show.EntityShowSchedule> shows;

    private int selected = 0;

    private Date date;

    /**
     * The list is stored as a raw ArrayList, so its elements must be Show.EntityShowSchedule or
     * getView fails with a cast error.
     */
    public ShowGridAdapter(Context context, ArrayList showArray) {
        this.mContext = context;
        this.shows=showArray;

    }

    public void setSelected(int selected){
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        if(shows == null){
            return 0;
        }
        return shows.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Show.EntityShowSchedule show = shows.get(position);

        // A recycled view already has its holder in the tag, which saves another findViewById.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_show_schedule, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.bg  = (LinearLayout) convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        }

        // For example, a start of "10:00" and an end of "11:30" give the text "10:00\n11:30". A
        // null or empty end leaves just "10:00".
        String startTime = ""+show.getStartTime();
        if(show.getEndTime() != null && !show.getEndTime().isEmpty()){
            startTime = startTime+"\n"+show.getEndTime();
        }
        holder.time.setText(startTime);

        return convertView;
    }

    static class ViewHolder {

        TextView time;
        LinearLayout bg;
    }

}
