/*
 * Shows the detail page for one restaurant and lets the user open its menu, a booking link, a
 * remote queue screen, the park map and its e-coupons. The restaurant comes from setRestaurant, or
 * onCreateView fetches the full restaurant list and picks the entry matching the id from setData
 * or, failing that, the code from setOptionalEntityCode. initData then fills the rows, hides empty
 * ones, builds the image pager with its dots and starts the e-coupon request. That request first
 * registers the device when no token is cached. Every click goes through onClick, which dispatches
 * on the view id.
 */
package com.talbenia.opmobileadslib.fragments;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.ImageViewPageAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.domain.RestaurantMenuFeature;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.util.ViewUtil;
import com.talbenia.opmobileadslib.view.PriceBarView;
import com.talbenia.opsharedlib.activity.ActivityNavigationManager;
import com.talbenia.opsharedlib.activity.EnhancementCustomDialogActivity;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.model.gulu.GuluSchemeResponse;
import com.talbenia.opsharedlib.network.GuluNetworkUtils;
import com.talbenia.opsharedlib.network.GuluRequestBuilder;
import com.talbenia.opsharedlib.util.EnhancementCustomDialogDefinition;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantDetailFragment extends AdsBaseFragment implements View.OnClickListener{
	/**
	 * Log tag used by every log call in this fragment.
	 */
	private String TAG = "RestaurantDetailFragment";
	private View rootView;
	private ViewPager imagePager;
	private LinearLayout indicater;
	private ImageView locationButton;
	private ImageView ecoupon;
	private TextView name;
	private TextView discription;
	private LinearLayout discription_more;
	private PriceBarView price;
	private TextView location;
	private TextView opening;
	private TextView service_type;
	private TextView payment_method;
	private TextView hotline;
	private LinearLayout group_book;
	/**
	 * Container for the remote queue entry. Its visibility is decided per restaurant in initData.
	 */
	LinearLayout mLl_detail_restaurant__remote_queue_container;
	private LinearLayout group_ecoupon;
	private LinearLayout parkmap;
	private TextView viewmenu;
	private TextView booknow;
	private JsonObjectRequest ecouponListRequest;
	/**
	 * Evaluated once when the fragment is constructed and used only by the e-coupon list request.
	 */
	private String url_list = ApiUtil.getAPI_GeteCouponList();
	private String restaurantId;
	private String optionalLanguage;
	private String optionalEntityCode;
	/**
	 * Post parameters for the e-coupon request. They are built lazily once and then reused, so the
	 * token and restaurant_id written into them persist across calls.
	 */
	private JSONObject param;
	private Gson gson = new Gson();
	/**
	 * Lets anonymous listeners pass the fragment itself, because inside them `this` refers to the
	 * listener.
	 */
	private AdsBaseFragment thisFragment = this;
	private ArrayList<Ecoupon> ecouponList;
	private Restaurant mRestaurant;
	/**
	 * One dot per image. This stays null until initIndicator runs with more than one image.
	 */
	private ImageView[] indicator_imgs;
	private ArrayList<RestaurantMenuFeature> featureList;
	private HashMap<String,String> featureMap;
	private RelativeLayout group_price;
	private RelativeLayout group_location;
	private RelativeLayout group_hours;
	private RelativeLayout group_service;
	private RelativeLayout group_payment;
	private RelativeLayout group_hotline;

	/**
	 * The feature list and map are only stored here, to be handed to the menu fragment when the
	 * menu is opened.
	 */
	public void setFeature(ArrayList<RestaurantMenuFeature> featureList, HashMap<String,String> featureMap){
		this.featureList = featureList;
		this.featureMap = featureMap;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG,"onCreate()");
		super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG,"onCreateView()");
		rootView =  inflater.inflate(R.layout.detail_restaurant, container, false);
		
		initView();
		initTitleBar();
		initFont();
        // restaurantId takes precedence, so the entity code is used only when no id was given
        // through setData.
        if(restaurantId!=null){
        	getRestaurantFromId(restaurantId);
        }else if(optionalEntityCode!=null){
        	getRestaurantFromEntityCode(optionalEntityCode);
        }
		initData();
		
		return rootView;
    }

    private void initView(){
    	imagePager = (ViewPager)rootView.findViewById(R.id.imagePager);
    	indicater = (LinearLayout)rootView.findViewById(R.id.indicater);
    	locationButton = (ImageView)rootView.findViewById(R.id.locationButton);
    	ecoupon = (ImageView)rootView.findViewById(R.id.ecoupon);
    	name = (TextView)rootView.findViewById(R.id.name);
    	discription = (TextView)rootView.findViewById(R.id.discription);
    	discription_more = (LinearLayout)rootView.findViewById(R.id.discription_more);
    	price = (PriceBarView)rootView.findViewById(R.id.price);
    	location = (TextView)rootView.findViewById(R.id.location);
    	opening = (TextView)rootView.findViewById(R.id.opening);
    	service_type = (TextView)rootView.findViewById(R.id.service_type);
    	payment_method = (TextView)rootView.findViewById(R.id.payment_method);
    	hotline = (TextView)rootView.findViewById(R.id.hotline);
    	viewmenu = (TextView)rootView.findViewById(R.id.viewmenu);
    	booknow = (TextView)rootView.findViewById(R.id.booknow);
    	group_book = (LinearLayout)rootView.findViewById(R.id.group_book);
        mLl_detail_restaurant__remote_queue_container = (LinearLayout)rootView.findViewById(R.id.ll_detail_restaurant__remote_queue_container);
    	group_ecoupon = (LinearLayout)rootView.findViewById(R.id.group_ecoupon);
    	parkmap = (LinearLayout)rootView.findViewById(R.id.parkmap);
    	
    	group_price = (RelativeLayout)rootView.findViewById(R.id.group_price);
    	group_location = (RelativeLayout)rootView.findViewById(R.id.group_location);
    	group_hours = (RelativeLayout)rootView.findViewById(R.id.group_hours);
    	group_service = (RelativeLayout)rootView.findViewById(R.id.group_service);
    	group_payment = (RelativeLayout)rootView.findViewById(R.id.group_payment);
    	group_hotline = (RelativeLayout)rootView.findViewById(R.id.group_hotline);

    	// All six listeners go to this fragment's onClick, which tells them apart by view id.
    	discription_more.setOnClickListener(this);
    	viewmenu.setOnClickListener(this);
    	group_book.setOnClickListener(this);
    	mLl_detail_restaurant__remote_queue_container.setOnClickListener(this);
    	locationButton.setOnClickListener(this);
    	parkmap.setOnClickListener(this);
    	
    	// The e-coupon icon stays hidden until initEcoupon receives a non-empty list.
    	ecoupon.setVisibility(View.GONE);
    	if(Settings.isMapFunction()){
    		locationButton.setVisibility(View.VISIBLE);
    	}else{
    		locationButton.setVisibility(View.GONE);
    	}

    }

	/**
	 * A Back event gets a back button and any other event gets the left menu button. The more
	 * button is added in both cases.
	 */
	private void initTitleBar() {
		title = getResources().getString(R.string.ma_restaurant);
		setupNavigationBarUI(R.id.titlebar, rootView);
		if (titleBarEvent == OPTitleBarEventListener.OPTitleBarEvent.Back) {
            setupBackNavigationButton();
		}
		else{
            setupLeftMenuNavigationButton();
		}
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
		setTitleBarEventListener(FragmentNavigationController.INSTANCE());
	}

	private void initFont(){
		name.setTypeface(FontUtil.getFont(getActivity(), 2));
		discription.setTypeface(FontUtil.getFont(getActivity(), 3));
		location.setTypeface(FontUtil.getFont(getActivity(), 4));
		opening.setTypeface(FontUtil.getFont(getActivity(), 4));
		service_type.setTypeface(FontUtil.getFont(getActivity(), 4));
		payment_method.setTypeface(FontUtil.getFont(getActivity(), 4));
		hotline.setTypeface(FontUtil.getFont(getActivity(), 4));
		booknow.setTypeface(FontUtil.getFont(getActivity(), 4));
	}

	/**
	 * Safe to call more than once: it only sets texts and visibilities, and it rebuilds the pager
	 * and refetches coupons each time.
	 */
	private void initData(){

		if(mRestaurant==null)return;
		
		titleBarViewLayout.setTitleBarTitle(mRestaurant.getCaption());

		name.setText(mRestaurant.getCaption());
		discription.setText(mRestaurant.getContent());
		location.setText(mRestaurant.getLocation());
		opening.setText(mRestaurant.getOpening_hour());
		service_type.setText(mRestaurant.getService_types());
		payment_method.setText(mRestaurant.getPayment_method());
		hotline.setText(mRestaurant.getReservation_hotline());
		
		// A null or empty price indicator hides the whole price row. Otherwise the value is parsed
		// as an integer, so "3" sets progress 3 and a non-numeric value throws
		// NumberFormatException.
		if(mRestaurant.getPrice_tips_ind()==null || mRestaurant.getPrice_tips_ind().equals("")){
			group_price.setVisibility(View.GONE);
		}else{
			price.setProgress(Integer.parseInt(mRestaurant.getPrice_tips_ind()));
		}
		// The same rule applies to location, hours, service, payment and hotline: a null or empty
		// value hides that row's group, while the text itself was already set above.
		if(mRestaurant.getLocation()==null || mRestaurant.getLocation().equals("")){
			group_location.setVisibility(View.GONE);
		}
		if(mRestaurant.getOpening_hour()==null || mRestaurant.getOpening_hour().equals("")){
			group_hours.setVisibility(View.GONE);
		}
		if(mRestaurant.getService_types()==null || mRestaurant.getService_types().equals("")){
			group_service.setVisibility(View.GONE);
		}
		if(mRestaurant.getPayment_method()==null || mRestaurant.getPayment_method().equals("")){
			group_payment.setVisibility(View.GONE);
		}
		if(mRestaurant.getReservation_hotline()==null || mRestaurant.getReservation_hotline().equals("")){
			group_hotline.setVisibility(View.GONE);
		}
		
		if(!mRestaurant.isBooking_now()){
			group_book.setVisibility(View.GONE);
		}

        // Compares the code that getGuluRestCode maps from the restaurant id with
        // GULU_REST_CODE_OCEAN_PARK. A match hides the remote queue entry, and any other code
        // shows it.
        if(EnhancementCustomDialogDefinition.getGuluRestCode(mRestaurant.getRestaurant_id())
				.equals(EnhancementCustomDialogDefinition.GULU_REST_CODE_OCEAN_PARK)){
            mLl_detail_restaurant__remote_queue_container.setVisibility(View.GONE);
        }else {
            mLl_detail_restaurant__remote_queue_container.setVisibility(View.VISIBLE);
        }

		// Only a value of 0 hides the menu link; any other value keeps it.
		if(mRestaurant.getHas_menu()==0){
			viewmenu.setVisibility(View.GONE);
		}
			
		initMore();
		initViewPage();
       
		getEcouponData();
	}
	
	/**
	 * The line count is known only after layout, so the check waits for the first global layout
	 * and then removes its own listener so it runs once. Five lines, for example, are cut to two
	 * with the "more" control left visible, and onClick later raises the limit to ten. Two lines
	 * hide the control.
	 */
	private void initMore(){
		
	       ViewTreeObserver vto = discription.getViewTreeObserver(); 
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
           @Override 
           public void onGlobalLayout() {  
                  discription.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
                  Log.i(TAG,"getLineCount() = "+discription.getLineCount());
    	           if(discription.getLineCount()>=3){
    	        	   discription.setMaxLines(2); 
    	           }else{
    	        	   discription_more.setVisibility(View.GONE);
    	           }
          } 
      });						

	}
	
	/**
	 * Builds one cropped ImageView per image URL, and the adapter pairs the URLs with the views by
	 * position.
	 */
	private void initViewPage(){
		ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
    	for(int i=0;i<mRestaurant.getImages().size();i++){
    		ImageView imageView = new ImageView(getActivity());
    		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		imagelist.add(imageView);
    	} 

    	// With no images, a placeholder view is added along with an empty URL in the restaurant's
    	// own image list, which keeps both lists the same size. Because that entry stays in the
    	// list, a later call finds one image and adds nothing more.
    	if (imagelist.size() == 0) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imagelist.add(imageView);
			mRestaurant.getImages().add("");
		}
		imagePager.setAdapter(new ImageViewPageAdapter(mRestaurant.getImages(), imagelist, null));
    	imagePager.setOnPageChangeListener(new MyListener());
    	initIndicator();
		imagePager.setCurrentItem(0);
    
	}
	
    /**
     * With zero or one image no dots are drawn and indicator_imgs keeps its previous value. With
     * three images and page 0 current, the first dot gets dot_w and the other two get dot_1. Each
     * dot is 16 by 16 pixels with 7 and 10 pixel margins.
     */
    private void initIndicator() {
    	if(mRestaurant.getImages().size()<=1)return;
		indicater.removeAllViews();
		indicator_imgs = new ImageView[mRestaurant.getImages().size()];
        for (int i = 0; i < mRestaurant.getImages().size(); i++) {
            ImageView imgView = new ImageView(getActivity());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(16,16);
            params.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params);
            indicator_imgs[i] = imgView;
            if (i == imagePager.getCurrentItem()) {
                indicator_imgs[i].setBackgroundResource(R.drawable.dot_w);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);
            }
			indicater.addView(indicator_imgs[i]);
        }
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEventListener.OPTitleBarEvent titleBarEvent) {
        Log.i(TAG, "didOPTitleBarEventReceived " + titleBarEvent);
        super.didOPTitleBarEventReceived(fragment, titleBarEvent);
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume()");
      super.onResume();          
    }

	/**
	 * Only page selection matters here. The scroll callbacks are left empty.
	 */
	private class MyListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// All dots are reset first, so exactly one dot is highlighted. This relies on
			// indicator_imgs holding one entry per page.
			for (int i = 0; i < indicator_imgs.length; i++) {
	            indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);;
	        }
	        indicator_imgs[position].setBackgroundResource(R.drawable.dot_w);
		}
		
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Expanding raises the line limit to ten and removes the control, so the text cannot be
		// collapsed again.
		if (viewId == R.id.discription_more) {
                discription.setMaxLines(10); 
                discription_more.setVisibility(View.GONE);
		} else if (viewId == R.id.viewmenu) {
                // The menu fragment receives the restaurant and the stored features before
                // initFragment runs, and it is then shown through mListener.
                RestaurantMenuListFragment menuListFragment = new RestaurantMenuListFragment();
                menuListFragment.setRestaurant(mRestaurant);
                menuListFragment.setFeature(featureList, featureMap);
                menuListFragment.initFragment();
                mListener.onFragmentInteraction(menuListFragment,FragmentNavigationController.TO_RESTAURANT_MENU,this);
		} else if (viewId == R.id.group_book) {
                // The link comes from a string resource, so every restaurant opens the same
                // booking address.
                openBrowser(getString(R.string.MA_BOOK_NOW_LINK));
		} else if (viewId == R.id.ll_detail_restaurant__remote_queue_container) {
                // The scheme request runs on the io scheduler and delivers results on the main
                // thread, where the Toast and the activity launch need to run.
                GuluRequestBuilder.getGuluScheme(
                        EnhancementCustomDialogDefinition.getGuluRestCode(mRestaurant.getRestaurant_id())
                        , "getRestQueue"
                        , GuluNetworkUtils.ANDROID
                        , GuluNetworkUtils.OCEAN_PARK)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<GuluSchemeResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "getGuluScheme onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(GuluSchemeResponse response) {
                                Log.d(TAG, "GuluSchemeResponse " + response.toString());
                                // Both a failed call (onError) and a non-zero error code show the
                                // same network error toast. Only error code 0 opens the dialog
                                // activity with the response.
                                if (response == null || response.getErrorCode() != 0) {
                                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    ActivityNavigationManager.goEnhancementCustomDialog(getActivity(), EnhancementCustomDialogActivity.Type.GULU, response);
                                }
                            }
                        });
		} else if ((viewId == R.id.locationButton || viewId == R.id.parkmap) && mListener != null && mRestaurant != null) {
                    // The map target prefers map_location and falls back to the restaurant id when
                    // that is null or empty.
                    String id = mRestaurant.getMap_location();
                    if(mRestaurant.getMap_location()==null || mRestaurant.getMap_location().isEmpty()){
                        id = mRestaurant.getRestaurant_id();
                    }

                    // A caption of "Cafe", for example, gives the label
                    // MA_RESTAUTANT_Cafe_TO_PARK_MAP.
                    String logLabel = String.format("MA_RESTAUTANT_%s_TO_PARK_MAP", mRestaurant.getCaption());
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, logLabel, 0L);

                    mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP, id);
		}
	}

	/**
	 * Opens the URL with ACTION_VIEW. startActivity throws ActivityNotFoundException when no app
	 * can handle it.
	 */
	private void openBrowser(String url){
        Uri uri = Uri.parse(url);    
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);              
        startActivity(intent); 
	}

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes the map branch of onClick a no-op after the fragment is
        // detached.
        mListener = null;
    }

    @Override
	public int getTopVieGroupID() {
		return 0;
	}
	@Override 
	public void setData(Object data) {
		// Only a String is taken as the restaurant id; any other value is ignored and leaves restaurantId
		// unchanged.
		if(data instanceof String){
			restaurantId = (String) data;
		}
	}
	/**
	 * This must be called before onCreateView for the views to be filled on creation. Otherwise
	 * the fetched list supplies the restaurant later.
	 */
	public void setRestaurant(Restaurant res) {
		this.mRestaurant = res;
	}

	/**
	 * E-coupons are requested only for users who have been to the park. Everyone else sees no
	 * coupon icon or list.
	 */
	private void getEcouponData() {
		Log.i(TAG,"getData()");

		if (!UserManager.getInstance(getActivity()).hasUserBeenToPark()) {
			return;
		}

		if (param == null) {
			param = PostUtil.getParam(getActivity());
		}

		// Defaults to "0" when param has no token, because JSONObject.get throws for a missing key
		// and the catch keeps the default.
		String token = "0";
		try {
			token = param.get("token").toString();
		} catch (Exception e) {
		}

		// without a token, register the device first and retry afterwards
		if (token.equals("0")) {
			JsonObjectRequest registerUesrDevice = new JsonObjectRequest(
					ApiUtil.getAPI_RegisterUserDevice(),
					PostUtil.getParam(getActivity()), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							Log.d(TAG, json.toString());
							try {
								// After the token is stored in PostUtil and in the cached param,
								// getEcouponData runs again. With the token no longer "0", that
								// second pass adds restaurant_id and requests the list.
								if (json.get("token") == null) {
									return;
								}
								String token = json.get("token").toString();
								PostUtil.setToken(token);
								param.put("token", token);
								Log.i(TAG, "token " + token);

								getEcouponData();

							} catch (Exception e) {
								Log.i(TAG, "Exception " + e.toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed registration is only logged, so no coupon request follows
							// until getEcouponData is called again.
							Log.e(TAG, error.getMessage(), error);
						}
					});
			NetUtil.addRequest(getActivity(), registerUesrDevice);
			return;
		} else {
			upparamdata();
		}
		Log.i(TAG, "param = " + param.toString());
		ecouponListRequest = new JsonObjectRequest(url_list, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						Log.d(TAG, json.toString());
						try {
							// Any status other than "success" ends here and leaves the coupon
							// views as they were.
							if (!json.get("status").equals("success")) {
								return;
							}

							ArrayList<Ecoupon> list = gson.fromJson(
									json.getJSONArray("list").toString(),
									new TypeToken<ArrayList<Ecoupon>>() {
									}.getType());
							Log.i(TAG, "ecouponList size =  " + list.size());
							// An empty list also leaves earlier coupons in place. Only a non-empty
							// list replaces ecouponList and redraws.
							if (list != null && list.size() > 0) {
								ecouponList = list;
								initEcoupon();
							}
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
		NetUtil.addRequest(getActivity(), ecouponListRequest);
	}

	private void upparamdata(){
		// The array holds one id, taken from the loaded restaurant if there is one, else from restaurantId;
		// with neither it is sent empty.
		JSONArray restaurant_id = new JSONArray();
		if(mRestaurant!=null){
			restaurant_id.put(mRestaurant.getRestaurant_id());
		}else if(restaurantId!=null){
			restaurant_id.put(restaurantId);
		}
		Log.i(TAG,"upparamdata() restaurant_id = "+restaurant_id);
		try{
			// JSONObject.put replaces any earlier restaurant_id, so reusing param across calls
			// does not accumulate ids.
			param.put("restaurant_id", restaurant_id);
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
	}

	public void initEcoupon(){
		Log.i(TAG,"initEcoupon()");

		// Clearing first means repeated calls redraw the list instead of appending duplicates.
		group_ecoupon.removeAllViews();
		
		if(ecouponList==null || ecouponList.size()==0){
			ecoupon.setVisibility(View.GONE);
			return;
		}else{
			ecoupon.setVisibility(View.VISIBLE);
		}
		
		// The visibility of the coupon icon is set before this check, but the rows need an
		// Activity as their context, so without one the list stays empty.
		if(getActivity()==null)return;

        for (final Ecoupon ecoupon : ecouponList) {
            group_ecoupon.addView(getEcoouponView(ecoupon));
        }
		
	}
	
	/**
	 * Each coupon view opens its own detail fragment. Surprise coupons are passed by id with start
	 * and end times, while others pass the whole Ecoupon object.
	 */
	private View getEcoouponView(final Ecoupon ecoupon){
		View view = ViewUtil.getEcouponView(getActivity(), ecoupon);
		
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				EcouponDetailFragment ecouponDetailFragment = new EcouponDetailFragment();
				ecouponDetailFragment.initFragment();
				if(ecoupon.isSurprise()){
					ecouponDetailFragment.setSurpriseId(ecoupon.getEcoupon_id(),ecoupon.geteCouponStartTime(),ecoupon.geteCouponEndTime());
				}else{
					ecouponDetailFragment.setEcoupon(ecoupon);
				}
				ecouponDetailFragment.setParentFragment(thisFragment);
				mListener.onFragmentInteraction(ecouponDetailFragment, FragmentNavigationController.TO_ECOUPON_DETAIL, this);
			}
			
		});
		
		return view;
	}

	/**
	 * Requests the whole restaurant list with the default post parameters and picks the match on
	 * the client side in filterData. The local param shadows the field, so the e-coupon parameters
	 * are left untouched.
	 */
	private void getRestaurantFromId(final String restaurantId){
		Log.i(TAG,"getRestaurantFromId() "+restaurantId);
		
		String url_list = ApiUtil.getAPI_GetRestaurantList();
    	
		JSONObject param=PostUtil.getParam(getActivity());
    	
    	ecouponListRequest = new JsonObjectRequest(url_list,param,
        	new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json){
            	Log.d(TAG, json.toString());
            	try {
                	if(!json.get("status").equals("success")){
                		return;
                	}

                	ArrayList<Restaurant> list = gson.fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<Restaurant>>(){}.getType());
    				Log.i(TAG,"Restaurant size =  "+list.size());
    				
    				// A non-success status or an empty list does nothing, so the page stays blank
    				// without going back. Only a non-empty list without a match triggers Back.
    				if(list!=null && list.size()>0){
        				filterData(list);
    				}
            	}catch (Exception e) {
            		Log.i(TAG,"Exception "+e.toString());
            	}

            }
        }, new Response.ErrorListener() {
            @Override 
            public void onErrorResponse(VolleyError error) {
            	Log.e(TAG, error.getMessage(), error);
            }
        });
        NetUtil.addRequest(getActivity(), ecouponListRequest);
    	
	}

	//optional requested filter
	private void getRestaurantFromEntityCode(final String code) {
		Log.i(TAG,"getRestaurantFromEntityCode() "+code);
		
		String url_list = ApiUtil.getAPI_GetRestaurantList();
    	
		JSONObject param=PostUtil.getParam(getActivity());
    	
    	ecouponListRequest = new JsonObjectRequest(url_list,param,
        	new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json){
            	Log.d(TAG, json.toString());
            	try {
                	if(!json.get("status").equals("success")){
                		return;
                	}

                	ArrayList<Restaurant> list = gson.fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<Restaurant>>(){}.getType());
    				Log.i(TAG,"Restaurant size =  "+list.size());
    				
    				if(list!=null && list.size()>0){
    					filterDataByEntityCode(list);
    				}
            	}catch (Exception e) {
            		Log.i(TAG,"Exception "+e.toString());
            	}

            }
        }, new Response.ErrorListener() {
            @Override 
            public void onErrorResponse(VolleyError error) {
            	Log.e(TAG, error.getMessage(), error);
            }
        });
        NetUtil.addRequest(getActivity(), ecouponListRequest);
    	
	}
	
	private void filterDataByEntityCode(ArrayList<Restaurant> list){
		Log.i(TAG,"filterData() "+restaurantId);
		boolean bFound = false;
		for(Restaurant res: list){
			Log.i(TAG,"filter "+res.toString());
			// Calling equals on the code means a restaurant with a null map_location simply does
			// not match. The first match wins.
			if(optionalEntityCode.equals(res.getMap_location())){
				setRestaurant(res);
				initData();
				bFound = true;
				break;
			}
		}
		
		// No match in a non-empty list sends a Back event, which leaves the detail page.
		if(!bFound){
			didOPTitleBarEventReceived(null,OPTitleBarEventListener.OPTitleBarEvent.Back);
		}
	}
	
	private void filterData(ArrayList<Restaurant> list){
		Log.i(TAG,"filterData() "+restaurantId);
		boolean bFound = false;
		for(Restaurant res: list){
			Log.i(TAG,"filter "+res.toString());
			// The first restaurant whose id equals restaurantId wins and later entries are ignored.
			if(res.getRestaurant_id().equals(restaurantId)){
				setRestaurant(res);
				initData();
				bFound = true;
				break;
			}
		}
		
		if(!bFound){
			didOPTitleBarEventReceived(null,OPTitleBarEventListener.OPTitleBarEvent.Back);
		}
		
	}

	/**
	 * The code is read only in onCreateView, and only when no restaurant id was set, so it must be
	 * set before the view is created.
	 */
	public void setOptionalEntityCode(String code) {
		this.optionalEntityCode = code;
	}

	public void setOptionalLanguage(String lang) {
		this.optionalLanguage = lang;
	}

}
