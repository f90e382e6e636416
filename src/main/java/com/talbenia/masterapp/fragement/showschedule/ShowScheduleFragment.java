/*
 * Hosts the park show schedule screen: it loads the whole schedule once, then shows one month of
 * it in a daily or a monthly child fragment, chosen with two tab buttons. onCreate sets the static
 * month and year to the current month in GMT+8 the first time. onCreateView builds the views and
 * either draws the schedule it already holds or fetches it, and the reply leads to initData and
 * initFramePager. The previous and next arrows move month and year only to a month that has
 * schedule entries. filterList refills mScheduleList in place, and both children share that list,
 * so it reaches them through notifyDataSetChanged.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ShowScheduleFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "ShowScheduleFragment";
    private String TAG_monthly = "monthlyFragmentTAG";
    private String TAG_daily = "dailyFragmentTAG";
    private String[] tags = {TAG_daily,TAG_monthly};
    public static int default_monthly=1;
    /**
     * Left at 0; together with default_monthly (1) these are the tab codes that initButton
     * switches on.
     */
    public static int default_daily;
    /**
     * Starts from default_daily at construction, so the daily tab shows unless setDefaultFagment
     * is called before initFramePager runs.
     */
    private int defaultFagment = default_daily;

    private FragmentManager mFM;

    private FrameLayout framepage;
    private ImageView premonth, nextmonth, image;
    private TextView monthly;
    private TextView btn_daily, btn_monthly;
    private View rootView;

    private ShowScheduleDailyFragment dailyFragment;
    private ShowScheduleMonthlyFragment monthlyFragment;
    private ArrayList<Fragment> mFragmentList;
    private BaseFragment[] fragments;
    /**
     * The same list object is handed to both children, so it is only cleared and refilled and
     * never reassigned.
     */
    private ArrayList<ShowSchedule.Schedule> mScheduleList = new ArrayList<ShowSchedule.Schedule>();

    private ShowSchedule showSchedule;
    private OPTitleBarViewLayout titleBarView;

    private String url = ConstantDefinition.OCEAN_HOST;

    public void setDefaultFagment(int type){
        // Any value of 1 or more selects monthly and anything lower selects daily, so 5 gives 1
        // and -3 gives 0.
        this.defaultFagment = type >= default_monthly?default_monthly:default_daily;
    }

    private AdapterView.OnItemClickListener monthlytemClickListener;
    /**
     * Static and 1-based, so every instance shares them and a screen opened again shows the month
     * viewed last.
     */
    private static int month;
    private static int year;


    public ShowScheduleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        Calendar c = new GregorianCalendar(tz);

        // Zero means not yet set, so only the first instance sets the current month and later ones
        // keep the shared value.
        if (month == 0 || year == 0) {
            // For example, Calendar.MONTH 4 gives month 5.
            month = c.get(Calendar.MONTH) + 1;//0-based
            year = c.get(Calendar.YEAR);
        }

        // A new instance resets the daily child to position 0 once, in initFramePager.
        mIsNew = true;
        Log.i(TAG, "mIsNew " + mIsNew);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.masterfragment_schedule_show, container, false);


        initView();
        initTitleBar();

        initData();

        // showSchedule is a field that outlives the view, so a rebuilt view redraws from it
        // without a second request.
        if (showSchedule == null)
            getData();

        return rootView;
    }

    private void initData() {
        Log.d(TAG, "initData");
        if (showSchedule == null) return;

        ImageLoader.getInstance().displayImage(showSchedule.getBannerInfoUrl(), image, OptionUtil.imageOptions);

        initFramePager();
    }

    private void initView() {
        Log.i(TAG, "initView()");
        titleBarView = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        image = (ImageView) rootView.findViewById(R.id.image);
        framepage = (FrameLayout) rootView.findViewById(R.id.framepage);

        premonth = (ImageView) rootView.findViewById(R.id.premonth);
        nextmonth = (ImageView) rootView.findViewById(R.id.nextmonth);

        monthly = (TextView) rootView.findViewById(R.id.monthly);

        btn_monthly = (TextView) rootView.findViewById(R.id.btn_monthly);
        btn_daily = (TextView) rootView.findViewById(R.id.btn_daily);
        btn_monthly.setOnClickListener(this);
        btn_daily.setOnClickListener(this);

        premonth.setOnClickListener(this);
        nextmonth.setOnClickListener(this);
    }


    private void initTitleBar() {
        if (isAdded())
            title = getResources().getString(R.string.ma_show_schedule);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    private void initFramePager() {
        Log.i(TAG, "initFramePager()");

        Log.d(TAG, "filterList 1");
        // On the first call both child fields are still null, so only the label and the list are
        // updated, and the children receive the list through setSchedules below.
        filterList(month, year);

        // A view made again (back from another screen) keeps the children that the child manager
        // still shows, so the list changes of filterList reach them.
        dailyFragment = (ShowScheduleDailyFragment) getChildFragmentManager().findFragmentByTag(TAG_daily);
        if (dailyFragment == null) dailyFragment = new ShowScheduleDailyFragment();
        monthlyFragment = (ShowScheduleMonthlyFragment) getChildFragmentManager().findFragmentByTag(TAG_monthly);
        if (monthlyFragment == null) monthlyFragment = new ShowScheduleMonthlyFragment();

        if (mIsNew) {
            if(dailyFragment !=null){
                dailyFragment.setPosition(0);
            }
            mIsNew = false;
        }

        // Both children get the same list, schedule and listener, so a month change through
        // filterList shows in whichever tab is visible.
        dailyFragment.setSchedules(mScheduleList);
        dailyFragment.setShowSchedule(showSchedule);
        dailyFragment.setFragmentListener(mListener);

        monthlyFragment.setSchedules(mScheduleList);
        monthlyFragment.setShowSchedule(showSchedule);
        monthlyFragment.setFragmentListener(mListener);

        // Tapping a cell in the monthly view switches to the daily tab at that cell's position.
        monthlytemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.i(TAG, "onItemClick() " + arg2);
                showDaily(arg2);
            }
        };
        monthlyFragment.setOnItemClickListener(monthlytemClickListener);

        Log.d(TAG,"showDaily() dailyFragment.getPosition() "+dailyFragment.getPosition());
        // Picks the first tab from defaultFagment, as set through setDefaultFagment.
        if(defaultFagment == default_daily){
            showDaily(-1);
        }else{
            showMonthly();
        }
    }

    /**
     * True only between onCreate and the first initFramePager.
     */
    boolean mIsNew = false;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_monthly:
                showMonthly();


                break;
            case R.id.btn_daily:
                showDaily(-1);

                break;
            case R.id.premonth:
                onPreviousMonth();

                break;
            case R.id.nextmonth:
                onNextMonth();
                break;
            default:
                break;
        }
    }

    private void onPreviousMonth() {
        // Without park hours the arrows do nothing.
        if (showSchedule == null || showSchedule.getParkOperatingHour() == null || showSchedule.getParkOperatingHour().isEmpty())
            return;

        // The target wraps back a year, so month 1 of year y becomes month 12 of year y−1.
        int targetMonth = month - 1;
        int targetYear = year;

        if (targetMonth < 1) {
            targetMonth = 12;
            targetYear--;
        }

        boolean exist = false;

        // The move happens only if at least one schedule falls in the target month, so the arrows
        // stop at the first and last months that have data.
        for (ShowSchedule.Schedule schedule : showSchedule.getParkOperatingHour()) {

            if (schedule.in(targetMonth, targetYear)) {
                exist = true;
                break;
            }
        }

        if (!exist)
            return;

        // Applies the same wrap as targetMonth and targetYear, so month and year end up equal to them.
        month--;
        if (month <= 0) {
            month = 12;
            year--;
        }

        Log.d(TAG, "filterList 2");
        // Refills the shared list and the label for the new month.
        filterList(month, year);

    }


    private void onNextMonth() {

        if (showSchedule == null || showSchedule.getParkOperatingHour() == null || showSchedule.getParkOperatingHour().isEmpty())
            return;

        // Wraps forward, so month 12 of year y becomes month 1 of year y+1.
        int targetMonth = month + 1;
        int targetYear = year;

        if (targetMonth > 12) {
            targetMonth = 1;
            targetYear++;
        }

        boolean exist = false;

        for (ShowSchedule.Schedule schedule : showSchedule.getParkOperatingHour()) {

            if (schedule.in(targetMonth, targetYear)) {
                exist = true;
                break;
            }
        }

        if (!exist)
            return;

        // This is the same wrap as the target, so month and year end up equal to targetMonth and
        // targetYear.
        month++;
        if (month > 12) {
            month = 1;
            year++;
        }
        Log.d(TAG, "filterList 3");
        filterList(month, year);
    }

    private void showMonthly() {
        // Until the schedule has loaded, both tabs ignore taps and leave the button colors as they
        // are.
        if (showSchedule == null) return;

        initButton(default_monthly);

        // Children are found by tag, so only the first call adds the monthly child, and later
        // calls only show or hide.
        mFM = getChildFragmentManager();

        BaseFragment temp_dailyFragment = (BaseFragment) mFM.findFragmentByTag(TAG_daily);
        BaseFragment temp_monthlyFragment = (BaseFragment) mFM.findFragmentByTag(TAG_monthly);

        FragmentTransaction ft = mFM.beginTransaction();

        if (temp_dailyFragment != null) {
            ft.hide(temp_dailyFragment);
        }

        if (temp_monthlyFragment == null) {

            Log.i(TAG, "showMonthly() add monthlyFragment");
            // The fragment held in the field is added under its tag, so later findFragmentByTag
            // calls return it.
            ft.add(R.id.framepage, monthlyFragment, TAG_monthly);

        } else {
            Log.i(TAG, "showMonthly() show monthlyFragment");
            ft.show(temp_monthlyFragment);
        }

        // Commit only schedules the transaction, and the fragment manager applies it later on the
        // main thread.
        ft.commit();

    }

    /**
     * A position of -1 keeps the daily child's current position, and any other value first moves
     * the child to that position.
     */
    private void showDaily(int position) {
        Log.i(TAG, "showDaily() " + position);
        if (showSchedule == null) return;
        initButton(default_daily);

        mFM = getChildFragmentManager();

        ShowScheduleDailyFragment temp_dailyFragment = (ShowScheduleDailyFragment) mFM.findFragmentByTag(TAG_daily);
        BaseFragment temp_monthlyFragment = (BaseFragment) mFM.findFragmentByTag(TAG_monthly);

        FragmentTransaction ft = mFM.beginTransaction();

        if (temp_monthlyFragment != null) {
            ft.hide(temp_monthlyFragment);
        }

        if (temp_dailyFragment == null) {
            Log.i(TAG, "showDaily() add dailyFragment");
            if(position !=-1){
                dailyFragment.setPosition(position);
            }

            ft.add(R.id.framepage, dailyFragment, TAG_daily);

        } else {

            Log.i(TAG, "showDaily() show dailyFragment");
            if(position !=-1){
                temp_dailyFragment.setPosition(position);
            }

            ft.show(temp_dailyFragment);
        }

        ft.commit();
    }

    /**
     * Code 1 highlights monthly, and 0 or any other value highlights daily. The isAdded check
     * avoids getResources on a detached fragment.
     */
    private void initButton(int tab) {
        if(!isAdded()) return;

        switch (tab) {
            case 0:
                btn_daily.setBackgroundResource(R.color.blue_1);
                btn_daily.setTextColor(getResources().getColor(R.color.white));
                btn_monthly.setBackgroundResource(R.color.white);
                btn_monthly.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                btn_monthly.setBackgroundResource(R.color.blue_1);
                btn_monthly.setTextColor(getResources().getColor(R.color.white));
                btn_daily.setBackgroundResource(R.color.white);
                btn_daily.setTextColor(getResources().getColor(R.color.gray));
                break;
            default:
                btn_daily.setBackgroundResource(R.color.blue_1);
                btn_daily.setTextColor(getResources().getColor(R.color.white));
                btn_monthly.setBackgroundResource(R.color.white);
                btn_monthly.setTextColor(getResources().getColor(R.color.gray));
                break;
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getData() {
        Log.i(TAG, "getData()");
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getParkSchedule");
            // The language comes from a string resource here, while filterList picks its locale
            // from Utils.getDefaultLangStr.
            param.put("lang", getString(R.string.lang));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        Log.d(TAG, "getData url " + url + " param " + param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        Log.d(TAG, json.toString());
                        // The screen may have been left before the reply came.
                        if (!isAdded()) return;
                        try {
                            // If status is missing or not an Integer, the exception is caught,
                            // showSchedule keeps its previous value and parsing is skipped.
                            int status = (int) json.get("status");
                            if (status != 1) {
                                return;//do nothing
                            }

                            Gson gson = new Gson();
                            showSchedule = gson.fromJson(json.getJSONObject("data").toString(), ShowSchedule.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after a failed parse as well: initData returns early when
                        // showSchedule is still null, and otherwise redraws the schedule held
                        // before.
                        initData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, error.getMessage(), error);
            }
        });
        NetUtil.addRequest(getActivity(), jsonObjectRequest);
    }

    private void filterList(int currentMonth, int currentYear) {
        Log.i(TAG, "filterList " + currentMonth + " " + currentYear);
        SimpleDateFormat dateFormat;

        // "cn" and "zh" get Traditional Chinese month names, and every other language gets
        // English, each as the full month name followed by a four-digit year.
        switch (Utils.getDefaultLangStr()) {
            case "cn":
            case "zh":
                dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.TRADITIONAL_CHINESE);
                break;
            default:
                dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                break;
        }

        // Formats in GMT+8, the same zone onCreate uses to choose the month.
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        dateFormat.setTimeZone(tz);

        Date date = null;

        // Without a schedule or its park hours, neither the label nor the list is touched.
        if (showSchedule == null || showSchedule.getParkOperatingHour() == null) return;

        // The list is cleared in place, so the children that hold it see the change.
        mScheduleList.clear();

        for (ShowSchedule.Schedule schedule : showSchedule.getParkOperatingHour()) {


            if (schedule.in(currentMonth, currentYear)) {
                Log.d(TAG, "filterList add: " + schedule.getDate());
                mScheduleList.add(schedule);

                // The label uses the first matching schedule with a non-null date, in the order of
                // the park hours, because this runs before the sort.
                if (date == null) {
                    if (schedule.getDate() != null) {
                        date = schedule.getDate();
                    }
                }
            }
        }

        Log.d(TAG, "filterList date: "+date);

        // With no match, the label shows the current month as given by the device clock.
        String formatDate = dateFormat.format(date == null ? new Date() : date);
        monthly.setText(formatDate);

        // The list is sorted with ShowSchedule.ScheduleComparator only when it has two or more
        // entries.
        if (mScheduleList.size() > 1) {
            Collections.sort(mScheduleList, new ShowSchedule.ScheduleComparator());
        }

        // The child fields are null until initFramePager fills them, so the first filterList call
        // skips this.
        if (dailyFragment != null) {
            dailyFragment.notifyDataSetChanged();
        }

        if (monthlyFragment != null) {
            monthlyFragment.notifyDataSetChanged();
        }

    }
}
