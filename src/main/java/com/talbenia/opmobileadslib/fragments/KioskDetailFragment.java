/*
 * Shows a kiosk's detail page. It fills text rows from a Kiosk object and hides any row whose
 * value is empty, builds an image pager with a dot indicator, and loads e-coupons for the kiosk.
 * Clicks lead to the menu, the booking web page, the park map or a coupon's detail. The kiosk is
 * normally handed in through setKiosk or setData before the view is created. When none is given
 * but an entity code is, the kiosk list is fetched, a match is picked, and initData runs again.
 * Loading coupons needs a token, so the device is registered first when the request params hold
 * none.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.ImageViewPageAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.domain.Kiosk;
import com.talbenia.opmobileadslib.domain.RestaurantMenuFeature;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.util.ViewUtil;
import com.talbenia.opmobileadslib.view.PriceBarView;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KioskDetailFragment extends AdsBaseFragment implements View.OnClickListener{
	private String TAG = "ADS KioskDetail";
	private ViewPager imagePager;
	private View rootView;
	/**
	 * locationButton and parkmap are both looked up from R.id.parkmap, so they refer to the same
	 * view.
	 */
	private LinearLayout indicater,locationButton,parkmap,group_book,group_ecoupon;
	private PriceBarView price;
	/**
	 * One dot per image, built by initIndicator only when there are two or more images, and
	 * recoloured by MyListener on each page change.
	 */
	private ImageView[] indicator_imgs;
	private TextView name, discription, location, opening, service_type, payment_method, hotline,viewmenu,booknow;
	private RelativeLayout group_price,group_location,group_hours,group_service,group_payment,group_hotline;
	private LinearLayout discription_more;
	private Kiosk mKiosk;
	private ImageView ecoupon;
	private Gson gson = new Gson();
	/**
	 * Request body for the coupon list, built once from PostUtil.getParam and then reused, with
	 * token and kiosk_id written into it.
	 */
	private JSONObject param;
	/**
	 * Replaced only when a coupon response holds at least one entry.
	 */
	private ArrayList<Ecoupon> ecouponList = new ArrayList<Ecoupon>();
	private JsonObjectRequest ecouponListRequest;
	private String url_list = ApiUtil.getAPI_GeteCouponList();

	/**
	 * Lets the anonymous click listeners pass this fragment on, since inside them "this" is the
	 * listener.
	 */
	private AdsBaseFragment thisFragment = this;
	private ArrayList<RestaurantMenuFeature> featureList;
	private HashMap<String, String> featureMap;
	
	/**
	 * Read only by initData when no kiosk was supplied.
	 */
	private String optionalEntityCode,optionalLanguage;
	
	
	/**
	 * Stored as given and passed unchanged to the menu fragment when the menu link is clicked.
	 */
	public void setFeature(ArrayList<RestaurantMenuFeature> featureList, HashMap<String, String> featureMap) {
		this.featureList = featureList;
		this.featureMap = featureMap;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.detail_kiosk, container, false);
		// Views must be looked up in initView before initFont and initData touch them.
		initView();
		initTitleBar();
		initFont();
		initData();
		return rootView;
	}

	private void initView() {
		imagePager = (ViewPager) rootView.findViewById(R.id.imagePager);
		indicater = (LinearLayout) rootView.findViewById(R.id.indicater);
		locationButton =  (LinearLayout) rootView.findViewById(R.id.parkmap);
		ecoupon = (ImageView) rootView.findViewById(R.id.ecoupon);
		
		name = (TextView) rootView.findViewById(R.id.name);
		discription = (TextView) rootView.findViewById(R.id.discription);
		discription_more = (LinearLayout) rootView.findViewById(R.id.discription_more);
		price = (PriceBarView) rootView.findViewById(R.id.price);
		location = (TextView) rootView.findViewById(R.id.location);
		opening = (TextView) rootView.findViewById(R.id.opening);
		service_type = (TextView) rootView.findViewById(R.id.service_type);
		payment_method = (TextView) rootView.findViewById(R.id.payment_method);
		hotline = (TextView) rootView.findViewById(R.id.hotline);
		viewmenu = (TextView) rootView.findViewById(R.id.viewmenu);
		booknow = (TextView) rootView.findViewById(R.id.booknow);
		
		group_book = (LinearLayout) rootView.findViewById(R.id.group_book);
		group_ecoupon = (LinearLayout) rootView.findViewById(R.id.group_ecoupon);
		parkmap = (LinearLayout) rootView.findViewById(R.id.parkmap);
		group_price = (RelativeLayout) rootView.findViewById(R.id.group_price);
		group_location = (RelativeLayout) rootView.findViewById(R.id.group_location);
		group_hours = (RelativeLayout) rootView.findViewById(R.id.group_hours);
		group_service = (RelativeLayout) rootView.findViewById(R.id.group_service);
		group_payment = (RelativeLayout) rootView.findViewById(R.id.group_payment);
		group_hotline = (RelativeLayout) rootView.findViewById(R.id.group_hotline);

		discription_more.setOnClickListener(this);
		viewmenu.setOnClickListener(this);
		group_book.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		parkmap.setOnClickListener(this);
		// The coupon icon stays hidden until initEcoupon finds at least one coupon.
		ecoupon.setVisibility(View.GONE);

	}
	private void initTitleBar() {
		title = getResources().getString(R.string.ma_restaurant);
		setupNavigationBarUI(R.id.titlebar, rootView);
		// A Back event shows a back button; any other event shows the left menu button instead.
		if(titleBarEvent == OPTitleBarEventListener.OPTitleBarEvent.Back
				){
			setupBackNavigationButton();
		}else{
			setupLeftMenuNavigationButton();
		}
		setupMoreNavigationButton();
		offsetViewForStatusBar(rootView);
		setTitleBarEventListener(FragmentNavigationController.INSTANCE());
	}

	private void initFont() {
		// The name, the description and the remaining detail rows each get their own face from
		// FontUtil; the six detail rows share one.
		name.setTypeface(FontUtil.getFont(getActivity(),
				2));
		discription.setTypeface(FontUtil.getFont(getActivity(),
				3));
		location.setTypeface(FontUtil.getFont(getActivity(),
				4));
		opening.setTypeface(FontUtil.getFont(getActivity(),
				4));
		service_type.setTypeface(FontUtil.getFont(getActivity(),
				4));
		payment_method.setTypeface(FontUtil.getFont(getActivity(),
				4));
		hotline.setTypeface(FontUtil.getFont(getActivity(),
				4));
		booknow.setTypeface(FontUtil.getFont(getActivity(),
				4));
	}

	private void initData() {
		// Two paths: with no kiosk the data has to be fetched first, otherwise the views are
		// filled at once.
		if(mKiosk == null){
			//need to get kiosk data from api
			if (optionalEntityCode != null){
				getKioskDetailsByEntityCode(optionalEntityCode, optionalLanguage);
			}
			
			
		}else{
			titleBarViewLayout.setTitleBarTitle(mKiosk.getCaption());
			name.setText(mKiosk.getCaption());
			discription.setText(mKiosk.getContent());
			location.setText(mKiosk.getLocation());
			opening.setText(mKiosk.getOpening_hour());
			service_type.setText(mKiosk.getService_types());
			payment_method.setText(mKiosk.getPayment_method());
			hotline.setText(mKiosk.getReservation_hotline());
			
			// The price indicator is parsed as an integer, so "3" sets the bar's progress to 3.
			if(mKiosk.getPrice_tips_ind() != null && !mKiosk.getPrice_tips_ind().equals(""))
				price.setProgress(Integer.parseInt(mKiosk.getPrice_tips_ind()));
			
			//hide empty field
			if(mKiosk.getPrice_tips_ind() == null || mKiosk.getPrice_tips_ind().equals(""))
				group_price.setVisibility(View.GONE);
			if(mKiosk.getLocation() == null || mKiosk.getLocation().equals(""))
				group_location.setVisibility(View.GONE);
			if(mKiosk.getOpening_hour() == null || mKiosk.getOpening_hour().equals(""))
				group_hours.setVisibility(View.GONE);
			if(mKiosk.getService_types() == null || mKiosk.getService_types().equals(""))
				group_service.setVisibility(View.GONE);
			if(mKiosk.getPayment_method() == null || mKiosk.getPayment_method().equals(""))
				group_payment.setVisibility(View.GONE);
			if(mKiosk.getReservation_hotline() == null || mKiosk.getReservation_hotline().equals(""))
				group_hotline.setVisibility(View.GONE);
			
			// The booking row shows only when the kiosk's booking flag is true.
			if(mKiosk.isBooking_now() == false)
				group_book.setVisibility(View.GONE);
			
			// Only a has_menu value of 0 hides the menu link; any other number shows it.
			if(mKiosk.getHas_menu() == 0)//has_menu
				viewmenu.setVisibility(View.GONE);
			
			// These three steps all read mKiosk, so they run only in this branch.
			initMore();
			initViewPage();
			getEcouponData();
			
		}
	}
	
	/**
	 * Posts the common params to the kiosk list API and searches the returned list for the entity
	 * code. A kiosk whose map location equals the code is chosen first; only if none matches is
	 * the code compared with kiosk ids.
	 */
	private void getKioskDetailsByEntityCode(final String entityCode, final String language) {
		String url = ApiUtil.getAPI_GetKioskList();
		JSONObject jsonObject = PostUtil.getParam(getActivity());
		
		
		JsonObjectRequest mKioskRequest =  new JsonObjectRequest(url, jsonObject, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject mresuletJson) {
						try {
							// A status other than "success" ends the callback silently, and the
							// page stays empty.
							if (!mresuletJson.get("status").equals("success"))
								return;
							
							//fetch data from response
							ArrayList<Kiosk> kioskList = gson.fromJson(mresuletJson.getJSONArray("list").toString(), new TypeToken<ArrayList<Kiosk>>(){}.getType());
							
							Log.i(TAG, "kioskList size =  " + kioskList.size());
							//find the kiosk by map location (entityCode)
							for ( Kiosk kiosk : kioskList ){
								if (entityCode.equals(kiosk.getMap_location())){
									//assign object to local object and break
									mKiosk = kiosk;
									break;
								}
							}

							//otherwise find it by kiosk id
							if (mKiosk == null) {
								for ( Kiosk kiosk : kioskList ){
									if (entityCode.equals(kiosk.getKiosk_id())){
										//assign object to local object and break
										mKiosk = kiosk;
										break;
									}
								}
							}
							
	                        //call initdata() once a kiosk matched
	                        if (mKiosk != null)
	                        	initData();
	                        
						} catch (Exception e) {
							Log.i(TAG, "Exception " + e.toString());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e(TAG, volleyError.getMessage(), volleyError);
					}
				});

		// The request is only queued here; the listeners above run when Volley delivers the
		// response.
		NetUtil.addRequest(getActivity(), mKioskRequest);
	}

	/**
	 * The line count is known only after layout, so this waits for the first global layout and
	 * then removes itself, running once. A description of 3 or more lines is cut to 2 with "more"
	 * shown. For example, 5 lines show as 2, while 2 lines show in full and "more" is hidden.
	 */
	private void initMore(){
		discription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				discription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//show more if 3 line or more
				Log.i(TAG, "getLineCount() = " + discription.getLineCount());
				if(discription.getLineCount() >= 3){
					discription.setMaxLines(2);
					
				}else{
					discription_more.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Creates one ImageView per image URL. With no URLs it adds a single placeholder view and
	 * appends "" to the kiosk's own image list, so the adapter gets two lists of the same length.
	 * Because that list is changed, it then reports one image.
	 */
	private void initViewPage(){
		ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
		for(int i =0;i<mKiosk.getImages().size();i++){
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewList.add(iv);
		}

		if (imageViewList.size()==0){
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewList.add(iv);
			mKiosk.getImages().add("");
		}

		// Image URLs and views are passed as parallel lists, with null for the third argument.
		ImageViewPageAdapter adapter = new ImageViewPageAdapter(mKiosk.getImages(),imageViewList,null);
		imagePager.setAdapter(adapter);
		imagePager.setOnPageChangeListener(new MyListener());
		initIndicator();
		imagePager.setCurrentItem(0);
	}

	private void initIndicator(){
		// With 0 or 1 image no dots are built, and the indicator row is left as it was.
		if(mKiosk.getImages().size()<=1) return;
		indicater.removeAllViews();
		indicator_imgs = new ImageView[mKiosk.getImages().size()];
		for (int i = 0; i < mKiosk.getImages().size(); i++) {
			//the bottom point
			ImageView image_brief = new ImageView(getActivity());
			// LayoutParams sizes are in pixels, so each dot is 16 by 16 px with 7 px side margins
			// and 10 px top and bottom margins.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(16, 16);
			mParams.setMargins(7, 10, 7, 10);
			image_brief.setLayoutParams(mParams);
			indicator_imgs[i] = image_brief;
			//the current one is white
			if (i == imagePager.getCurrentItem()) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.dot_w);
			} else {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.dot_1);
			}
			indicater.addView(indicator_imgs[i]);
		}
	}

	/**
	 * Only page selection is handled; scroll callbacks do nothing.
	 */
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot, then marks the selected one. With 3 images and page 2 selected,
			// dots 0 and 1 get dot_1 and dot 2 gets dot_w.
			for (int i = 0; i < indicator_imgs.length; i++) {
				indicator_imgs[i]
						.setBackgroundResource(R.drawable.dot_1);
			}
			indicator_imgs[position]
					.setBackgroundResource(R.drawable.dot_w);
		}
	}

	@Override
	public void didOPTitleBarEventReceived(Fragment fragment,
										   OPTitleBarEventListener.OPTitleBarEvent event) {
		Log.i(TAG, "didOPTitleBarEventReceived " + event);
		super.didOPTitleBarEventReceived(fragment, event);
	}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Expands the description to at most 10 lines and hides the "more" control, so it can't be
		// expanded again.
		if (id == R.id.discription_more) {
			discription.setMaxLines(10);
			discription_more.setVisibility(View.GONE);
		} else if (id == R.id.viewmenu) {
			// The menu fragment gets the kiosk and the feature data before initFragment and
			// navigation.
			RestaurantMenuListFragment restaurantMenuFragment = new RestaurantMenuListFragment();
			restaurantMenuFragment.setKiosk(mKiosk);
			restaurantMenuFragment.setFeature(featureList, featureMap);
			restaurantMenuFragment.initFragment();
			mListener.onFragmentInteraction(restaurantMenuFragment, FragmentNavigationController.TO_RESTAURANT_MENU, this);
		} else if (id == R.id.group_book) {
			// The web fragment is given no kiosk data here.
			WebFragment webFragment = new WebFragment();
			webFragment.initFragment();
			mListener.onFragmentInteraction(webFragment, FragmentNavigationController.TO_WEB, this);
		} else if (id == R.id.locationButton || id == R.id.parkmap) {
			// Before a kiosk is set, map clicks do nothing.
			if (mKiosk == null)
				return;
			// For a caption "Cafe" the label is "MA_KIOSK_Cafe_TO_PARK_MAP".
			String eventLabel = String.format("MA_KIOSK_%s_TO_PARK_MAP", mKiosk.getCaption() );
			GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventLabel, 0L);
			if (mListener != null){
				// The map location is sent when present; a null or empty one falls back to the
				// kiosk id.
				if (mKiosk.getMap_location() == null || mKiosk.getMap_location().isEmpty()){
					mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP, mKiosk.getKiosk_id());
				}else{
					mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP, mKiosk.getMap_location());
				}
			}
		}
	}
	@Override
	public int getTopVieGroupID() {
		return 0;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// After detach mListener is null; the park map branch checks for this before navigating.
		mListener = null;
	}

	@Override
	public void setData(Object data) {
		// Anything that is not a Kiosk is ignored, and mKiosk keeps its value.
		if (data instanceof Kiosk)
			mKiosk = (Kiosk) data;
	}	
	
	public void setKiosk(Kiosk kiosk){
		mKiosk = kiosk;
	}

	
	/**
	 * Returns at once unless the user has been to the park. Otherwise it reads the token from
	 * param; when that is "0" it registers the device, stores the returned token, and calls itself
	 * again. The second call finds the token and posts the coupon list request for this kiosk.
	 */
	private void getEcouponData() {
		Log.i(TAG, "getData()");

		if (!UserManager.getInstance(getActivity()).hasUserBeenToPark()) {
			return;
		} 
		
		// Built only on the first call, so a token put into param by the registration callback is
		// still there on the retry.
		if(param == null)
			param = PostUtil.getParam(getActivity());
		
		String token="0";
		try {
			// A missing token key, or any failure reading it, leaves the default "0".
			token = param.get("token").toString();
		} catch (Exception e) {
		}

		//no token yet: register the device first, then retry
		if(token.equals("0")) {
			
		
			String url = ApiUtil.getAPI_RegisterUserDevice();
			JSONObject jsonObject = PostUtil.getParam(getActivity());
			JsonObjectRequest mRequest =  new JsonObjectRequest(url, jsonObject, 
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject mresuletJson) {
							Log.d(TAG, "register device response received");
							try {
								// org.json's get throws for a missing key rather than returning
								// null, so a response without a token lands in the catch below and
								// no retry happens.
								if (mresuletJson.get("token")==null)
									return;
								String token = mresuletJson.get("token").toString();
								// The token is saved both in PostUtil and in this fragment's
								// param, which the retry reads.
								PostUtil.setToken(token);
								param.put("token", token);
								
								Log.i(TAG, "token received");
								
								// This second call now reads a token other than "0" and goes on to
								// the coupon request.
								getEcouponData();
								
							} catch (Exception e) {
								Log.i(TAG, "Exception " + e.toString());
							}
							
						}
		
					}, new Response.ErrorListener() {
		
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Log.e(TAG, volleyError.getMessage(), volleyError);
						}
					});
		
			NetUtil.addRequest(getActivity(), mRequest);
			return;
		}
		
		
		// kiosk_id must be in param before the request is built, since param is the request body.
		upparamdata();
		Log.i(TAG, "param kiosk_id = " + param.opt("kiosk_id"));

		ecouponListRequest = new JsonObjectRequest(url_list,param,  new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject mresuletJson) {
				Log.d(TAG, mresuletJson.toString());

				try {
					if (!mresuletJson.get("status").equals("success"))
						return;

					//fetch data from array and convert to arrayList by gson
					ArrayList<Ecoupon> tempEcouponList = gson.fromJson(mresuletJson.getJSONArray("list").toString(), new TypeToken<ArrayList<Ecoupon>>(){}.getType());

					Log.i(TAG, "ecouponList size =  " + tempEcouponList.size());
					//if not empty, init ecoupon
					if (tempEcouponList != null && tempEcouponList.size()>0) {
						ecouponList = tempEcouponList;
						initEcoupon();
					}

				} catch (Exception e) {
					Log.i(TAG, "Exception " + e.toString());
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(TAG, volleyError.getMessage(), volleyError);
			}
		});

		NetUtil.addRequest(getActivity(), ecouponListRequest);
	}
	
	private void upparamdata() {
		// Sent as a one-element array; an id "K12" gives {"kiosk_id":["K12"]}. Each call replaces
		// the earlier value.
		JSONArray kiosk_id = new JSONArray();  
		try {
			kiosk_id.put(mKiosk.getKiosk_id());
			param.put("kiosk_id", kiosk_id);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Clears the coupon container, then adds one view per coupon. The icon shows only when the
	 * list has entries, and nothing is added once the fragment has no activity.
	 */
	public void initEcoupon(){
		Log.i(TAG, "initEcoupon()");
		group_ecoupon.removeAllViews();
		
		if (ecouponList==null||ecouponList.size()==0) {
			ecoupon.setVisibility(View.GONE);
			return;
		}else
			ecoupon.setVisibility(View.VISIBLE);
		
		if(getActivity()==null)
			return;
		
		for (Ecoupon ecoupon : ecouponList) {
			View view = getEcoouponView(ecoupon);
			group_ecoupon.addView(view);
		}
		
		
	}

	/**
	 * Builds the row from ViewUtil and makes a click open the coupon's detail. A surprise coupon
	 * is passed by id with its start and end times; any other coupon is passed as the whole
	 * object. This fragment is set as the detail's parent.
	 */
	private View getEcoouponView(final Ecoupon ecoupon) {
		View parent = ViewUtil.getEcouponView(getActivity(), ecoupon);
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//go to Ecoupon Details Fragment
				EcouponDetailFragment ecouponDetailFragment = new EcouponDetailFragment();
				ecouponDetailFragment.initFragment();
				if (ecoupon.isSurprise())
					ecouponDetailFragment.setSurpriseId(ecoupon.getEcoupon_id(), ecoupon.geteCouponStartTime(), ecoupon.geteCouponEndTime());
				else
					ecouponDetailFragment.setEcoupon(ecoupon);
				ecouponDetailFragment.setParentFragment(thisFragment);
				mListener.onFragmentInteraction(ecouponDetailFragment, FragmentNavigationController.TO_ECOUPON_DETAIL, thisFragment);
			}
		});

		return parent;
	}
	
	/**
	 * Read only when no kiosk is set at the time initData runs.
	 */
	public void setOptionalEntityCode(String entityCode){
		optionalEntityCode = entityCode;
	}
	
	public void setOptionalLanguage(String lang){
		optionalLanguage = lang;
	}
}
