/*
 * Builds a paged image gallery with a row of dot indicators, back and next arrows, and a title and
 * time line for the page being shown. The constructor inflates the layout, binds the child views
 * and sets their fonts, but nothing is shown until setList supplies items. setList stores the list
 * and builds one ImageView and image URL per item for FeatureViewAdapter. It then rebuilds the
 * dots and attaches a page listener that keeps the dots and the text in step with the pager. The
 * item list and the dot array are shared by the builder, the arrow clicks and the listener, and
 * they are indexed by the same pager position.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.FeatureViewAdapter;
import com.talbenia.opmobileadslib.domain.FeatureInfo;
import com.talbenia.opmobileadslib.util.FontUtil;

import java.util.ArrayList;

public class FeatureView extends RelativeLayout implements View.OnClickListener {

	String TAG = "ADS";

	private ViewPager mViewPager;
	private FeatureViewAdapter mAdapter;
	/**
	 * Holds one dot per entry in mList, at the same index as its page; initIndicator rebuilds it.
	 */
	private ImageView[] indicator_imgs; // indicator
	private LinearLayout mIndicater;
	/**
	 * Null until setList receives a non-empty list.
	 */
	private ArrayList<FeatureInfo> mList;

	private TextView mCategory;
	private ImageView mBack;
	private ImageView mNext;

	private TextView mTitle;
	private TextView mTime;
	private Context context;

	public FeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this layout puts view_feature's children inside it, so initView must run
		// after this to find them.
		LayoutInflater.from(context).inflate(R.layout.view_feature, this, true);
		this.context = context;
		initView();
		initFont();
	}

	public FeatureView(Context context) {
		this(context, null);
		this.context = context;
	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mIndicater = (LinearLayout) findViewById(R.id.indicater);
		mCategory = (TextView) findViewById(R.id.item_name);
		mBack = (ImageView) findViewById(R.id.pager_back);
		mNext = (ImageView) findViewById(R.id.pager_next);
		mTitle = (TextView) findViewById(R.id.item_title);
		mTime = (TextView) findViewById(R.id.item_time);
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);

	}

	private void initFont() {
		mCategory.setTypeface(FontUtil.getFont(context, 0));
		mTitle.setTypeface(FontUtil.getFont(context, 0));
		mTime.setTypeface(FontUtil.getFont(context, 0));
	}

	/**
	 * Fills the URL list in the same order as mList, so page i shows the image of mList.get(i).
	 */
	private void initViewPage() {
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		final ArrayList<String> imageUrls = new ArrayList<String>();
		for (FeatureInfo item : mList) {
			ImageView imageview = new ImageView(context);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageview);
			imageUrls.add(item.getImage());
		}
		mAdapter = new FeatureViewAdapter(imageUrls,imageViews);
		mViewPager.setAdapter(mAdapter);
		initIndicator();
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// The listener is attached after the adapter, so the page already showing gets its title
		// and time here and not from onPageSelected.
		int current = mViewPager.getCurrentItem();
		mTitle.setText(mList.get(current).getTitle());
		mTime.setText(mList.get(current).getTime());

	}

	private void initIndicator() {
		// Clearing first keeps a second setList from adding to the old dots: a list of 3 followed
		// by a list of 5 gives 5 dots, not 8.
		mIndicater.removeAllViews();
		indicator_imgs = new ImageView[mList.size()];

		for (int i = 0; i < mList.size(); i++) {
			ImageView imgView = new ImageView(context);
			// LinearLayout.LayoutParams sizes are in pixels, so each dot is 16 by 16 px with 7 px
			// side margins and 10 px top and bottom margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
			params.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params);

			indicator_imgs[i] = imgView;
			if (i == mViewPager.getCurrentItem()) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.temp_page_dot2);
			} else {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.temp_page_dot1);
			}

			mIndicater.addView(indicator_imgs[i]);
		}

	}

	@Override
	public void onClick(View view) {
		Log.i(TAG + " FeatureView", "onClick");
		if (view.getId() == R.id.pager_back) {
			// At page 0 the back arrow does nothing.
			if (mViewPager.getCurrentItem() > 0) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		} else if (view.getId() == R.id.pager_next) {
			// Stops at the last index, so with 4 items next does nothing on page 3; the null check
			// makes a tap before setList harmless.
			if (mList != null && mViewPager.getCurrentItem() < mList.size() - 1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		}
	}

	public void setList(ArrayList<FeatureInfo> list) {
		// A null or empty list is ignored; the list, pager and indicator stay as they were.
		if (list != null && list.size() > 0) {
			this.mList = list;
			initViewPage();
		}
	}

	public void setCategory(String string) {
		mCategory.setText(string);
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Resets every dot and then marks the selected one, so only one dot is highlighted at
			// a time.
			for (int i = 0; i < indicator_imgs.length; i++) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.temp_page_dot1);
			}

			indicator_imgs[position].setBackgroundResource(R.drawable.temp_page_dot2);
			mTitle.setText(mList.get(position).getTitle());
			mTime.setText(mList.get(position).getTime());
		}

	}

	/**
	 * The pager index is also the index of the shown item in the list passed to setList.
	 */
	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

}
