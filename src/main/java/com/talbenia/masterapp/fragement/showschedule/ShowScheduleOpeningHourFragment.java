/*
 * Places a list of views supplied by the caller into a container LinearLayout. newInstance keeps
 * the list in a field rather than in the fragment's arguments. onViewCreated adds each view to the
 * container after the layout is inflated. onDestroyView removes them all, so the same view objects
 * can be added again when the view is recreated. Android refuses to add a view that already has a
 * parent.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class ShowScheduleOpeningHourFragment extends BaseFragment {
    private static String TAG = "ShowScheduleOpeningHourFragment";
    LinearLayout mLl_show_schedule_daily__container;
    ArrayList<View> mViewArrayList;
    public ShowScheduleOpeningHourFragment() {
    }

    /**
     * The views are held only in memory, so an instance created through the no-argument
     * constructor has a null list and shows an empty container.
     */
    public static ShowScheduleOpeningHourFragment newInstance(ArrayList<View> viewArrayList) {
        ShowScheduleOpeningHourFragment fragment = new ShowScheduleOpeningHourFragment();
        fragment.mViewArrayList = viewArrayList;
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_opening_hour, container, false);
        mLl_show_schedule_daily__container = (LinearLayout) view.findViewById(R.id.ll_show_schedule_daily__container);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewArrayList != null) {
            for(View v:mViewArrayList){
                mLl_show_schedule_daily__container.addView(v);
            }
        }
    }


    @Override
    public void onDestroyView() {
        mLl_show_schedule_daily__container.removeAllViews();
        super.onDestroyView();
    }




}
