/*
 * Hosts a four-page ViewPager (promotions, e-coupons, dining, shopping) under a bottom menu and a
 * title bar, and keeps all three in step through a page index from 0 to 3. onCreateView runs
 * initViews, which finds the menu views, the pager and the child fragment manager, before
 * initViewPager, which needs them to build the child fragments and the adapter. A swipe reaches
 * onPageSelected, and a menu tap goes through onClick to setCurrentPager; both paths end in
 * setCurrentMenuBg and switchTitlt. position holds the requested page, so setCurrentPager can be
 * called before the view exists and its value is applied when the pager is built.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponPagerAdapter;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainFragment extends BaseFragment implements View.OnClickListener{
	private String TAG = "ADS MainFragment";
	/**
	 * Requested page index, read at view creation, so a value set earlier decides the opening
	 * page. Swipes do not update it.
	 */
	public int position = 0;

	/**
	 * Page indexes; they must match the order in which pages are added to mFragmentList and the
	 * cases in setCurrentMenuBg and switchTitlt.
	 */
	private static int mMenuPromotion = 0;
	private static int mMenuEcoupon = 1;
	private static int mMenuDining = 2;
	private static int mMenuShopping = 3;

	private View rootView;
	private ViewPager mViewPager;
	private FragmentManager mFM;
	private EcouponPagerAdapter mAdapter;

	private ArrayList<Fragment> mFragmentList;
	private PromotionListFragment promotionFragment;
	private EcouponListFragment ecouponFragment;
	private DiningFragment diningFragment;
	private ShoppingFragment shoppingFragment;

	private LinearLayout menuPromotion;
	private LinearLayout menuEcoupon;
	private LinearLayout menuDining;
	private LinearLayout menuShopping;

	private ImageView menuPromotionImage;
	private ImageView menuEcouponImage;
	private ImageView menuDiningImage;
	private ImageView menuShoppingImage;

	private TextView menuPromotionText;
	private TextView menuEcouponText;
	private TextView menuDiningText;
	private TextView menuShoppingText;

	private PopupWindow shortcutWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_landing, container, false);
		initViews();
		initViewPager();
		initTitleBar();
		initFont();
		return rootView;
	}

	protected void initViews(){
		// If the title bar is not built yet, only the title field is set; setCurrentPager in
		// initViewPager sets the title again.
		switchTitlt(position);
		setupNavigationBarUI(R.id.titlebar, rootView);

		setupLeftMenuNavigationButton();
		setupMoreNavigationButton();

		offsetViewForStatusBar(rootView);

		menuPromotion = (LinearLayout)rootView.findViewById(R.id.menu_promotion);
		menuEcoupon = (LinearLayout)rootView.findViewById(R.id.menu_coupon);
		menuDining = (LinearLayout)rootView.findViewById(R.id.menu_dining);
		menuShopping = (LinearLayout)rootView.findViewById(R.id.menu_shopping);

		menuPromotion.setOnClickListener(this);
		menuEcoupon.setOnClickListener(this);
		menuDining.setOnClickListener(this);
		menuShopping.setOnClickListener(this);

		menuPromotionImage = (ImageView)rootView.findViewById(R.id.menu_promotion_image);
		menuEcouponImage = (ImageView)rootView.findViewById(R.id.menu_coupon_image);
		menuDiningImage = (ImageView)rootView.findViewById(R.id.menu_dining_image);
		menuShoppingImage = (ImageView)rootView.findViewById(R.id.menu_shopping_image);

		menuPromotionText = (TextView)rootView.findViewById(R.id.menu_promotion_text);
		menuEcouponText = (TextView)rootView.findViewById(R.id.menu_coupon_text);
		menuDiningText = (TextView)rootView.findViewById(R.id.menu_dining_text);
		menuShoppingText = (TextView)rootView.findViewById(R.id.menu_shopping_text);

		mViewPager = (ViewPager)rootView.findViewById(R.id.pager);
		// Child manager, because the pages are nested inside this fragment; initViewPager hands it
		// to the adapter.
		mFM = getChildFragmentManager();
	}

	public void initViewPager() {
		//init viewpage start
		mFragmentList = new ArrayList<Fragment>(); 
		promotionFragment = new PromotionListFragment();
		ecouponFragment = new EcouponListFragment();
		diningFragment = new DiningFragment();
		shoppingFragment = new ShoppingFragment();
		// listener
		promotionFragment.setFragmentListener(mListener);
		ecouponFragment.setFragmentListener(mListener);
		diningFragment.setFragmentListener(mListener);
		shoppingFragment.setFragmentListener(mListener);

		promotionFragment.setTitleBarEventListener(titleBarEventListener);
		ecouponFragment.setTitleBarEventListener(titleBarEventListener);
		diningFragment.setTitleBarEventListener(titleBarEventListener);
		shoppingFragment.setTitleBarEventListener(titleBarEventListener);


		promotionFragment.setParentFragment(this);
		ecouponFragment.setParentFragment(this);
		diningFragment.setParentFragment(this);
		shoppingFragment.setParentFragment(this);


		// The order of adding defines each page's index: promotion 0, e-coupon 1, dining 2,
		// shopping 3.
		mFragmentList.add(promotionFragment);
		mFragmentList.add(ecouponFragment);
		mFragmentList.add(diningFragment);
		mFragmentList.add(shoppingFragment);

		mAdapter = new EcouponPagerAdapter(mFM, mFragmentList);
		mViewPager.setAdapter(mAdapter);

		// Applies the stored position: if setCurrentPager(2) was called before the view existed,
		// it only saved 2, and here the pager opens on dining.
		setCurrentPager(position);

		// Registered after the initial setCurrentPager, which already set the menu and the title
		// itself.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//init viewpage end
}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int index) {
			setCurrentMenuBg(index);
			switchTitlt(index);
		}
	}
	
	private void initFont(){
		menuPromotionText.setTypeface(FontUtil.getFont(getActivity(), 1));
		menuEcouponText.setTypeface(FontUtil.getFont(getActivity(), 1));
		menuDiningText.setTypeface(FontUtil.getFont(getActivity(), 1));
		menuShoppingText.setTypeface(FontUtil.getFont(getActivity(), 1));
	}

	private void initTitleBar(){
	}

	@Override
	public int getTopVieGroupID(){
		return 0;
	}

	@Override
	public void onClick(View v) {
		// An id that matches no menu item falls through to page 0.
		int current = 0;
		if(v.getId() == R.id.menu_promotion){
			GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MA_PROMOTIONS_HOME", 0L);
			current = mMenuPromotion;
		}else if (v.getId() == R.id.menu_coupon) {
			GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MA_ECOUPON_HOME", 0L);
			current = mMenuEcoupon;
		}else if (v.getId() == R.id.menu_dining) {
			GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MA_DINNING_HOME", 0L);
			current = mMenuDining;
		}else if (v.getId() == R.id.menu_shopping) {
			GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "MA_SHOPPING_HOME", 0L);
			current = mMenuShopping;
		}
		setCurrentPager(current);
	}

	/**
	 * Resets all four items to the gray icon and text, then highlights the one for index; an index
	 * outside 0 to 3 leaves all four gray.
	 */
	private void setCurrentMenuBg(int index) {
		menuPromotionImage.setImageResource(R.drawable.menu_promotion_g2);
		menuEcouponImage.setImageResource(R.drawable.menu_ecoupon_g2);
		menuDiningImage.setImageResource(R.drawable.menu_dining_g2);
		menuShoppingImage.setImageResource(R.drawable.menu_shop_g);

		menuPromotionText.setTextColor(getResources().getColor(R.color.gray));
		menuEcouponText.setTextColor(getResources().getColor(R.color.gray));
		menuDiningText.setTextColor(getResources().getColor(R.color.gray));
		menuShoppingText.setTextColor(getResources().getColor(R.color.gray));

		switch (index) {
		case 0:
			menuPromotionImage.setImageResource(R.drawable.menu_promotion_b2);
			menuPromotionText.setTextColor(getResources().getColor(R.color.blue_0));
			break;
		case 1:
			menuEcouponImage.setImageResource(R.drawable.menu_ecoupon_b2);
			menuEcouponText.setTextColor(getResources().getColor(R.color.blue_0));
			break;
		case 2:
			menuDiningImage.setImageResource(R.drawable.menu_dining_b2);
			menuDiningText.setTextColor(getResources().getColor(R.color.blue_0));
			break;
		case 3:
			menuShoppingImage.setImageResource(R.drawable.menu_shop_b);
			menuShoppingText.setTextColor(getResources().getColor(R.color.blue_0));
			break;
		}
	}
	
	public void setCurrentPager(int index) {
		position = index;
		// Before the view exists, only position is stored.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
			setCurrentMenuBg(index);
			switchTitlt(index);
		}
	}
	
	/**
	 * An index outside 0 to 3 keeps the previous title, and the bar text changes only once the bar
	 * exists.
	 */
	private void switchTitlt(int index) {
		switch (index) {
		case 0:
			title = this.getResources().getString(R.string.MA_PROMOTIONS);
			break;
		
		case 1:
			title = this.getResources().getString(R.string.MA_ECOUPONS);
			break;
			
		case 2:
			title = this.getResources().getString(R.string.MA_DINING);
			break;
			
		case 3:
			title = this.getResources().getString(R.string.MA_SHOPPING);
			break;
		}

		if(titleBarViewLayout != null){
			titleBarViewLayout.setTitleBarTitle(title);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.i(TAG, "onHiddenChanged "+hidden);
		super.onHiddenChanged(hidden);
		// Hiding and showing a fragment does not run its children's lifecycle, so the visible
		// page's onResume is called directly when this fragment is shown again.
		if (!hidden){
			if (mFragmentList != null && mViewPager != null) {
				mFragmentList.get(mViewPager.getCurrentItem()).onResume();
			}
		}
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}
	
	@Override	
	public void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the navigation listener; a later initViewPager would hand null to the pages unless
		// it is set again.
		mListener = null;
		try {
			// Clears the support Fragment's private child-manager field by reflection; a missing
			// or unwritable field makes detaching throw a RuntimeException.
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
}
