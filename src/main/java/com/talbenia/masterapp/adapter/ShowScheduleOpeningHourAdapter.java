package com.talbenia.masterapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager of the daily schedule's opening-hour pages. It pages fragments the same way as
 * SchedulePageAdapter.
 */
public class ShowScheduleOpeningHourAdapter extends SchedulePageAdapter {

    public ShowScheduleOpeningHourAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm, list);
    }
}
