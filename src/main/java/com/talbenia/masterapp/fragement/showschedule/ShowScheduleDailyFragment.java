/*
 * Shows one day of a show schedule: a horizontal strip of days, the chosen day's date and image, a
 * paged list of opening hours with dot indicators, and that day's notices. The host supplies the
 * days through setSchedules and the notice source through setShowSchedule. It then picks a day
 * with setPosition or refreshes with notifyDataSetChanged; both paths end in initData, which
 * rebuilds the day adapter and calls initDay and initNotices. The chosen day is held in mShcedule,
 * and its index in a static field shared by every instance, so a new instance opens on the day
 * last chosen. Clicks on the two text links go to the host listener together with the current day.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.ShowScheduleDailyAdapter;
import com.talbenia.masterapp.adapter.ShowScheduleOpeningHourAdapter;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.domain.FunctionEntity;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.ShowScheduleDailyItem;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.view.HorizontalListView;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class ShowScheduleDailyFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private String                      TAG = "ShowScheduleDaily";
    private View                        rootView;
    private ShowScheduleDailyAdapter    mAdapter;
    private HorizontalListView          days;
    private TextView                    date;
    private TextView                    facilities;
    private TextView                    showschedule;
    private ArrayList<ShowSchedule.Schedule> schedules;
    private LinearLayout                notices;
    private TextView                    notices_title;
    /**
     * The day currently shown. It is null when the list is null or empty, and every draw step
     * branches on that null.
     */
    private ShowSchedule.Schedule       mShcedule;
    /**
     * Static, so it outlives this fragment and is shared across instances. setSchedules,
     * setPosition and notifyDataSetChanged reset it to 0 when it points past the list's end.
     */
    private static int                  position = 0;

    LinearLayout                        mLl_schedule_list_daily__opening_hour_indicator;// 底部指示器的容器
    ViewPager                           mVp_schedule_list_daily__opening_hour_container;
    /**
     * Source of the notices for each date. It must be set through setShowSchedule before a
     * non-null day is drawn, because initNotices calls it without a null check.
     */
    private ShowSchedule                showSchedule;
    private ImageView                   ivSchedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        rootView = inflater.inflate(
                R.layout.masterfragment_schedule_list_daily, container, false);
        initView();
        // Opens on the day last chosen by any instance. If no list has been given yet, mShcedule
        // is null, so initDay blanks the date and initNotices hides the notices.
        initData(position);
        return rootView;
    }

    private void initView() {
        Log.i(TAG, "initView()");
        days = (HorizontalListView) rootView.findViewById(R.id.days);
        mVp_schedule_list_daily__opening_hour_container = (ViewPager) rootView
                .findViewById(R.id.vp_schedule_list_daily__opening_hour_container);
        mLl_schedule_list_daily__opening_hour_indicator = (LinearLayout) rootView
                .findViewById(R.id.ll_schedule_list_daily__opening_hour_indicator);
        date = (TextView) rootView.findViewById(R.id.date);
        facilities = (TextView) rootView.findViewById(R.id.facilities);
        showschedule = (TextView) rootView.findViewById(R.id.show_schedule);

        notices = (LinearLayout) rootView.findViewById(R.id.notices);
        notices_title = (TextView) rootView.findViewById(R.id.notices_title);
        ivSchedule = (ImageView) rootView.findViewById(R.id.iv_schedule);

        // Only these two views send events out; the day strip's listeners are attached in
        // initData.
        facilities.setOnClickListener(this);
        showschedule.setOnClickListener(this);
    }

    /**
     * Diagnostic only: logs which views are still missing when initData is reached before the
     * layout exists.
     */
    private void checkView() {
        Log.i(TAG, "checkView() { " + this);
        if (rootView == null) {
            Log.i(TAG, "rootView == null");
        }
        if (days == null) {
            Log.i(TAG, "days == null");
        }
        if (date == null) {
            Log.i(TAG, "date == null");
        }
        Log.i(TAG, "}");
    }

    /**
     * Called before onCreateView (days still null), this only logs and returns, and the stored
     * data is drawn later when onCreateView calls it with the static position. When the list is
     * non-empty, index must lie inside it; setPosition and notifyDataSetChanged clamp it before
     * calling.
     */
    private void initData(int index) {
        if (days == null) {
            checkView();
            return;
        }

        // A null list and an empty list both leave no day selected.
        if (schedules != null && schedules.size() != 0) {
            mShcedule = schedules.get(index);
        } else {
            mShcedule = null;
        }

        // A new adapter is built on every call, so a changed list is picked up. The selection is
        // marked both on the adapter and on the strip.
        mAdapter = new ShowScheduleDailyAdapter(getActivity(), schedules);
        mAdapter.setSelected(index);
        days.setAdapter(mAdapter);
        days.setOnItemSelectedListener(this);
        days.setOnItemClickListener(this);
        days.setSelection(index);
        initDay();
        initNotices();
    }

    @Override
    public void onClick(View v) {
        // Both events carry the current day, which is null when no day is selected.
        switch (v.getId()) {
        case R.id.facilities:
            if (mListener != null)
                mListener.onFragmentInteraction(ShowScheduleDailyFragment.this,
                        ScheduleEvent.ON_CLICK_Facilities, mShcedule);
            break;
        case R.id.show_schedule:
            if (mListener != null)
                mListener.onFragmentInteraction(ShowScheduleDailyFragment.this,
                        ScheduleEvent.ON_CLICK_ShowSchedule, mShcedule);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks are only logged; choosing a day happens through onItemSelected.
        Log.i(TAG, "onItemClick()" + position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        Log.i(TAG, "onItemSelected()" + position);
        // The parameter hides the static field, hence the class-qualified write, which keeps the
        // choice after this instance is gone.
        ShowScheduleDailyFragment.position = position;
        if (schedules != null && schedules.size() != 0) {
            mShcedule = schedules.get(position);
            // Re-marking the adapter and notifying it updates the strip's selection without
            // rebuilding the adapter, unlike initData.
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
        } else {
            mShcedule = null;
        }
        initDay();
        initNotices();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.i(TAG, "onNothingSelected()");
        // Only clears the day; the views keep what they showed until the next redraw.
        mShcedule = null;

    }

    /**
     * With no day, only the date is blanked; the pager, indicators and image keep their earlier
     * content.
     */
    private void initDay() {
        if (mShcedule == null) {
            date.setText("");
        } else {
            // The day's week value is the key into the "OP" preferences, whose value is a file
            // name inside a folder on external storage. When that file is missing, the image view
            // keeps whatever it showed before.
            String week = mShcedule.getWeek();
            String fileName = getActivity().getSharedPreferences(
                    "OP", getActivity().MODE_PRIVATE)
                    .getString(week, "");
            String strDirPath = Environment
                    .getExternalStorageDirectory() + File.separator + "TalbeNia";
            File file = new File(strDirPath + File.separator + fileName);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                ivSchedule.setImageBitmap(bitmap);
            }

            date.setText(mShcedule.getDailyDateString());
            // Dots from the previous day are removed before new ones are added for this day's
            // pages.
            mLl_schedule_list_daily__opening_hour_indicator.removeAllViews();

            // Rows are added in a fixed order: park hours, one row per function entity, summit
            // close, car park, then one row per zone, so there are always at least three rows.
            ArrayList<ShowScheduleDailyItem> allday = new ArrayList<ShowScheduleDailyItem>();
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            // Final so that the page listener below can reach it.
            final ArrayList<View> ll_Indicators = new ArrayList<View>();

            ShowScheduleDailyItem parkOpenHours = new ShowScheduleDailyItem(
                    getContext());
            parkOpenHours.bindView(getString(R.string.ma_park_opening_hours),
                    mShcedule.getOpenHours());
            allday.add(parkOpenHours);
            if (mShcedule.getFunctionEntityOperatingHour() != null
                    && mShcedule.getFunctionEntityOperatingHour().size() > 0) {
                for (FunctionEntity.DataEntity entity : mShcedule
                        .getFunctionEntityOperatingHour()) {
                    ShowScheduleDailyItem item = new ShowScheduleDailyItem(
                            getContext());
                    item.bindView(
                            entity.getName().getLanguage(
                                    Utils.getDefaultLangStr()),
                            entity.getOpenHours());
                    allday.add(item);
                }
            }
            ShowScheduleDailyItem summitClose = new ShowScheduleDailyItem(
                    getContext());
            summitClose.bindView(getString(R.string.ma_summit_close),
                    mShcedule.getSummitClose());
            allday.add(summitClose);

            ShowScheduleDailyItem carPark = new ShowScheduleDailyItem(
                    getContext());
            carPark.bindView(getString(R.string.ma_car_park_opening_hours),
                    mShcedule.getCarParkOpenHours());
            allday.add(carPark);
            if (mShcedule.getZoneOperatingHour() != null
                    && mShcedule.getZoneOperatingHour().size() > 0) {
                for (ShowSchedule.Schedule.ZoneOperatingHour entity : mShcedule
                        .getZoneOperatingHour()) {
                    ShowScheduleDailyItem item = new ShowScheduleDailyItem(
                            getContext());
                    item.bindView(entity.getZone().getName()
                            .getLanguage(Utils.getDefaultLangStr()), entity
                            .getOpenHours());
                    allday.add(item);
                }
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // One params object, 16dp square, shared by every dot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(16), DensityUtil.dip2px(16));

            // three items per page
            int ItemCount = (int) Math.ceil(Float.parseFloat(allday.size()
                    + "") / 3.0);
            for (int index = 0; index < ItemCount; index++) {

                ArrayList<View> pageRows = new ArrayList<View>();

                // Each page takes up to three consecutive rows. The bounds checks only matter on
                // the last page, which can hold one or two.
                int rowIndex = index * 3;
                if (rowIndex < allday.size()) {
                    pageRows.add(allday.get(rowIndex));
                }

                rowIndex = index * 3 + 1;
                if (rowIndex < allday.size()) {
                    pageRows.add(allday.get(rowIndex));
                }

                rowIndex = index * 3 + 2;
                if (rowIndex < allday.size()) {
                    pageRows.add(allday.get(rowIndex));
                }

                fragments.add(ShowScheduleOpeningHourFragment.newInstance(pageRows));
                View mIndicator = inflater.inflate(
                        R.layout.advertisement_board_dot_dark, null);
                mIndicator.setLayoutParams(layoutParams);
                // Only the first dot starts enabled, matching the first page.
                if (index == 0) {
                    mIndicator.setEnabled(true);
                } else {
                    mIndicator.setEnabled(false);
                }
                ll_Indicators.add(mIndicator);
                mLl_schedule_list_daily__opening_hour_indicator
                        .addView(mIndicator);
            }
            // This local name hides the mAdapter field, so the day strip's adapter is left as it
            // is.
            ShowScheduleOpeningHourAdapter mAdapter = new ShowScheduleOpeningHourAdapter(
                    getFragmentManager(), fragments);

            mVp_schedule_list_daily__opening_hour_container
                    .setAdapter(mAdapter);
            mVp_schedule_list_daily__opening_hour_container
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // ll_Indicators holds one dot per page, so the selected page always
                            // has a dot to enable.
                            for (View v : ll_Indicators) {
                                v.setEnabled(false);
                            }
                            ll_Indicators.get(position).setEnabled(true);
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
        }
    }

    /**
     * Fills the notices box with one item per notice for the selected day's date, and shows the
     * title only when there is at least one. Clearing happens first on every path, so notices from
     * an earlier day never remain.
     */
    private void initNotices() {
        Log.i(TAG, "initNotices()");
        if (mShcedule == null) {
            notices_title.setVisibility(View.GONE);
            notices.removeAllViews();
            return;
        }
        // 检索某日期的说明
        notices.removeAllViews();
        notices_title.setVisibility(View.GONE);
        // getNotices is called up to three times with the same date. A null or empty result leaves
        // the title hidden.
        if (showSchedule.getNotices(mShcedule.getDate()) == null
                || showSchedule.getNotices(mShcedule.getDate()).size() == 0) {
            return;
        }

        notices_title.setVisibility(View.VISIBLE);
        for (String notice : showSchedule.getNotices(mShcedule.getDate())) {
            notices.addView(getNotice(notice));
        }
    }

    /**
     * Each notice becomes a fresh item_notice view with its text set.
     */
    private View getNotice(String content) {
        View view = View.inflate(getActivity(), R.layout.item_notice, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(content);
        return view;
    }

    /**
     * Only stores the list and picks the current day, resetting the static position to 0 when it
     * is past the end (position 5 with a 3-day list becomes 0). Nothing is redrawn; call
     * notifyDataSetChanged or setPosition afterwards, or let onCreateView draw it.
     */
    public void setSchedules(ArrayList<ShowSchedule.Schedule> list) {
        this.schedules = list;
        if (schedules == null || schedules.size() == 0) {
            mShcedule = null;
        } else {
            if (position >= schedules.size()) {
                position = 0;
            }
            mShcedule = schedules.get(position);
        }
    }

    /**
     * Selects a day by index and redraws. Worked example: with 4 days, setPosition(6) stores 0,
     * shows day 0, and rebuilds through initData(0). Before onCreateView, initData returns early,
     * so only the stored index and the day change.
     */
    public void setPosition(int position) {
        Log.i(TAG, "setPosition() " + position);
        ShowScheduleDailyFragment.position = position;
        if (schedules == null || schedules.size() == 0) {
            mShcedule = null;
        } else {
            // An index past the list falls back to 0, for this call and the shared position.
            if (position >= schedules.size()) {
                position = 0;
                ShowScheduleDailyFragment.position = 0;
            }
            mShcedule = schedules.get(position);
            Log.i(TAG, "setPosition() " + mShcedule.getDay());
            // The adapter exists only after initData has run once with the views present.
            if (mAdapter != null) {
                mAdapter.setSelected(position);
                mAdapter.notifyDataSetChanged();
            }
        }
        initData(position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i(TAG, "onHiddenChanged() show");
        }
    }

    public void setShowSchedule(ShowSchedule showSchedule) {
        this.showSchedule = showSchedule;
    }

    /**
     * Redraws after the list behind schedules has changed. It clamps the static position as
     * setSchedules does, picks the day again, then rebuilds everything through initData. Call it
     * after setSchedules or after changing the list in place.
     */
    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged() list.size = " + (schedules == null ? "0" : schedules.size()));
        if (schedules != null && schedules.size() != 0) {
            if (position >= schedules.size()) {
                position = 0;
            }
            mShcedule = schedules.get(position);
        } else {
            mShcedule = null;
        }
        if (mAdapter != null) {
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
        }
        initData(position);
    }

    /**
     * Gives other code the day index last chosen in any instance.
     */
    public static int getPosition() {
        return position;
    }

}
