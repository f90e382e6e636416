/*
 * Binds one row per day of a month's schedule to a list view, using a list of
 * ShowSchedule.Schedule entries and the ShowSchedule that owns them. The constructor picks a
 * weekday formatter from the app's default language. getView fills each recycled row with the day
 * number, the weekday, the opening hours, the first function entity's name and hours, and the
 * notice count for that date. The count follows the list's size, and a null list gives zero rows.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShowScheduleMonthlyAdapter extends BaseAdapter {
	String TAG="ADS MonthlyAdapter";
	private ShowSchedule showSchedule;
	private Context mContext;
	private ArrayList<ShowSchedule.Schedule> schedules;
	private SimpleDateFormat weekdayFormat;
	private Date date;
	/**
	 * The list arrives as a raw ArrayList and is used as Schedule entries. It is held by
	 * reference, so later changes to it show once the view refreshes.
	 */
	public ShowScheduleMonthlyAdapter(Context context, ArrayList schedules, ShowSchedule showSchedule) {
		mContext = context;
		this.schedules = schedules;
		this.showSchedule = showSchedule;


		// The cn and zh codes get the Traditional Chinese short weekday, and every other code gets
		// the three-letter English form, such as Mon.
		switch (Utils.getDefaultLangStr()){
			case "cn":
			case "zh":
				weekdayFormat = new SimpleDateFormat("E",Locale.TRADITIONAL_CHINESE);
				break;
			default:
				weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
				break;
		}

		// Weekdays are worked out in GMT+8 rather than the device's zone, so a Date at 20:00 UTC
		// on a Sunday formats as the Monday name.
		weekdayFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	}

	@Override
	public int getCount() {
		if(schedules==null){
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
		ViewHolder holder;
		ShowSchedule.Schedule schedule = schedules.get(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_schedule_monthly, null);
			holder = new ViewHolder();
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_item_schedule_monthly__function_entity = (TextView) convertView.findViewById(R.id.tv_item_schedule_monthly__function_entity);
			holder.tv_item_schedule_monthly__function_entity_time= (TextView) convertView.findViewById(R.id.tv_item_schedule_monthly__function_entity_time);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.notices = (TextView) convertView.findViewById(R.id.notices);
			convertView.setTag(holder);
		}
		holder.day.setText("" + schedule.getDay());
		// Any 週 character in the formatted name is removed, so the Chinese weekday shows without
		// it; English names have none and pass through unchanged.
		String week = weekdayFormat.format(schedule.getDate()).replace("週", "");
		holder.week.setText(week);
		holder.time.setText(schedule.getOpenHours());
		// Only the first function entity is shown. Both branches set visibility because a recycled
		// row may still be showing the previous day's entity.
		if(schedule.getFunctionEntityOperatingHour().size()>0) {
			String name=schedule.getFunctionEntityOperatingHour().get(0).getName().getLanguage(Utils.getDefaultLangStr());
			// An empty localized name hides only the name view; the entity's hours still show.
			if(!name.equals("")) {
				holder.tv_item_schedule_monthly__function_entity.setText(name);
				holder.tv_item_schedule_monthly__function_entity.setVisibility(View.VISIBLE);
			}else {
				holder.tv_item_schedule_monthly__function_entity.setVisibility(View.GONE);
			}
			holder.tv_item_schedule_monthly__function_entity_time.setText(schedule.getFunctionEntityOperatingHour().get(0).getOpenHours());
			holder.tv_item_schedule_monthly__function_entity_time.setVisibility(View.VISIBLE);
		}else {
			holder.tv_item_schedule_monthly__function_entity.setVisibility(View.GONE);
			holder.tv_item_schedule_monthly__function_entity_time.setVisibility(View.GONE);
		}
		// Joining with an empty string passes text, because setText given a bare int would read it
		// as a resource id.
		holder.notices.setText("" + showSchedule.getNoticesSize(schedule.getDate()));
		return convertView;
	}

	static class ViewHolder {
		TextView day;
		TextView week;
		TextView title;
		TextView time;
		TextView notices;
		TextView tv_item_schedule_monthly__function_entity;
		TextView tv_item_schedule_monthly__function_entity_time;
	}
}
