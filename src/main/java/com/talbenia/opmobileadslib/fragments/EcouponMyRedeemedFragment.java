/*
 * Reuses the collected page's layout and tap handling, but lists redeemed coupons through its own
 * adapter, built from both the collected list and the full list.
 */
package com.talbenia.opmobileadslib.fragments;

import com.talbenia.opmobileadslib.adapter.EcouponRedeemedAdapter;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;

/**
 * The "Redeemed" page of My e-coupons: the redeemed coupons of the last e-coupon list.
 */
public class EcouponMyRedeemedFragment extends EcouponMyCollectedFragment {
    private EcouponRedeemedAdapter mAdapter;

    @Override
    public void flashData() {
        if (mListView == null) {
            return;
        }
        mAdapter = new EcouponRedeemedAdapter(getActivity(), Settings.getCollectList(), Settings.getAllList());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Overridden together with flashData, so that taps read from this adapter and not from the
     * parent's private one.
     */
    @Override
    protected Ecoupon getEcoupon(int position) {
        return mAdapter.get(position);
    }
}
