/*
 * Shows a month's schedules in a list whose height is recomputed to fit its rows, and passes row
 * taps on to a listener the owner supplies. The owner hands in data through setSchedules and
 * setShowSchedule. Binding happens either when the view is created or when notifyDataSetChanged is
 * called. initData binds only once schedules is non-empty and the ListView exists, so data may
 * arrive before or after the view.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenia.masterapp.adapter.ShowScheduleMonthlyAdapter;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.util.ListUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ShowScheduleMonthlyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private String TAG = "ADS ScheduleListMonthly";
	private View rootView;
	private ArrayList<ShowSchedule.Schedule> schedules;
	private ShowSchedule showSchedule;
	private ShowScheduleMonthlyAdapter monthlyAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.masterfragment_schedule_list_monthly, container, false);
		mListView = (ListView)rootView.findViewById(R.id.listview);
		initData();

		return rootView;
	}

	private void initData() {
		Log.i(TAG, "initData()");
		// Until both the data and the view are present, nothing is bound. monthlyAdapter stays
		// null, which tells notifyDataSetChanged to try binding again.
		if (schedules != null && schedules.size() != 0 && mListView != null) {
			monthlyAdapter = new ShowScheduleMonthlyAdapter(getActivity(), schedules, showSchedule);
			mListView.setAdapter(monthlyAdapter);
			mListView.setOnItemClickListener(this);


			// The list height is recomputed after each bind and each refresh, so the height tracks
			// the current number of rows.
			ListUtil.setListViewHeightBasedOnChildren(mListView);
		} else {
			Log.i(TAG, "initData() no data");
		}
	}

	/**
	 * Stores the callback that receives every row tap. If none is set, taps are only logged.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "onItemClick() " + position);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");

			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
			Log.i(TAG, "onDetach() success");

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// region SETTER GETTER

	public void setSchedules(ArrayList<ShowSchedule.Schedule> schedules) {
		this.schedules = schedules;
	}

	public void setShowSchedule(ShowSchedule showSchedule) {
		this.showSchedule = showSchedule;
	}

	// endregion

	public void notifyDataSetChanged() {
		// The first call after data arrives creates and binds the adapter. Later calls refresh the
		// existing adapter and resize the list.
		Log.i(TAG, "notifyDataSetChanged() list.size = " + (schedules == null ? "0" : schedules.size()));
		if (monthlyAdapter == null) {
			initData();
		} else {
			monthlyAdapter.notifyDataSetChanged();
			ListUtil.setListViewHeightBasedOnChildren(mListView);
		}

	}
}
