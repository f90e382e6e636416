/*
 * Shows the days of a show schedule as a row of circles, each with the day number and a short
 * weekday name. The constructor picks the weekday format from the default language and fixes it to
 * GMT+8. getView colours the circle at the selected position green and every other circle blue.
 * Views are recycled through a ViewHolder in the tag.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShowScheduleDailyAdapter extends BaseAdapter {
    String TAG = "ADS DailyAdapter";
    private Context mContext;
    private ArrayList <ShowSchedule.Schedule> schedules;

    private int selected = 0;

    private Date date;
    private SimpleDateFormat weekDateFormat;

    public ShowScheduleDailyAdapter(Context context,ArrayList schedules) {
        this.mContext = context;
        this.schedules = schedules;
        String lang = Utils.getDefaultLangStr();
        // "cn" and "zh" use the Traditional Chinese weekday. Every other value, "en" included,
        // uses the English three-letter form. The language string must not be null, because a
        // switch on a null String throws.
        switch(lang){
            case "cn":
            case "zh":
                weekDateFormat = new SimpleDateFormat("E", Locale.TRADITIONAL_CHINESE);

                break;
            case "en":
            default:
                weekDateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
                break;
        }
        // Weekdays are worked out in GMT+8 whatever the device's time zone, so a date near
        // midnight maps to the same weekday on every device.
        weekDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

    }

    /**
     * Only rows drawn after this call use the new position. Rows already on screen keep their
     * colour until they are drawn again.
     */
    public void setSelected(int selected){
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list shows no days.
        if(schedules == null){
            return 0;
        }
        return schedules.size();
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
        ShowSchedule.Schedule schedule = schedules.get(position);

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_schedule_day, null);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.week  = (TextView) convertView.findViewById(R.id.week);
            holder.bg = (LinearLayout)convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        }

        holder.day.setText(""+schedule.getDay());
        // Strips the "週" character that the Chinese format can add, then uppercases the result, so
        // an English "Mon" becomes "MON".
        String week = weekDateFormat.format(schedule.getDate()).replace("週","").toUpperCase();
        holder.week.setText(week);

        // The selected position gets the green circle and every other row gets the blue one. Both
        // are set on every call, so a recycled view never keeps an old colour.
        if(selected == position){
            holder.bg.setBackgroundResource(R.drawable.circle_green_available);
        }else{
            holder.bg.setBackgroundResource(R.drawable.circle_blue_available);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView day;
        TextView week;
        LinearLayout bg;
    }

}
