/*
 * Fetches the shows for one date from the server and lists them, with a popup that filters the
 * list by theater. The owner calls setData with a schedule to set the date. onCreateView builds
 * the views and, if nothing has been loaded yet, getData posts a Volley JSON request. Its response
 * fills showTheaterList and showDataList, checkData drops shows that have no theater, and initData
 * binds the adapter and applies the current filter. showDataList keeps every loaded show, while
 * filterData refills showList in place from filterParam, a JSON array of theater ids. The popup's
 * selection comes back through pop_done, which runs filterData again.
 */
package com.talbenia.masterapp.fragement.showschedule;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.adapter.ShowListAdapter;
import com.talbenia.masterapp.adapter.ShowListFilterAdapter;
import com.talbenia.masterapp.domail.Show;
import com.talbenia.masterapp.domail.ShowListData;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.domail.ShowTheater;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowScheduleListFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	private String TAG = "ADS ScheduleList";
	private View rootView;
	private ShowListAdapter mAdapter;
	/**
	 * Every loaded show that has a theater; the source that each filter pass reads from.
	 */
	private ArrayList<Show> showDataList;
	/**
	 * The filtered subset the adapter displays. ShowListAdapter receives this instance, so
	 * filterData clears and refills it rather than replacing it.
	 */
	private ArrayList<Show> showList;
	private ArrayList<ShowTheater> showTheaterList;
	/**
	 * Selected theater ids. A null or empty array means no filter, so every show is listed.
	 */
	private JSONArray filterParam;
	private TextView filterbarTitle;
	private LinearLayout filterbar;
	/**
	 * Popup options are built once: an "all" entry first, then one entry per theater.
	 */
	private ArrayList<FilterOption> popList;
	private PopupWindow filterWindow;
	private ShowListFilterAdapter popListAdapter;
	private ListView mListView;
	/**
	 * Holds the first ten characters of the schedule's date string and is sent as the "date"
	 * request parameter. setData must run before the view is created, or the request carries no
	 * date.
	 */
	private String date;
	private String url = ConstantDefinition.OCEAN_HOST;
	private String action = "getShowList";
	private TextView listName;
	private OPTitleBarViewLayout titleBarView;
	private TextView noRecordsTV;

	// region Life cycle

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.masterfragment_schedule_list,
				container, false);
		initView();
		initTitleBar();

		initData();

		// showList stays null until the first successful response. When the view is recreated
		// after data has loaded, initData above rebinds the stored list and no new request is
		// made.
		if (showList == null) {
			getData();
		}

		return rootView;
	}

	// endregion

	private void initView() {
		Log.i(TAG, "initView()");
		titleBarView = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
		mListView = (ListView) rootView.findViewById(R.id.listview);
		listName = (TextView) rootView.findViewById(R.id.title);
		filterbar = (LinearLayout) rootView.findViewById(R.id.filterbar);
		filterbarTitle = (TextView) rootView.findViewById(R.id.filterbar_title);
		noRecordsTV = (TextView) rootView.findViewById(R.id.no_record_label);

		filterbar.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	private void checkData(){
		Log.i(TAG, "checkData()");
		if (showDataList == null) {
			Log.i(TAG, "checkData() showList == null");
			return;
		}

		// Iterates over a copy because removing from showDataList while a for-each loop walks it
		// would throw ConcurrentModificationException.
		ArrayList<Show> tempList = new ArrayList<>();
		tempList.addAll(showDataList);

		for (Show show : tempList) {
			if (show.getShowTheater() == null){
				// drop shows that have no theater
				showDataList.remove(show);
			}
		}

	}
	private void initData() {
		Log.i(TAG, "initData()");
		// Returns early until a response has set showList. getData's callback calls this method
		// again once data arrives.
		if (showList == null) {
			Log.i(TAG, "initData() showList == null");
			return;
		}

		if (mAdapter == null) {
			Log.i(TAG, "initData() mAdapter == null");

			mAdapter = new ShowListAdapter(getActivity(), showList);
			mListView.setAdapter(mAdapter);

		} else {
			Log.i(TAG, "initData() mAdapter != null");
			mListView.setAdapter(mAdapter);
		}
		// When theaters exist, filterParam starts as an empty array. filterData treats that as
		// "show all", and setPopList passes it to the filter adapter as the initial selection.
		if (filterParam == null && showTheaterList != null && showTheaterList.size() != 0) {
			filterParam = new JSONArray();
		}
		filterData(filterParam);
	}
	@Override
	public void onClick(View view){
		switch (view.getId()){
			case R.id.filterbar:
				showPopList(view);
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
		Log.i(TAG, "onItemClick() " + position);
		if (mListener != null) {
			// position indexes showList, the filtered list on screen, so the Show handed to the
			// listener is the row the user tapped.
			mListener.onFragmentInteraction(this, ScheduleEvent.ON_CLICK_ScheduleDetail, showList.get(position));
		} else {
			Log.i(TAG, "mListener == null ");
		}
	}
	private void initTitleBar() {
		title = getResources().getString(R.string.ma_show_schedule);
		setupNavigationBarUI(R.id.titlebar, rootView);
		setupBackNavigationButton();
		setupMoreNavigationButton();
		offsetViewForStatusBar(rootView);
	}
	/**
	 * Builds a new full-screen popup on every tap. Tapping the background dismisses it without
	 * changing the filter, and Done applies the adapter's current selection.
	 */
	private void showPopList(View view){
		final View dialogView = View.inflate(getActivity(), R.layout.pop_listview_menu, null);
		final TextView cancel = (TextView) dialogView.findViewById(R.id.pop_cancel);
		TextView done = (TextView) dialogView.findViewById(R.id.pop_done);
		final ListView listview = (ListView) dialogView.findViewById(R.id.pop_listview);
		RelativeLayout top = (RelativeLayout) dialogView.findViewById(R.id.pop_top_layout);
		top.setVisibility(View.GONE);
		filterWindow = new PopupWindow(dialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		filterWindow.setBackgroundDrawable(new ColorDrawable(0));
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_done(popListAdapter.getSelected());
				if (filterWindow != null && filterWindow.isShowing()) {
					filterWindow.dismiss();
					filterWindow = null;
				}
			}
		});
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (filterWindow != null && filterWindow.isShowing()) {
					filterWindow.dismiss();
					filterWindow = null;
				}
			}
		});
		filterWindow.setFocusable(true);
		setPopList(listview);
		filterWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	private void setPopList(ListView lv){
		// popList is rebuilt only while it is empty. If showTheaterList is still null, popList
		// stays empty and is tried again on the next open.
		if (popList == null || popList.isEmpty()){
			popList = new ArrayList<>();

			if (showTheaterList != null) {
				popList.add(new FilterOption("all",getResources().getString(R.string.MA_ALL)));
				for (ShowTheater showTheater : showTheaterList) {
					popList.add(new FilterOption(showTheater.get_id(), showTheater.getName(getString(R.string.lang))));
				}
			}
		}
		popListAdapter = new ShowListFilterAdapter(getActivity(),popList,filterParam);
		lv.setAdapter(popListAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Tapping an already-selected row does nothing and leaves the popup open. Any
				// other row changes the selection, applies the filter at once and closes the
				// popup.
				if (popListAdapter.getSelected(position)){
					return;
				}
				popListAdapter.changeSelect(position);
				popListAdapter.notifyDataSetChanged();
				pop_done(popListAdapter.getSelected());
				if (filterWindow != null && filterWindow.isShowing()) {
					filterWindow.dismiss();
					filterWindow = null;
				}
			}
		});
	}
	private void pop_done(JSONArray list){
		filterParam = list;
		filterData(filterParam);
	}
	/**
	 * Keeps a show when its theater id equals any id in list. For example, ["t1","t3"] keeps shows
	 * at t1 or t3, while a null or empty list keeps every show.
	 */
	private void filterData(JSONArray list){
		showList.clear();

		for (Show show : showDataList) {
			boolean addData = false;

			if (list != null && list.length() != 0) {

				for (int j = 0; j < list.length(); j++){
					try{
						String key = list.getString(j);
						if (show.getShowTheaterId().equals(key)){
							addData =  true;
						}
					}catch(org.json.JSONException e){
						Log.i(TAG,e.toString());
					}
				}
				if (addData){
					showList.add(show);
				}
			}else{
				showList.add(show);
			}
		}
		// The filter bar title is updated only once the adapter exists.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			String key = "";
			if (list == null || list.length() == 0){
				filterbarTitle.setText(getString(R.string.MA_ALL));
			}

			// The title names the first selected id only. With a null or empty list, get(0) throws
			// and is caught, so key stays "" and the "all" title set just above remains.
			try{
				key = list.get(0).toString();
			}catch(java.lang.Exception e){
				Log.i("ADS pop_done",e.toString());
			}
			if (showTheaterList != null) {
				for (ShowTheater showTheater : showTheaterList){
					if (showTheater.get_id().equals(key)) {
						Log.i(TAG,showTheater.getName(getString(R.string.lang)));
						filterbarTitle.setText(showTheater.getName(getString(R.string.lang)));
					}
				}
			}
		}
		// The list view is hidden when no show passes the filter.
		if (showList == null || showList.size() == 0){
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null after detaching. If the field is missing or cannot be accessed, a RuntimeException
		// is thrown.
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
	public void setData(Object object) {
		// Objects other than ShowSchedule.Schedule are ignored. substring(0, 10) throws
		// StringIndexOutOfBoundsException if the date string is shorter than ten characters.
		if (object != null && object instanceof ShowSchedule.Schedule) {
			date = ((ShowSchedule.Schedule) object).getDateString().substring(0, 10);
		}
	}

	// region DATA

	private void getData() {
		Log.i(TAG, "getData() " + date);
		// The request body carries three keys: action "getShowList", the lang string resource and
		// date.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("action", action);
			jsonRequest.put("lang", getString(R.string.lang));
			jsonRequest.put("date", date);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		Log.d(TAG, "param = " + jsonRequest.toString());

		JsonObjectRequest showListRequest = new JsonObjectRequest(url, jsonRequest,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							Log.i(TAG, "getData() onResponse status = " + response.get("status"));
							int status = (int)response.get("status");
							// Only status 1 is parsed. Any other status returns before initData,
							// so showList stays null and nothing is shown.
							switch (status){
								case 1:
									JSONObject json_data = response.getJSONObject("data");
									Gson gson = new Gson();
									ShowListData showListData = gson.fromJson(json_data.toString(),ShowListData.class);
									showTheaterList = showListData.getShowTheaterList();
									showDataList = showListData.getShowList();
									if (showDataList == null) {
										showDataList = new ArrayList<>();
									}
									checkData();
									// showList is created only after checkData, so the displayed
									// list never contains shows without a theater.
									showList = new ArrayList<>();
									showList.addAll(showDataList);
									if(showList.isEmpty()){
										noRecordsTV.setVisibility(View.VISIBLE);
									}
									break;
								default:
									return;
							}
						} catch (Exception e) {
							Log.i(TAG, "getData() Exception " + e.toString());
						}
						// initData uses the activity and resources, so it runs only while the
						// fragment is still added. It also runs after a parse exception, and then
						// returns early if showList was never set.
						if (isAdded()) {
							initData();
						}
					}
				}, new Response.ErrorListener() {
			// Network errors are only logged. The list stays unloaded, and getData is not called
			// again until the view is recreated while showList is still null.
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		});
		NetUtil.addRequest(getActivity(), showListRequest);
	}

	// endregion
}
