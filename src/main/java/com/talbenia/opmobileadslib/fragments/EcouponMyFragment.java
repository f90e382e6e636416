/*
 * Shows the user's own e-coupons on two swipeable pages, collected and redeemed, with a matching
 * indicator under a title bar. onCreateView first calls upData. For users who have been to the
 * park, upData loads the coupon list, registering the device first when there is no token, and
 * saves it through Settings. It then reconciles the list with the collect list. The view is
 * inflated next, and initViewPager builds both page fragments under the child fragment manager.
 * Each successful load calls initViewPager again, so the pages are rebuilt after the saved lists
 * change.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponPagerAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.view.ViewPageIndicaterView;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class EcouponMyFragment extends BaseFragment {
    private View rootView;
    private OPTitleBarViewLayout titleBarView;
    private ViewPager mViewPager;
    private FragmentManager mFM;
    private EcouponPagerAdapter mAdapter;
    private ViewPageIndicaterView indicater;
    /**
     * Page order is index 0 for collected and index 1 for redeemed. This matches the order of the
     * indicator titles added in initView.
     */
    private ArrayList<Fragment> mFragmentList;

    private String TAG = "ADS MyEcoupon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // upData only sends requests. Their responses arrive later and call initViewPager against
        // the view built here.
        upData();
        rootView = inflater.inflate(R.layout.fragment_ecoupon_my, container, false);
        initView();
        initTitleBar();
        initViewPager();
        return rootView;
    }

    private void initView(){
        Log.i(TAG, "initView()");
        titleBarView = (OPTitleBarViewLayout)rootView.findViewById(R.id.titlebar);
        mViewPager = (ViewPager)rootView.findViewById(R.id.mViewPager);
        indicater = (ViewPageIndicaterView)rootView.findViewById(R.id.viewpager_indicater);
        ArrayList<String> indicaterList = new ArrayList<String>();
        // Titles are added in the same order as the page fragments in initViewPager.
        indicaterList.add(getResources().getString(R.string.MA_COLLECTED));
        indicaterList.add(getResources().getString(R.string.MA_REDEEMED));

        indicater.setItemList(indicaterList);
    }

    private void initTitleBar(){
        // title is assigned first, before setupNavigationBarUI builds the bar.
        title = getResources().getString(R.string.MA_MY_ECOUPON_TITLE);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
    }

    private void initViewPager(){
        Log.i(TAG, "initViewPager()");
        if (mViewPager == null) {
            return;
        }

        // Each call creates new collected and redeemed fragments and a new adapter, which replace
        // the pager's pages. The indicator then goes back to the first page.
        mFragmentList = new ArrayList<Fragment>();

        AdsBaseFragment collectFragment = new EcouponMyCollectedFragment();
        collectFragment.initFragment();
        collectFragment.setParentFragment(this);
        AdsBaseFragment redeemFragment = new EcouponMyRedeemedFragment();
        redeemFragment.initFragment();
        redeemFragment.setParentFragment(this);

        mFragmentList.add(collectFragment);
        mFragmentList.add(redeemFragment);

        Log.i(TAG,"after list");
        // The child fragment manager holds the pages because they are nested inside this fragment.
        // onDetach clears it through reflection.
        mFM = getChildFragmentManager();

        mAdapter = new EcouponPagerAdapter(mFM, mFragmentList);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        indicater.setViewPager(mViewPager);
        indicater.setPosition(0);
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

    /**
     * Only page selection is handled. It moves the indicator to the chosen page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            indicater.setPosition(pos);
        }
    }

    @Override
    public void onDetach() {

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
     * Runs without a loading indicator. Errors and non-success responses are only logged and leave
     * the pages as they were.
     */
    public void upData(){
        Log.i(TAG,"upData()");

        if (!UserManager.getInstance(getActivity()).hasUserBeenToPark() ) {
            return;
        }

        // param is final so that the registration callback can write the new token into it.
        final JSONObject param = PostUtil.getParam(getActivity());

        // Stays "0" when param has no token, because the exception from the lookup is swallowed.
        // "0" means there is no token yet.
        String token_str = "0";
        try {
            token_str = param.get("token").toString();
        } catch (Exception e) {}

        // No token yet: register the device first, then load the data again
        if ( token_str.equals("0") && UserManager.getInstance(getActivity()).hasUserBeenToPark() ) {
            String url = ApiUtil.getAPI_RegisterUserDevice();
            JsonObjectRequest getTokenRequest = new JsonObjectRequest(url,PostUtil.getParam(getActivity()), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, response.toString());
                    try {
                        if (response.get("token") == null) {
                            return;
                        }

                        String token_str = response.get("token").toString();
                        PostUtil.setToken(token_str);
                        param.put("token",token_str);
                        Log.i(TAG, "token received");
                        // Calling upData again rebuilds the parameters. Once a token is present,
                        // it sends the list request.
                        upData();
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e.toString());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, error.getMessage(), error);
                }
            });
            NetUtil.addRequest(getActivity(), getTokenRequest);

        } else {

            // Uses the same list endpoint as EcouponListFragment, but the request carries no
            // search_key or filter fields.
            String url = ApiUtil.getAPI_GeteCouponList();
            JsonObjectRequest ecouponListRequest = new JsonObjectRequest(url, param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    Log.d(TAG, response.toString());
                    try {

                        if (response.get("status").equals("success")) {
                            ArrayList<Ecoupon> list = (ArrayList<Ecoupon>) new Gson().fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Ecoupon>>(){}.getType());
                            Log.i(TAG, "ecouponList size =  " + list.size());
                            if (list != null) {

                                // Coupons are marked picked and saved through Settings.setAllList
                                // before EcouponUtil reconciles them with the collect list. The
                                // pager is then rebuilt.
                                for( Ecoupon coupon : list){
                                    coupon.setPicked(true);
                                }

                                Settings.setAllList(list);
                                EcouponUtil.updataEcouponList(Settings.getCollectList(), list);
                                initViewPager();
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


                }
            });
            NetUtil.addRequest(getActivity(), ecouponListRequest);
        }
    }

}
