/*
 * Loads a restaurant list, the cuisine types and the food feature icons with three Volley JSON
 * requests, each sent with the parameters from PostUtil. The three results are kept in fields, so
 * when the view is rebuilt on the same instance, onCreateView only requests what is still null.
 * Choosing cuisines in the popup list calls pop_done, which stores cuisine_id and reloads the list
 * through getData. setSearch_key adds a search key to the request and switches the list to the
 * search adapter. Tapping a row opens a RestaurantDetailFragment that gets the restaurant plus the
 * feature list and map.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.PopListAdapter;
import com.talbenia.opmobileadslib.adapter.RestaurantListAdapter;
import com.talbenia.opmobileadslib.adapter.RestaurantSearchListAdapter;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.domain.RestaurantMenuFeature;
import com.talbenia.opmobileadslib.domain.Restaurant_type;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantListFragment extends TypeListFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "ADS RestaurantList";
	/**
	 * Minimum gap in milliseconds between accepted taps. lastClickTime is shared by the type
	 * button and the list rows, so a row tapped 300 ms after the type button is ignored.
	 */
	public static final int DELAY = 500;
	
	private String url = ApiUtil.getAPI_GetRestaurantList();
	private String url_type = ApiUtil.getAPI_GetRestaurantType();
	private String url_feature = ApiUtil.getAPI_GetFoodFeatureIcon();
	
	/**
	 * Stays empty unless setSearch_key is called; an empty or null key adds nothing to the
	 * request.
	 */
	private String search_key = "";
	private boolean isSearch = false;

	private Gson gson;

	private JSONObject param;

	private ArrayList<Restaurant> restaurantList;
	private ArrayList<FilterOption> popList;
	private ArrayList<RestaurantMenuFeature> featureList;
	private HashMap<String, String> featureMap;

	private ArrayList<String> kicuisinelist;
	private ArrayList<Restaurant_type> rtcuisinelist;

	private int type_pos = 0;
    /**
     * cuisine_id is null until pop_done; org.json's put with a null value removes the key, so
     * early requests carry no cuisine_id.
     */
    private JSONArray cuisine_id, filterOption;

    private long lastClickTime = 0L;

	public RestaurantListFragment() {
		// Required empty public constructor
		gson = new Gson();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The type button shows the cuisine popup, ignoring any tap within DELAY of the last
		// accepted one.
		typeOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "onClick() ");
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime > DELAY) {
					lastClickTime = currentTime;
					showPopList(v);
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i(TAG, "onCreateView");

		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		param = PostUtil.getParam(getActivity());
		// Adds cuisine_id and any search key to the base parameters before the requests below are
		// built.
		upparamdata();
		
		Log.i(TAG, "param = " + param.toString());


			if(restaurantList == null){
				flash.setVisibility(View.VISIBLE);
				// Passing a non-null JSON body makes Volley send this as a POST; no retry policy
				// is set here, unlike getData.
				JsonObjectRequest listRequest = new JsonObjectRequest(url, param, listener, errorListener);
				NetUtil.addRequest(getActivity(), listRequest);
			}
			
			if(rtcuisinelist == null){
				JsonObjectRequest typeRequest = new JsonObjectRequest(url_type, param, typelistener, errorListener);
				NetUtil.addRequest(getActivity(), typeRequest);
			}
			
			if(featureList == null){
				JsonObjectRequest featureRequest = new JsonObjectRequest(url_feature, param, featureListener, errorListener);
				NetUtil.addRequest(getActivity(), featureRequest);
			}

		return rootView;
		
	}
    /**
     * 8 s timeout and one retry; with backoff multiplier 1 Volley doubles the timeout, so the
     * second attempt may wait 16 s.
     */
    DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(8*1000, 1, 1f);
    /**
     * Used after a cuisine filter is chosen: shows the flash view, then reloads only the
     * restaurant list.
     */
    public void getData(){
        flash.setVisibility(View.VISIBLE);
        param = PostUtil.getParam(getActivity());
        upparamdata();
        Log.i(TAG, "param = " + param.toString());
        JsonObjectRequest listRequest = new JsonObjectRequest(url, param, listener, errorListener);
        listRequest.setRetryPolicy(defaultRetryPolicy);
        NetUtil.addRequest(getActivity(), listRequest);
    }
	
	@Override
	protected void refresh(){
        param = PostUtil.getParam(getActivity());
        upparamdata();
		JsonObjectRequest listRequest = new JsonObjectRequest(url, param, listener, errorListener);
		NetUtil.addRequest(getActivity(), listRequest);
	}
	
	/**
	 * Puts cuisine_id every time, so clearing it drops the key; search_key is only added when
	 * non-empty.
	 */
	private void upparamdata(){
		
		try {
			param.put("cuisine_id", cuisine_id);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
		if(search_key == null || search_key.equals(""))
			return;
		try {
			param.put("search_key", search_key);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	private Response.Listener listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
			flash.setVisibility(View.GONE);
			
			try {
				// A missing status key throws and lands in the catch below; any status but
				// "success" keeps the old list and only stops the refresh.
				if (response.get("status").equals("success")!=true) {
					mListView.stopRefresh();
					return;
				}
				// Replaces the whole list rather than appending.
				restaurantList = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Restaurant>>(){}.getType());
				Log.i(TAG, "restaurantList size =  " + restaurantList.size());

				// Hides the flash view, ends the refresh state and builds a new adapter for the
				// new list.
				flashData();

			} catch (Exception e) {
				Log.i(TAG, "Exception " + e.toString());
				mListView.stopRefresh();
			}
			
		}
	};
	
	private Response.Listener featureListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
			
			try {
				if (response.get("list") == null) {
					return;
				}
				featureList = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<RestaurantMenuFeature>>(){}.getType());
				// The map from icon id to image path is built only from the first non-empty
				// response; later responses replace featureList but leave the map as it was.
				if(featureMap == null && featureList != null && featureList.size() != 0){
					featureMap = new HashMap<String, String>();
					for (RestaurantMenuFeature feature : featureList) {
						featureMap.put(feature.getFood_feature_icon_id(), feature.getFood_feature_image());
					}
				}
				Log.i(TAG, "featureList size =  " + featureList.size());
				
			} catch (Exception e) {
				Log.i(TAG, "Exception " + e.toString());
			}
		}
	};
	
	private Response.Listener typelistener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.d(TAG, response.toString());
			
			try {
                // popList is built from this the first time it is shown. If opened before
                // this arrives, it is built again on the next opening.
                rtcuisinelist = gson.fromJson(response.getJSONArray("rtcuisinelist").toString(), new TypeToken<ArrayList<Restaurant_type>>(){}.getType());

			} catch (Exception e) {
				Log.i(TAG, "Exception " + e.toString());
			}
			
		}
	};
	/**
	 * Shared by all three requests; it hides the spinner and ends the pull-to-refresh state
	 * whichever one failed.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i(TAG, "onErrorResponse " + error.toString());
			Log.e(TAG, error.getMessage(), error);
			flash.setVisibility(View.GONE);
			mListView.stopRefresh();
		}
	};
	
	/**
	 * Leaves the given TextView unchanged.
	 */
	@Override
	public void setTypeString(TextView textView) {
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		// Sets the shared navigation controller as the fragment listener on every resume; the
		// row-tap path needs it to navigate.
		setFragmentListener(FragmentNavigationController.INSTANCE());
	}
	
    @Override
    protected void setList(ListView mListView) {
    	if (restaurantList == null) {
    		return;
    	}
    	
    	if(isSearch){
    		mAdapter = new RestaurantSearchListAdapter(getActivity(), restaurantList, mListener);
    	}else{
    		mAdapter = new RestaurantListAdapter(getActivity(), restaurantList, mListener);
    	}
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    
	private void flashData() {
		
		Log.i(TAG, "flashData()  isSearch = " + isSearch);
		
		flash.setVisibility(View.GONE);
		mListView.stopRefresh();
		
    	if (restaurantList == null) {
    		return;
    	}
    	
    	if(isSearch){
    		mAdapter = new RestaurantSearchListAdapter(getActivity(), restaurantList, mListener);
    	}else{
    		mAdapter = new RestaurantListAdapter(getActivity(), restaurantList, mListener);
    	}
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void pop_done(JSONArray cuisine_id) {
    	this.cuisine_id = cuisine_id;
    	getData();
    }

	@Override
	protected void setPopList(ListView mListView) {
		
		// Built once it has entries. "all" comes first, then one option per cuisine type. cuisine_id is passed so
		// the adapter can mark the current choice.
		if (popList == null || popList.isEmpty()) {
			popList = new ArrayList<FilterOption>();
			if(rtcuisinelist != null){
				popList.add( new FilterOption("all", getResources().getString(R.string.MA_ALL)) );
				for (Restaurant_type type : rtcuisinelist) {
					popList.add( new FilterOption(type.getRtcuisine_id(), type.getRtcuisine_name()) );
				}
			}
		}

		// A new adapter each time the popup opens, so the marked choice follows the current
		// cuisine_id.
		popListAdapter = new PopListAdapter(getActivity(), popList, cuisine_id);
		mListView.setAdapter(popListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps only move the selection inside the adapter; cuisine_id is not changed here.
				popListAdapter.changeSelect(position);
				popListAdapter.notifyDataSetChanged();
			}
		});
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Position 0 is ignored and the rest are shifted down by one before indexing
    	// restaurantList, so row 3 opens index 2.
    	if (position == 0) {
    		return;
    	}
    	
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > DELAY) {
			lastClickTime = currentTime;
			onNoDoubleItemClick(parent, view, position - 1, id);
		}
    }

    /**
     * Does nothing without a listener; otherwise hands the feature data and the chosen restaurant
     * to the detail fragment before navigating.
     */
    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.i(TAG, "onItemClick");
    	
    	if (mListener == null) return;
    	
    	RestaurantDetailFragment fragment = new RestaurantDetailFragment();
    	fragment.initFragment();
    	fragment.setFeature(featureList, featureMap);
    	fragment.setRestaurant(restaurantList.get(position));

    	
		mListener.onFragmentInteraction(fragment, FragmentNavigationController.TO_RESTAURANT_DETAIL, null);
    	
    }

	/**
	 * After detaching, sets the support Fragment's private mChildFragmentManager field to null by
	 * reflection; if that field is missing or not accessible, the error is rethrown as a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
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
	 * Must be called before the view is created for the first request to carry the key. isSearch
	 * stays true even for an empty key, which gives the search adapter with no search_key sent.
	 */
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
		this.isSearch = true;
	}
	
	/**
	 * This and the following lifecycle overrides only log and then call the base class.
	 */
	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause()");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop()");
		super.onStop();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void setParentFragment(Fragment parentFragmentFragment) {
		Log.i(TAG, "setParentFragment()");
		super.setParentFragment(parentFragmentFragment);
	}
}
