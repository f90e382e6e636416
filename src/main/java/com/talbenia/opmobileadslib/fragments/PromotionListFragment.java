/*
 * Shows promotions in a pull-to-refresh list and opens a detail fragment for the tapped row.
 * getData builds the request parameters once and checks that they hold a token. When the token is
 * "0" and the user has been to the park, it first registers the device, stores the new token in
 * param and PostUtil, and calls itself again. It then adds any search key, posts the list request
 * and, on success, deserializes promotionList and lets flashData rebuild the adapter. The flash
 * view is shown while the request runs and hidden when it ends. getData(String) switches the list
 * to the search adapter.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.PromotionListAdapter;
import com.talbenia.opmobileadslib.adapter.PromotionSearchListAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.domain.Promotion;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionListFragment extends AdsBaseFragment implements AdapterView.OnItemClickListener {

    private String TAG = "ADS PromotionList";

    private View rootView;

    private XListView mList;

    private RelativeLayout flash;

    private ListAdapter mAdapter;

    /**
     * The endpoint is read once, when the fragment is constructed.
     */
    private String url = ApiUtil.getAPI_GetPromotionList();

    /**
     * An empty or null key means no search filter is sent.
     */
    private String search_key = "";

    private boolean isSearch = false;

    private Gson gson=new Gson();

    private ArrayList<Promotion> promotionList;

    private JsonObjectRequest jsonObjectRequest;

    /**
     * Built once and reused by every request. Because upparamdata only ever puts the key, a search
     * key stays in it even if search_key later becomes empty.
     */
    private JSONObject param;
    
    /**
     * Minimum gap, in milliseconds, between two accepted item clicks.
     */
    public static final int DELAY = 500;

    // 最后点击事件
    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG , "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
        flash = (RelativeLayout) rootView.findViewById(R.id.flash);
        // Kept hidden until a list request is actually sent.
        flash.setVisibility(View.GONE);

        mList = (XListView) rootView.findViewById( R.id.mList );

        // Only pull-to-refresh is used; onLoadMore is left empty.
        mList.setPullLoadEnable(false);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // onRefresh(); 方法需要执行：重新请求 和停止刷新
                if (jsonObjectRequest == null) {
                    getData();
                    return;
                }
                // Re-enqueues the request object kept from the last getData, so the same
                // parameters are sent again. The refresh indicator is stopped by the response or
                // error callback.
                NetUtil.addRequest(getActivity(), jsonObjectRequest);
            }

            @Override
            public void onLoadMore() {
            }
        });

        // flashData runs at once so a list preset through setPromotion is shown, and the refresh
        // indicator stopped, before any response. A later successful response replaces that list.
        getData();
        flashData();
        return rootView;
    }

    /**
     * Public entry point for searching: it stores the key, turns on search mode and fetches.
     */
    public void getData(String search){
        setSearch_key(search);
        getData();
    }

    private void getData() {
        Log.i(TAG , "getData()");
        if ( param == null ){
            param = PostUtil.getParam(getActivity());
        }
        // Stays "0" when param has no token, because the exception is swallowed.
        String token_id = "0";
        try {
            token_id= param.get("token").toString();
        } catch (Exception e) {
        }
        // Without a token, register the device first and retry once a token is received
        if (token_id.equals("0") && UserManager.getInstance(getActivity()).hasUserBeenToPark()) {
            // Registration happens only when hasUserBeenToPark is true; otherwise the list request
            // below goes out with the "0" token.
            String url = ApiUtil.getAPI_RegisterUserDevice();
            // This local request shadows the field, so onRefresh never resends the registration
            // call.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, PostUtil.getParam(getActivity()),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());
                            try {
                                // org.json's get throws when the key is missing, so a response
                                // without a token ends in the catch below and no retry happens.
                                if (response.get("token") == null) {
                                    return;
                                }
                                String newToken = response.get("token").toString();
                                param.put("token", newToken);
                                PostUtil.setToken(newToken);
                                Log.i(TAG, "token received");
                                // The token is no longer "0" now, so this call goes straight on to
                                // the list request.
                                getData();
                            } catch (Exception ex) {
                                Log.i(TAG, "Exception " + ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);
                }
            });
            NetUtil.addRequest(getActivity(), jsonObjectRequest);
            return;
        }


        // Adds the search key, if any, to the shared param before the list request is built.
        upparamdata();

        Log.i(TAG, "param = " + param.toString());
        jsonObjectRequest = new JsonObjectRequest(url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        JSONArray list;
                        try {
                            if (response.get("status").equals("success")) {
                                list = response.getJSONArray("list");
                                promotionList = gson.fromJson(list.toString(), new TypeToken<ArrayList<Promotion>>() {
                                }.getType());
                                Log.i(TAG, "param =  " + param.toString());
                                Log.i(TAG , "promotionList size =  "  + promotionList.size());
                                // flashData builds a new adapter, hides the flash view and stops
                                // the refresh.
                                flashData();
                            } else {
                                flash.setVisibility(View.GONE);
                                mList.stopRefresh();
                            }

                        } catch (Exception ex) {
                            Log.i(TAG, "Exception " + ex.toString());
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
        // Uses the retry policy inherited from the base fragment.
        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
        flash.setVisibility(View.VISIBLE);
        NetUtil.addRequest(getActivity(), jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    private void upparamdata() {

        if( search_key != null && !search_key.equals("")){
            try {
                param.put("search_key" , search_key);
            } catch (Exception ex) {
                Log.e(TAG , ex.toString());
            }
        }
    }

    /**
     * Always stops the refresh indicator first. With no list it returns and leaves the flash view
     * as it is. Otherwise it creates a new adapter each time, the search adapter if isSearch is
     * set.
     */
    private void flashData() {
        mList.stopRefresh();
        if ( promotionList == null ){
            return;
        }
        flash.setVisibility(View.GONE);
        if ( isSearch ){
            mAdapter = new PromotionSearchListAdapter(getActivity(), promotionList);

        }
        else {
            mAdapter = new PromotionListAdapter(getActivity(), promotionList);
        }

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);


    }

    /**
     * A list set here before onCreateView is shown at once by flashData.
     */
    public void setPromotion(ArrayList<Promotion> promotionList){
        this.promotionList = promotionList;
    }

    /**
     * position is already an index into promotionList. Without a listener nothing happens. The
     * detail fragment receives the full Promotion, so it binds it in onResume without a network
     * request.
     */
    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
        Log.i(TAG , "onItemClick()");
        if ( mListener == null ) {
            Log.i(TAG , "onItemClick() mListener == null");
            return;
        }

        Promotion promotion = promotionList.get(position);

        PromotionDetailFragment mDetailFragment = new PromotionDetailFragment();
        mDetailFragment.initFragment();
        mDetailFragment.setPromotion(promotion);
        mListener.onFragmentInteraction(mDetailFragment, FragmentNavigationController.TO_PROMOTION_DETAIL , null);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is not a promotion. Data rows start at 1, so position 3 maps to promotionList
        // index 2.
        if (position == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted click are ignored, and only accepted clicks
        // update lastClickTime. Example: taps at 1000, 1300 and 1600 ms: the first is accepted,
        // the second is dropped (300 ms gap), and the third is accepted because 1600 - 1000 = 600.
        if(currentTime - lastClickTime > DELAY){
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position - 1, id);
        }
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

    @Override
    public void onDetach() {
        Log.i(TAG , "onDetach()");
        super.onDetach();
        // Clear the support library's child fragment manager via reflection
        try {
            // Uses reflection to set Fragment's private child fragment manager to null after
            // detach. If the field does not exist, the failure is rethrown unchecked and the
            // detach crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            Log.i(TAG , "onDetach() success");
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Any key, even an empty one, turns search mode on. No method in this class sets isSearch back
     * to false.
     */
    public void setSearch_key(String search_key){
        this.search_key = search_key;
        this.isSearch = true;
    }
}
