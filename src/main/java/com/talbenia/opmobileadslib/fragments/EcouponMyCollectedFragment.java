/*
 * Shows the collected e-coupons from Settings.getCollectList, building a new adapter on every
 * resume. A tap opens the coupon's detail screen through the fragment listener, with this page as
 * its parent. A subclass changes the list by overriding flashData and getEcoupon together, because
 * the click handler reads the row through getEcoupon.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponCollectAdapter;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;

/**
 * The "Collected" page of My e-coupons: the collected coupons not yet redeemed. A tap opens the
 * coupon's detail, whose heart reloads this page through flashData.
 */
public class EcouponMyCollectedFragment extends AdsBaseFragment implements AdapterView.OnItemClickListener {
    private String TAG = "ADS MyCollected";
    protected ListView mListView;
    private EcouponCollectAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ecoupon_my_list, container, false);
        mListView = (ListView) rootView.findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        flashData();
    }

    public void flashData() {
        Log.i(TAG, "flashData()");
        // flashData is public and may run before onCreateView has set mListView. In that case it
        // does nothing.
        if (mListView == null) {
            return;
        }
        mAdapter = new EcouponCollectAdapter(getActivity(), Settings.getCollectList());
        mListView.setAdapter(mAdapter);
    }

    protected Ecoupon getEcoupon(int position) {
        return mAdapter.get(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a host listener there is nowhere to show the detail, so the tap is ignored.
        if (mListener == null) {
            return;
        }
        EcouponDetailFragment ecouponDetailFragment = new EcouponDetailFragment();
        // The new screen is wired to the navigation controller first, and only then given its
        // coupon and parent.
        ecouponDetailFragment.initFragment();
        ecouponDetailFragment.setEcoupon(getEcoupon(position));
        ecouponDetailFragment.setParentFragment(this);
        mListener.onFragmentInteraction(ecouponDetailFragment, FragmentNavigationController.TO_ECOUPON_DETAIL, null);
    }
}
