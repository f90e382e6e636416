/*
 * Click handler that toggles one e-coupon in a shared collected list, swaps the heart icon to
 * match, refreshes the adapter and saves the list.
 */
package com.talbenia.opmobileadslib.listener;

import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.DataUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class EcouponCollectListenner implements View.OnClickListener {
	
	String TAG = "ADS EcouponCollectListenner";
	
	private Ecoupon mInfos;
	private BaseAdapter mAdapter;
	private ArrayList<Ecoupon> mListData;
	private LinkedList<Ecoupon> mCollectList;
	
	/**
	 * Keeps the list reference, not a copy, so the toggle edits the caller's list.
	 */
	public EcouponCollectListenner(BaseAdapter mAdapter, LinkedList<Ecoupon> mCollectList, Ecoupon	Info) {
		this.mAdapter = mAdapter;
		this.mCollectList = mCollectList;
		mInfos = Info;
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG,"onClick  ");
		
		// v must be an ImageView, or this cast throws ClassCastException.
		ImageView imageView = (ImageView)v;
		
		if (EcouponUtil.hasEcoupon(mCollectList, mInfos)) {
			imageView.setImageResource(R.drawable.heart_fill_copy);
			EcouponUtil.removeEcoupon(mCollectList, mInfos);
		} else {
			imageView.setImageResource(R.drawable.heart_fill);
			EcouponUtil.addEcoupon(mCollectList, mInfos);
		}

		// Runs after the add or remove, so the adapter and the saved list both see the new state.
		mAdapter.notifyDataSetChanged();
		DataUtil.saveCollectEcouponList(mCollectList);

	}

}
