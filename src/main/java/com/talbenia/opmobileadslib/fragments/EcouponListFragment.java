/*
 * Lists the e-coupons returned by the coupon-list API in a pull-to-refresh list and lets the user
 * narrow that list by search key, usage and type. onCreateView starts two requests. getData loads
 * the list, registering the device first when the request parameters carry no token. getType loads
 * the usage and type choices that popTypeDialog turns into the filter popup. Request parameters
 * live in the shared param field, and upparamdata merges search_key, coupon_usage and coupon_type
 * into it. A successful list response is stored through Settings and shown by flashData, and item
 * taps open a detail fragment through mListener.
 */
package com.talbenia.opmobileadslib.fragments;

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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponListAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Coupon_type;
import com.talbenia.opmobileadslib.domain.Coupon_usage;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.view.MultiFilterView;
import com.talbenia.opmobileadslib.view.XListView;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcouponListFragment extends AdsBaseFragment implements  View.OnClickListener,AdapterView.OnItemClickListener{
    private String TAG = "ADS EcouponList";

    private LinkedList<Ecoupon> collectList;

    private JsonObjectRequest ecouponListRequest;
    private JsonObjectRequest ecouponTypeRequest;

    /**
     * Loading overlay. getData makes it visible when it sends a request, and flashData or the
     * request callbacks hide it again.
     */
    private RelativeLayout flash;
    private XListView mList;

    private ImageView type_show;
    private RelativeLayout show_type;
    /**
     * Request body shared by getData, refresh and getType. getData reassigns it from
     * PostUtil.getParam on every call, and upparamdata merges the filters back in before the list
     * request.
     */
    private JSONObject param;
    /**
     * Last list that loaded with success. It stays null until the first success, and while it is
     * null onResume and flashData build no adapter.
     */
    private ArrayList<Ecoupon> ecouponList;
    /**
     * Both filter lists stay null until getType gets a success response. While either is null,
     * popTypeDialog rebuilds the popup on each opening.
     */
    private ArrayList<Coupon_type> ecouponTypeList;
    private ArrayList<Coupon_usage> ecouponUsageList;
    private EcouponListAdapter mAdapter;
    private View rootView;
    private Gson gson;

    private String url_list;
    private String url_type;

    /**
     * Filter state that upparamdata merges into param. search_key comes from setSearch_key, and
     * the two arrays come from the popup's Done button.
     */
    private String search_key;
    private JSONArray coupon_usage;
    private JSONArray coupon_type;

    /**
     * True once setSearch_key has been called. It hides the filter button only if it is set before
     * onCreateView runs, and it is passed to every EcouponListAdapter.
     */
    private boolean isSearch = false;

    private PopupWindow typeWindow;
    /**
     * Minimum gap in milliseconds between accepted taps.
     */
    public static final int DELAY = 500;
    /**
     * Time of the last accepted tap, shared by the filter button and the list items. If a tap is
     * accepted at 1000 ms, any tap on either one up to 1500 ms is ignored; a tap at 1501 ms
     * passes.
     */
    private long lastClickTime=0;

    /**
     * The list and type requests use these two URLs, and the Gson instance parses both responses.
     */
    public EcouponListFragment(){
        gson = new Gson();
        url_list = ApiUtil.getAPI_GeteCouponList();
        url_type = ApiUtil.getAPI_GeteCouponType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate()");
        collectList = Settings.getCollectList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        Log.i(TAG,"onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_ecoupon, container, false);
        flash  = (RelativeLayout) rootView.findViewById(R.id.flash);
        flash.setVisibility(View.GONE);
        mList = (XListView) rootView.findViewById(R.id.mListView);
        // Only pull-down refresh is enabled. onLoadMore is empty, so no paging happens.
        mList.setPullLoadEnable(false);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
            @Override
            public void onLoadMore() {

            }
        });

        type_show = (ImageView) rootView.findViewById(R.id.show);
        show_type = (RelativeLayout) rootView.findViewById(R.id.show_type);
        show_type.setOnClickListener(this);

        if (isSearch) {
            show_type.setVisibility(View.GONE);
        }

        // Both requests run asynchronously. Their results reach ecouponList and the filter lists
        // after onCreateView has returned.
        getData();
        getType();
        return rootView;
    }
    /**
     * Pull-to-refresh handler. Outside the park it only ends the refresh animation; otherwise it
     * reloads with the current search key and filters.
     */
    public void refresh(){
        if (!OPHKBNWifiManager.getInstance(getActivity()).isUserInPark() ) {
            mList.stopRefresh();
            return;
        }

        param = PostUtil.getParam(getActivity());
        upparamdata();

        getData();
    }

    /**
     * Search entry point. Storing the key also turns on search mode before the reload.
     */
    public void getData(String key){
        setSearch_key(key);
        getData();
    }
    /**
     * Does nothing unless the user has been to the park. Otherwise it shows the overlay and then
     * either registers the device for a token or posts the list request with the merged filters.
     * Every response or error of the list request hides the overlay and ends the pull refresh.
     */
    public void getData(){
        Log.i(TAG,"getData()");
        if (!UserManager.getInstance(getActivity()).hasUserBeenToPark() ) {
            return;
        }

        // Hidden again by the list request's response or error, or when registration fails. On
        // the registration path it otherwise stays up until the retried request finishes.
        flash.setVisibility(View.VISIBLE);
        param = PostUtil.getParam(getActivity());

        // Stays "0" when param has no token entry, because the exception from the lookup is
        // swallowed. "0" then counts as no token.
        String token_str = "0";
        try {
            token_str = param.get("token").toString();
        } catch (Exception e) {}

        // No token yet: register the device first, then load the list again
        if ( token_str.equals("0") && UserManager.getInstance(getActivity()).hasUserBeenToPark() ) {
            String url = ApiUtil.getAPI_RegisterUserDevice();
            JsonObjectRequest getTokenRequest = new JsonObjectRequest(url,PostUtil.getParam(getActivity()), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, response.toString());
                    try {
                        // A missing token key ends in the catch below. Like a null token, it hides
                        // the overlay and ends the refresh.
                        if (response.get("token") == null) {
                            flash.setVisibility(View.GONE);
                            mList.stopRefresh();
                            return;
                        }

                        String token_str = response.get("token").toString();
                        PostUtil.setToken(token_str);
                        param.put("token",token_str);
                        Log.i(TAG, "token received");
                        // Calling getData again rebuilds param and checks the token again, so the
                        // list request follows without another user action.
                        getData();
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e.toString());
                        flash.setVisibility(View.GONE);
                        mList.stopRefresh();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);
                    flash.setVisibility(View.GONE);
                    mList.stopRefresh();
                }
            });
            NetUtil.addRequest(getActivity(), getTokenRequest);

        } else {


            // Filters are merged only on this path. The registration request above is sent with
            // the plain PostUtil parameters.
            upparamdata();
            Log.i(TAG, "param = " + param.toString());
            ecouponListRequest = new JsonObjectRequest(url_list, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, response.toString());
                    // The overlay and the refresh end before parsing starts. A missing status or
                    // list key, caught below, therefore still clears the loading state.
                    flash.setVisibility(View.GONE);
                    mList.stopRefresh();

                    try {

                        if (response.get("status").equals("success")) {
                            ArrayList<Ecoupon> list = (ArrayList<Ecoupon>) gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Ecoupon>>(){}.getType());
                            Log.i(TAG, "ecouponList size =  " + list.size());
                            if (list != null) {
                                ecouponList = list;

                                // Every coupon is marked picked, and the list is saved through
                                // Settings.setAllList. EcouponUtil then reconciles it with the
                                // collect list before flashData shows the result.
                                for( Ecoupon coupon : ecouponList){
                                    coupon.setPicked(true);
                                }

                                Settings.setAllList(list);
                                EcouponUtil.updataEcouponList(Settings.getCollectList(), ecouponList);
                                flashData();
                            }

                        }

                    }catch (Exception e) {
                        Log.i(TAG,"Exception "+ e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Response.Error " + error.getMessage(), error);
                    flash.setVisibility(View.GONE);
                    mList.stopRefresh();
                }
            });

            NetUtil.addRequest(getActivity(), ecouponListRequest);
        }
    }

    private void getType(){
        // Loads the usage and type choices once. A failed or non-success response leaves them
        // null, so the next onCreateView requests them again.
        if ((ecouponTypeList == null) || (ecouponUsageList == null)) {
            // param can still be null here when getData returned early because the user has not
            // been to the park.
            if (param == null) {
                param = PostUtil.getParam(getActivity());
            }
            Log.i(TAG, "param = " + param.toString());

            ecouponTypeRequest = new JsonObjectRequest(url_type, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, response.toString());

                    try {

                        if (response.get("status").equals("success")) {

                            // The usage list is assigned before typelist is read. If typelist is
                            // missing, usage is already set and type stays null, so popTypeDialog
                            // shows only the usage group.
                            ecouponUsageList = (ArrayList<Coupon_usage>) gson.fromJson(response.getJSONArray("usagelist").toString(), new TypeToken<ArrayList<Coupon_usage>>() {}.getType());
                            ecouponTypeList = (ArrayList<Coupon_type>) gson.fromJson(response.getJSONArray("typelist").toString(), new TypeToken<ArrayList<Coupon_type>>() {}.getType());

                            Log.i(TAG, "usagelist =  " + response.getJSONArray("usagelist"));
                            Log.i(TAG, "typelist =  " + response.getJSONArray("typelist"));

                        }

                    }catch (Exception e) {
                        Log.i(TAG,"Exception "+ e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);

                }
            });

            NetUtil.addRequest(getActivity(), ecouponTypeRequest);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG,"onHiddenChanged() "+hidden);
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide get no onResume call, so showing this one rebuilds
        // the adapter in the same way.
        if(!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume(){
        Log.i(TAG,"onResume()");
        super.onResume();
        // Rebuilding with the current Settings collect list brings in collect changes made since
        // the adapter was last built.
        if(ecouponList != null){
            mAdapter = new EcouponListAdapter(getActivity(),ecouponList,Settings.getCollectList(),isSearch);
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(this);
        }
    }

    /**
     * Ends the pull refresh and hides the overlay. When a list has loaded, it shows that list in a
     * new adapter built with the current collect list and search mode.
     */
    public void flashData(){
        Log.i(TAG,"flashData()");
        mList.stopRefresh();
        flash.setVisibility(View.GONE);
        if(ecouponList != null){
            Log.i(TAG,"CollectList() = "+Settings.getCollectList());
            mAdapter = new EcouponListAdapter(getActivity(),ecouponList,Settings.getCollectList(),isSearch);
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause()");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.show_type) {


            long currentClickTime = System.currentTimeMillis();
            long clickInterval = currentClickTime - lastClickTime;
            if (clickInterval > DELAY) {
                lastClickTime = currentClickTime;
                showFilterDiaolog(v);
            }

        }
    }

    /**
     * The popup is anchored at the window's top-left with no gravity. It is MATCH_PARENT in both
     * directions, so it covers the window.
     */
    private void showFilterDiaolog(View view) {
        popTypeDialog();

        typeWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0 , 0);
    }

    /**
     * Adds search_key and any non-empty filter arrays to param. org.json leaves no search_key
     * entry when the key is null, and empty filter arrays are left out rather than sent.
     */
    private void upparamdata(){
        try {

            param.put("search_key", search_key);

            if( (coupon_usage != null) && (coupon_usage.length() != 0) ){
                param.put("coupon_usage", coupon_usage);
            }

            if( (coupon_type != null) && (coupon_type.length() != 0) ){
                param.put("coupon_type", coupon_type);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if(position == 0) {
            return;
        }


        long currentClickTime = System.currentTimeMillis();
        long clickInterval = currentClickTime - lastClickTime;
        if (clickInterval > DELAY) {
            lastClickTime = currentClickTime;
            // Subtracting one turns the list row into an ecouponList index, so row 3 opens
            // ecouponList.get(2).
            onNoDoubleItemClick(parent, view, position - 1, id);
        }

    }

    /**
     * Navigation needs a listener. This method gives mListener a new detail fragment with
     * TO_ECOUPON_DETAIL; the fragment holds the tapped coupon and has this fragment as its parent.
     */
    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id){
        if (mListener == null) {
            return;
        }

        Ecoupon data = ecouponList.get(position);
        EcouponDetailFragment ecouponDetailFragment = new EcouponDetailFragment();
        ecouponDetailFragment.initFragment();
        ecouponDetailFragment.setEcoupon(data);
        ecouponDetailFragment.setParentFragment(this);
        mListener.onFragmentInteraction(ecouponDetailFragment, FragmentNavigationController.TO_ECOUPON_DETAIL,null);
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

    private void popTypeDialog() {
        // The window is kept once both lists have loaded; until then it is rebuilt on each
        // opening, so a usage or type list that arrives later appears in it.
        if ((typeWindow != null) && (ecouponUsageList != null) && (ecouponTypeList != null)) {
            return;
        }

        // The category keys "coupon_usage" and "coupon_type" are the same keys that onDoneClick
        // reads and that upparamdata sends.
        MultiFilterView containView = new MultiFilterView(getActivity());

        ArrayList<MultiFilterView.MainCategory> list = new ArrayList<MultiFilterView.MainCategory>();
        MultiFilterView.MainCategory category;

        if (ecouponUsageList != null) {
            ArrayList<MultiFilterView.SubCategory> usage_list = new ArrayList<MultiFilterView.SubCategory>();
            MultiFilterView.SubCategory subCategory;
            for(Coupon_usage usage : ecouponUsageList) {
                subCategory = new MultiFilterView.SubCategory(usage.getCoupon_usage_id(), usage.getCoupon_usage_name());
                usage_list.add(subCategory);
            }
            category = new MultiFilterView.MainCategory("coupon_usage", getResources().getString(R.string.MA_COUPON_FILTER_USAGE), usage_list);
            list.add(category);
        }

        if (ecouponTypeList != null) {
            ArrayList<MultiFilterView.SubCategory> type_list = new ArrayList<MultiFilterView.SubCategory>();
            MultiFilterView.SubCategory subCategory;
            for(Coupon_type type : ecouponTypeList) {
                subCategory = new MultiFilterView.SubCategory(type.getCoupon_type_id(), type.getCoupon_type_name());
                type_list.add(subCategory);
            }
            category = new MultiFilterView.MainCategory("coupon_type", getResources().getString(R.string.MA_COUPON_FILTER_COUPON_TYPE), type_list);
            list.add(category);
        }

        containView.setCategoryList(list);

        containView.setOnInternalClickListener(new MultiFilterView.OnInternalClickListener() {
            @Override
            public void onCancelClick() {
                dismissPopWindow();
            }

            @Override
            public void onDoneClick(JSONObject jsonObject) {
                Log.i(TAG,"onDoneClick "+jsonObject.toString());
                try {
                    // Each array is replaced before it is filled. If coupon_usage is missing, the
                    // exception skips the type reset, so coupon_type keeps its earlier selection.
                    coupon_usage = new JSONArray();
                    for(String type : (ArrayList<String>)jsonObject.get("coupon_usage") ){
                        coupon_usage.put(type);
                    }
                    coupon_type = new JSONArray();
                    for(String type : (ArrayList<String>)jsonObject.get("coupon_type") ){
                        coupon_type.put(type);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                // The list reloads even if reading the selection failed, and then the popup
                // closes.
                getData();
                dismissPopWindow();
            }
        });

        typeWindow = new PopupWindow(containView , WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
        typeWindow.setFocusable(true);
        typeWindow.setTouchable(true);
        typeWindow.setOutsideTouchable(true);
        typeWindow.setBackgroundDrawable(new ColorDrawable(0));

        // A tap on the filter view itself closes the popup without applying the selection.
        containView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick " + v.toString());
                dismissPopWindow();
            }
        });

    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    private void dismissPopWindow() {
        if ( (typeWindow != null)  && (typeWindow.isShowing())) {
            typeWindow.dismiss();
        }
    }

    @Override
    public void onDetach() {
        Log.i(TAG,"onDetach()");
        super.onDetach();
        // Reset the support library's private child fragment manager field
        try {
            // A missing field or denied access is rethrown from onDetach as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            Log.i(TAG,"onDetach() success");
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Setting any key, null included, switches isSearch on, and nothing in this class switches it
     * off.
     */
    public void setSearch_key(String search_key) {
        this.search_key = search_key;
        isSearch = true;
    }
}
