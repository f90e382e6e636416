/*
 * Click handler that toggles one e-coupon in a shared collected list and swaps the heart icon to
 * match.
 */
package com.talbenia.opmobileadslib.listener;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.EcouponUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class EcouponListListenner implements View.OnClickListener {
	
	String TAG = "ADS EcouponCollectListenner";
	
	private Context mContext;
	private Ecoupon mInfos;
	private ArrayList<Ecoupon> mListData;
	private LinkedList<Ecoupon> mCollectList;
	
	/**
	 * mCollectList is kept by reference, so the toggle edits the caller's list.
	 */
	public EcouponListListenner(Context mContext, LinkedList<Ecoupon> mCollectList, Ecoupon	Info) {
		this.mContext = mContext;
		this.mCollectList = mCollectList;
		mInfos = Info;
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG,"onClick  ");
		
		// The clicked view must be an ImageView.
		ImageView imageView = (ImageView)v;
		
		// Same toggle as EcouponCollectListenner, but this onClick neither calls
		// notifyDataSetChanged nor saves the list through DataUtil.
		if (EcouponUtil.hasEcoupon(mCollectList, mInfos)) {
			imageView.setImageResource(R.drawable.heart_fill_copy);
			EcouponUtil.removeEcoupon(mCollectList, mInfos);
		} else {
			imageView.setImageResource(R.drawable.heart_fill);
			EcouponUtil.addEcoupon(mCollectList, mInfos);
		}
		
	}

}
