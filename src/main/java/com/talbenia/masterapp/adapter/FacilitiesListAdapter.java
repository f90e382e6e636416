/*
 * Lists attractions, each with a network thumbnail, a name and a line describing the first
 * maintenance period. The constructor picks a display date pattern from the app language, and it
 * prepares one parser for UTC timestamps plus two calendars in GMT+8. Every getView call reuses
 * these shared objects to turn the period into either a single day with times or a date range.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.model.OPTimePeriodBean;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FacilitiesListAdapter extends BaseAdapter {
    String TAG = "ADS FacilitiesAdapter";
    private Context mContext;
    private List<AttractionBean> facilitiesList;
    private Calendar startCalendar, endCalendar;
    private SimpleDateFormat dateFormat, cellDateFormat;

    public FacilitiesListAdapter(Context context, List<AttractionBean> facilitiesList) {
        mContext = context;
        this.facilitiesList = facilitiesList;
        // "zh" and "cn" get a Chinese year-month-day pattern; any other language string falls back
        // to the English pattern "dd MMM yyyy".
        switch(Utils.getDefaultLangStr()) {
            case "zh":
            case "cn":
                cellDateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.CHINESE);
                break;
            default:
                cellDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                break;
        }
        cellDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The trailing 'Z' is matched as a literal character and carries no zone, so the parser's
        // zone is set to GMT on the next line; otherwise the device zone would be applied.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Both calendars are fields that every getView call overwrites, not objects created per
        // row.
        startCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        endCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
    }

    @Override
    public int getCount() {
        if (facilitiesList == null) return 0;
        return facilitiesList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null without calling get.
        if (facilitiesList == null || facilitiesList.isEmpty()) return null;
        return facilitiesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // This reads the list directly, so it relies on getCount having reported this row.
        AttractionBean attraction = facilitiesList.get(position);
        // A recycled row already carries its ViewHolder as a tag; a new row is inflated once and
        // its child views are cached.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_facilities, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        }
        viewHolder.title.setText(attraction.getName());
        // Without a thumbnail the URL is set to null instead of leaving the previous attraction's
        // URL on the reused view.
        if (attraction.getThumbnail() != null) {
            viewHolder.image.setImageUrl(attraction.getThumbnail().getUrl(),
                    VolleyQueueController.getInstance(mContext).getImageLoader());
        } else {
            viewHolder.image.setImageUrl(null,
                    VolleyQueueController.getInstance(mContext).getImageLoader());
        }
        viewHolder.image.setErrorImageResId(R.drawable.loading);
        viewHolder.image.setDefaultImageResId(R.drawable.loading);
        String timeString = "";
        try {
            // Only the first period of the maintenance schedule is shown. A missing or empty
            // schedule, or a start or end time the parser rejects, throws here and is caught
            // below, which leaves the text empty.
            OPTimePeriodBean standardTimePeriod = attraction.getMaintenanceSchedule().get(0);
            // convert time string to date
            Date startDate = new Date(dateFormat.parse(standardTimePeriod.getStartTime()).getTime() - (5 * 3600 * 1000 - 1000));
            // Both parsed instants move back by 5 * 3600 * 1000 - 1000 = 17,999,000 ms, which is 4
            // h 59 min 59 s. For example, 16:00:00.000Z (midnight in GMT+8) becomes 11:00:01Z,
            // which is 19:00:01 GMT+8 on the previous day.
            Date endDate   = new Date(dateFormat.parse(standardTimePeriod.getEndTime()).getTime() - (5 * 3600 * 1000 - 1000));
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);
            // When both shifted instants fall on the same day of the year in GMT+8, the start date
            // is printed once, followed by the start and end times in parentheses. Those times
            // come from Utils.standardTimeFormat applied to the raw, unshifted strings. Otherwise
            // the line reads start date, " - ", end date.
            if (startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR)) {
                timeString = cellDateFormat.format(startCalendar.getTime());
                timeString += "(" + Utils.standardTimeFormat(standardTimePeriod.getStartTime());
                timeString += " - ";
                timeString += Utils.standardTimeFormat(standardTimePeriod.getEndTime()) + ")";
            } else {
                timeString = cellDateFormat.format(startCalendar.getTime());
                timeString += " - ";
                timeString += cellDateFormat.format(endCalendar.getTime());
            }
        } catch (Exception e) {
        }
        viewHolder.text.setText(timeString);
        return convertView;
    }

    /**
     * Caches the three child views of item_facilities so a recycled row skips findViewById.
     */
    static class ViewHolder {
        NetworkImageView image;
        TextView title;
        TextView text;
    }
}
