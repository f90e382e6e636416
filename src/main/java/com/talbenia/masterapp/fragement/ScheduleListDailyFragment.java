/*
 * Builds a titled screen whose ViewPager holds two child fragments, the collected ecoupon fragment
 * and the redeemed ecoupon fragment. A page indicator is labelled from the monthly and daily
 * schedule strings, and the labels are matched to the pages by index. onCreateView calls initView
 * first because it looks up the views and the indicator that initTitleBar and initViewPager then
 * use. A page change listener keeps the pager and indicator in step, and onDetach clears the
 * support Fragment's child fragment manager field by reflection.
 */
package com.talbenia.masterapp.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenia.masterapp.adapter.SchedulePageAdapter;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.fragments.AdsBaseFragment;
import com.talbenia.opmobileadslib.fragments.EcouponMyCollectedFragment;
import com.talbenia.opmobileadslib.fragments.EcouponMyRedeemedFragment;
import com.talbenia.opmobileadslib.view.ViewPageIndicaterView;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ScheduleListDailyFragment extends BaseFragment {
    private String TAG = "ADS ScheduleList";

    private View rootView;
    private OPTitleBarViewLayout titleBarView;
    private ImageView image;
    private ViewPageIndicaterView indicater;

    private FragmentManager mFM;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private SchedulePageAdapter mAdapter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.masterfragment_schedule_list, container, false);
        initView();
        initTitleBar();
        initViewPager();
        return rootView;
    }

    private void initView() {
        Log.i(TAG, "initView()");
        titleBarView = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        image = (ImageView) rootView.findViewById(com.karumi.dexter.R.id.image);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        indicater = (ViewPageIndicaterView) rootView.findViewById(R.id.viewpager_indicater);

        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.ma_monthly_schedule));
        list.add(getResources().getString(R.string.ma_daily_schedule));
        indicater.setItemList(list);
    }

    private void initTitleBar(){
        title = getResources().getString(R.string.ShowSchedule_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    private void initViewPager() {

        Log.i(TAG, "initViewPager()");
        mFragmentList = new ArrayList<>();

        // initFragment and setParentFragment are called before the fragments go to the adapter.
        // List order fixes page order, so collected is page 0 and redeemed is page 1.
        AdsBaseFragment myCollectedFragment = new EcouponMyCollectedFragment();
        myCollectedFragment.initFragment();
        myCollectedFragment.setParentFragment(this);

        AdsBaseFragment myRedeemedFragment = new EcouponMyRedeemedFragment();
        myRedeemedFragment.initFragment();
        myRedeemedFragment.setParentFragment(this);

        mFragmentList.add(myCollectedFragment);
        mFragmentList.add(myRedeemedFragment);

        Log.i(TAG, "after list");
        // Using the child fragment manager makes these pages children of this fragment rather than
        // of the activity.
        mFM = getChildFragmentManager();
        mAdapter = new SchedulePageAdapter(mFM, mFragmentList);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        indicater.setViewPager(mViewPager);
        // Starts the indicator on the first page, which is also where the pager starts.
        indicater.setPosition(0);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset the child fragment manager so it is not reused after detaching
        try {
            // Reflection on the support Fragment's private field. If the field doesn't exist under
            // this name, or access is refused, the error is rethrown unchecked and onDetach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            Log.i(TAG, "onDetach() success");

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator follows the selected page but not the scroll offset in between pages.
            indicater.setPosition(position);
        }

    }
}
