/*
 * Shows a two-page swipeable view, with a restaurant list on page 0 and a kiosk list on page 1,
 * under a title indicator. onCreateView inflates the layout and sets the titles, then
 * initViewPager builds both list fragments and attaches them through the child fragment manager. A
 * search key given through setSearch_key before the view exists is handed to both pages when they
 * are built. getData pushes a new key and reloads both pages. onDetach clears the child manager
 * field by reflection.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponPagerAdapter;
import com.talbenia.opmobileadslib.view.ViewPageIndicaterView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DiningFragment extends AdsBaseFragment{
	private String TAG = "ADS DiningFragment";

	private View rootView;	
	private ViewPager mViewPager;
	private ViewPageIndicaterView indicater;
	private ArrayList<Fragment> mFragmentList;
	private EcouponPagerAdapter mAdapter;
	private FragmentManager mFM;		
	private RestaurantListFragment restaurantListFragment;
	private KioskListFragment kioskListFragment;

	/**
	 * Stays empty unless setSearch_key runs, and isSearch, once true, is never reset here, so a
	 * recreated view reapplies the last key.
	 */
	private String search_key = "";
	private boolean isSearch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");

		rootView = inflater.inflate(R.layout.fragment_search_dining, container, false);

		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		indicater = (ViewPageIndicaterView) rootView.findViewById(R.id.viewpager_indicater);

		// Title order must match the page order in initViewPager: index 0 is restaurants, index 1
		// is kiosks.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.MA_RESTAURANT));
		titles.add(getResources().getString(R.string.MA_KIOSK));
		indicater.setItemList(titles);

		// Runs only after findViewById, because it uses both mViewPager and indicater.
		initViewPager();

		return rootView;
	}
			
	private void initViewPager(){
		Log.i(TAG, "initViewPager()");
		mFragmentList = new ArrayList<Fragment>();

		restaurantListFragment = new RestaurantListFragment();
		restaurantListFragment.initFragment();
		restaurantListFragment.setParentFragment(this);

		kioskListFragment = new KioskListFragment();
		kioskListFragment.initFragment();
		kioskListFragment.setParentFragment(this);

		// Without a prior setSearch_key, the pages are created with no key from this fragment.
		if(isSearch){
			restaurantListFragment.setSearch_key(search_key);
			kioskListFragment.setSearch_key(search_key);
		}

		mFragmentList.add(restaurantListFragment);
		mFragmentList.add(kioskListFragment);

		Log.i(TAG, "after list");

		// The child manager nests both pages inside this fragment rather than the activity.
		mFM = getChildFragmentManager();
		mAdapter = new EcouponPagerAdapter(mFM, mFragmentList);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		indicater.setViewPager(mViewPager);
		// Starts the indicator on page 0, which is where ViewPager opens.
		indicater.setPosition(0);		
	}

	/*
	 * Set search key outside this fragment
	 */
	public void setSearch_key(String searchKey) {
		this.search_key = searchKey;
		isSearch = true;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator in step with swipes, so moving to the kiosk page passes 1 and
			// highlights the second title.
			indicater.setPosition(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public int getTopVieGroupID() {
		return 0;
	}

	/**
	 * Only valid after onCreateView, because restaurantListFragment and kioskListFragment are created in initViewPager.
	 * Stores the key, then pushes it to both pages and reloads them.
	 */
	public void getData(String searchKey){
		Log.i(TAG, "getData() " + searchKey);

		// Also sets isSearch, so a later initViewPager reuses this key.
		setSearch_key(searchKey);
		restaurantListFragment.setSearch_key(search_key);
		kioskListFragment.setSearch_key(search_key);
		restaurantListFragment.getData();
		kioskListFragment.getData();
	}

	@Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child manager field to null on this instance
            // after detaching. If the field is missing or cannot be written, a RuntimeException
            // ends the detach.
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

	@Override
	public void setParentFragment(Fragment parent){
		// Only adds a log line to the inherited behaviour.
		super.setParentFragment(parent);
		Log.i(TAG, "setParentFragment()");
	}


}
