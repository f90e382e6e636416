/*
 * Lists kiosks fetched from a JSON endpoint, lets the user narrow them by cuisine through a pop-up
 * filter, and opens a detail screen on tap. onCreateView starts two Volley requests: one for the
 * kiosk list, skipped if kioskList already holds a result, and one for the cuisine types that
 * later fill the filter. Each kiosk request is built by getData or refresh, which rebuild param
 * from PostUtil and add the current cuisine_id and search_key. The response listener parses the
 * list with Gson, and flashData installs a fresh adapter. A filter choice comes back through
 * pop_done, which starts a new getData.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.KioskListAdapter;
import com.talbenia.opmobileadslib.adapter.KioskSearchListAdapter;
import com.talbenia.opmobileadslib.adapter.PopListAdapter;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.domain.Kiosk;
import com.talbenia.opmobileadslib.domain.Restaurant_type;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KioskListFragment extends TypeListFragment implements AdapterView.OnItemClickListener{
	
	private static final String TAG = "ADS KioskListFragment";
	/**
	 * Minimum gap in milliseconds between accepted clicks; a click 500 ms or less after the last
	 * accepted one is dropped.
	 */
	public static final int DELAY = 500;
	private String url = ApiUtil.getAPI_GetKioskList();
	private String url_type = ApiUtil.getAPI_GetRestaurantType();
	/**
	 * Request body, rebuilt from PostUtil before every kiosk request so that filter keys are
	 * re-added each time.
	 */
	private JSONObject param;
	private String search_key = "";
	/**
	 * Set only by setSearch_key and never cleared; it makes the search adapter replace the regular
	 * one.
	 */
	private boolean isSearch = false;
	private Gson gson = new Gson();
	/**
	 * Time of the last accepted click, shared by the type button and the list items, so a tap on
	 * one blocks a tap on the other within DELAY.
	 */
	private long lastClickTime = 0L;
	
	private ArrayList<Kiosk> kioskList;
	/**
	 * Cuisine selection handed back by the filter pop-up; it stays null until pop_done runs.
	 */
	private JSONArray cuisine_id;
	//pop Filter settings
	private ArrayList<Restaurant_type> rtcuisinelist;
	/**
	 * Options shown in the filter pop-up, built lazily in setPopList from rtcuisinelist.
	 */
	private ArrayList<FilterOption> popList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		
		// Debounced: with lastClickTime 1000, a tap at 1400 (gap 400) is ignored, while a tap at
		// 1600 (gap 600) opens the pop-up and becomes the new lastClickTime.
		typeOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Log.e(TAG, "onClick() ");
				long cur_time = System.currentTimeMillis();
				long deta = cur_time - lastClickTime;
				if(deta>DELAY){
					lastClickTime = cur_time;
					showPopList(v);
				}
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		param = PostUtil.getParam(this.getActivity());

		// Loads only when no list is held, so recreating the view keeps the earlier result instead
		// of fetching again.
		if (kioskList == null) {
			getData();
		}

		if(rtcuisinelist==null){
			// Fetched once; until typelistener stores the result, setPopList builds an empty
			// option list.
			JsonObjectRequest cusRequest = new JsonObjectRequest(url_type, param, typelistener, errorListener);
			NetUtil.addRequest(getActivity(), cusRequest);
		}
		return view;
	}

	@Override
	public void setTypeString(TextView textTypeString){
		textTypeString.setText(R.string.MA_CUISINE_TYPE);
	}
	
	@Override
	public void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();
		setFragmentListener(FragmentNavigationController.INSTANCE());
	}
	
	@Override
	protected void pop_done(JSONArray data) {
		// Stores the pop-up selection before reloading, so that upparamdata sends it.
		cuisine_id = data;
		getData();
	}
	
	/**
	 * Shows the loading indicator, then requests the kiosk list; refresh sends the same request
	 * without the indicator.
	 */
	public void getData(){
		
		flash.setVisibility(View.VISIBLE);
		
		param = PostUtil.getParam(this.getActivity());
		upparamdata();
		JsonObjectRequest req = new JsonObjectRequest(url, param, listener, errorListener);
		NetUtil.addRequest(getActivity(), req);
	}
	
	@Override
	protected void refresh() {
		param = PostUtil.getParam(this.getActivity());
		upparamdata();
		JsonObjectRequest req = new JsonObjectRequest(url, param, listener, errorListener);
		NetUtil.addRequest(getActivity(), req);
	}
	
	/**
	 * Must run after param is rebuilt. Under org.json, putting a null cuisine_id removes the key,
	 * so an unfiltered request carries no cuisine_id. search_key is added only when non-empty. A
	 * failed put is logged and the request goes out without that key.
	 */
	private void upparamdata() {
		Log.i(TAG, "upparamdata()");
		try {
			param.put("cuisine_id",cuisine_id);
		}catch (Exception e){
			Log.e(TAG, e.toString());
		}
		
		if( search_key != null && !search_key.equals("")){
			try {
				param.put("search_key",search_key);
			}catch (Exception e){
				Log.e(TAG, e.toString());
			}
		}
		Log.e(TAG, "param = " + param.toString());
	}

	private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
			flash.setVisibility(View.GONE);
			
			try {
				// A missing status key throws and ends in the catch. Any status other than success
				// keeps the previous kioskList and only stops the list's refresh state.
				if( !response.get("status").equals("success") ){
					mListView.stopRefresh();
					return;
				}
				
				JSONArray listdata = response.getJSONArray("list");
				// Gson builds the typed list from the array's JSON text; the TypeToken supplies
				// the element type Kiosk.
				kioskList = gson.fromJson(listdata.toString(), new TypeToken<ArrayList<Kiosk>>(){}.getType());
				Log.i(TAG, "kioskList size =  " + kioskList.size());
				
				flashData();
				
			} catch (Exception e) {
				Log.i(TAG, "Exception " + e.toString());
				mListView.stopRefresh();
			}
		}
	};
	
	private Response.Listener<JSONObject> typelistener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
			try{
				JSONArray itemdata = response.getJSONArray("rtcuisinelist");
				// On any failure rtcuisinelist stays null, and the filter pop-up is built with no
				// options.
				rtcuisinelist = gson.fromJson(itemdata.toString(), new TypeToken<ArrayList<Restaurant_type>>(){}.getType());
			}catch (Exception e){
				Log.i(TAG, "Exception " + e.toString());
			}
		}
	};
	
	/**
	 * Shared by both requests, so a failed cuisine-type request also hides the indicator and stops
	 * the refresh.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			flash.setVisibility(View.GONE);
			mListView.stopRefresh();
			Log.e(TAG, error.getMessage(), error);
		}
	};
	
	/**
	 * Replaces the adapter rather than updating it, so the list shows only the latest response.
	 */
	private void flashData() {
		flash.setVisibility(View.GONE);
		
		mListView.stopRefresh();
		
		if(kioskList==null)
			return;
		
		if(isSearch){
			mAdapter = new KioskSearchListAdapter(this.getActivity(), kioskList);
		}else{
			mAdapter = new KioskListAdapter(this.getActivity(), kioskList, mListener);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void setPopList(ListView poplistview){
		// Built until it has options. The "all" option and the types are added only if the type
		// list has already loaded.
		if(popList==null || popList.isEmpty()){
			popList = new ArrayList<FilterOption>();
			
			if(rtcuisinelist!=null){
				popList.add(new FilterOption("all",getResources().getString(R.string.MA_ALL)));
				for(Restaurant_type rt:rtcuisinelist){
					popList.add(new FilterOption(rt.getRtcuisine_id(),rt.getRtcuisine_name()));
				}
			}
		}
		// A new adapter is made on every call with the current cuisine_id, so the pop-up opens on
		// the selection last applied; taps here only change the adapter's selection and reload
		// nothing.
		popListAdapter = new PopListAdapter(KioskListFragment.this.getActivity(), popList,cuisine_id);
		poplistview.setAdapter(popListAdapter);
		
		poplistview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popListAdapter.changeSelect(position);
				popListAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected void setList(ListView listview){
		
		// Same adapter choice as flashData; nothing is shown until a list has loaded.
		if(kioskList==null)
			return;
		
		if(isSearch){
			mAdapter = new KioskSearchListAdapter(this.getActivity(), kioskList);
		}else{
			mAdapter = new KioskListAdapter(this.getActivity(), kioskList, mListener);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is never a kiosk. Later positions shift down by one, so position 3 opens
		// kioskList.get(2).
		if(position==0){		
			return;
		}
		
		long cur_time = System.currentTimeMillis();
		long deta = cur_time - lastClickTime;
		if(deta>DELAY){
			lastClickTime = cur_time;
			onNoDoubleItemClick(parent, view,position-1,id);
		}
	}

	public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "onItemClick");

		// Without a listener there is nowhere to navigate, so the tap is ignored.
		if(mListener == null) return;

		KioskDetailFragment detailFragment = new KioskDetailFragment();
		detailFragment.initFragment();
		detailFragment.setKiosk(kioskList.get(position));
		
		if(parentFragment!=null){
			Log.i(TAG, "parentFragment is "+parentFragment.getClass().getSimpleName());
		}
		mListener.onFragmentInteraction(detailFragment,FragmentNavigationController.TO_KIOSK_DETAIL,null);
	}
	
	@Override
	public void onPause() {
		Log.i(TAG, "onPause()");
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView()");
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child-manager field by reflection; if that
			// field is missing or cannot be written, detaching throws a RuntimeException.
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
	
	/**
	 * Also switches every later result to the search adapter; call this before the view is created
	 * so that the first request carries the key.
	 */
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
		this.isSearch = true;
	}
	
	@Override
	public void setParentFragment(Fragment parentFragment) {
		Log.i(TAG, "setParentFragment()");
		super.setParentFragment(parentFragment);
	}
	
}
