/*
 * Shows one shop's detail screen: name, location, a description that can be collapsed, a
 * merchandise list, a paged image gallery with dot indicators, and a row of e-coupon cards.
 * onCreateView binds the views and then either uses a Shop already handed in through setData or
 * setShop, or downloads the shop list and picks the shop by id or by entity code. The response
 * handler fills the views through initData and then starts the e-coupon request. E-coupons load
 * only for users who have been to the park. If the shared request body has no token yet, the
 * device is registered first and the coupon request is retried. Clicks on the park-map row and on
 * coupon cards hand navigation to mListener.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.ShopImageViewPageAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.domain.Shop;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.util.ViewUtil;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailFragment extends AdsBaseFragment implements View.OnClickListener {

	private String						TAG				= "ADS ShopDetail";
	private View						rootView;
	/**
	 * Both endpoints are read once, when the fragment is constructed.
	 */
	private String						url_shop		= ApiUtil.getAPI_getShopList();
	private String						url_list		= ApiUtil.getAPI_GeteCouponList();
	/**
	 * Null until a caller sets it or a fetch response matches a shop; initData does nothing while
	 * it is null.
	 */
	private Shop						mShop;
	/**
	 * Lookup keys for when no Shop is given: shopId wins, and optionalEntityCode with
	 * optionalLanguage is used only when shopId is null or empty.
	 */
	private String						shopId;
	private String						optionalEntityCode;
	private String						optionalLanguage;
	private ViewPager					imagePager;
	private LinearLayout				indicater;
	/**
	 * Stays null when the shop has at most one image, because initIndicator returns before
	 * creating it.
	 */
	private ImageView[]					indicator_imgs;
	private ImageView					locationButton;
	private ImageView					ecoupon;
	private TextView					location;
	private TextView					name;
	private TextView					discription;
	private LinearLayout				discription_more;
	private LinearLayout				goods;
	private RelativeLayout				goods_group;
	private LinearLayout				parkmap;
	private LinearLayout				group_ecoupon;
	private Gson						gson			= new Gson();
	/**
	 * Assigned only when a coupon response holds a non-empty list, so null here means coupons must
	 * still be fetched.
	 */
	private ArrayList<Ecoupon>			ecouponList;
	private JsonObjectRequest			ecouponListRequest;
	DisplayImageOptions					options			= new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
																.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Kept so the anonymous coupon click listener can pass this fragment as the detail screen's
	 * parent.
	 */
	private AdsBaseFragment				thisFragment	= this;
	/**
	 * Request body built lazily by getEcouponData and reused for every coupon request; the token
	 * and shop_id are written into it.
	 */
	private JSONObject					param;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.detail_shop, container, false);

		initView();
		initTitleBar();
		initFont();

		// A fetch is started only when no shop was handed in; with no id and no entity code
		// nothing is requested, and the views stay empty.
		if (mShop == null ) {
			if (shopId != null && shopId.equals("")==false) {
				getShopById(shopId);
			} else if (optionalEntityCode != null && optionalEntityCode.isEmpty() == false) {
				getShopByEntityCode(optionalEntityCode, optionalLanguage);
			}
		} else if (mShop != null && ecouponList == null ) {
			getEcouponData();
		}

		// Fills the views right away for a preset shop; for fetched shops it is called again from
		// the response handlers.
		initData();
		return rootView;
	}

	private void initView() {
		imagePager = (ViewPager) rootView.findViewById(R.id.imagePager);
		indicater = (LinearLayout) rootView.findViewById(R.id.indicater);
		locationButton = (ImageView) rootView.findViewById(R.id.locationButton);
		ecoupon = (ImageView) rootView.findViewById(R.id.ecoupon);
		location = (TextView) rootView.findViewById(R.id.location);
		name = (TextView) rootView.findViewById(R.id.name);
		discription = (TextView) rootView.findViewById(R.id.discription);
		discription_more = (LinearLayout) rootView.findViewById(R.id.discription_more);
		goods = (LinearLayout) rootView.findViewById(R.id.goods);
		goods_group = (RelativeLayout) rootView.findViewById(R.id.goods_group);
		group_ecoupon = (LinearLayout) rootView.findViewById(R.id.group_ecoupon);
		parkmap = (LinearLayout) rootView.findViewById(R.id.parkmap);
		parkmap.setOnClickListener(this);
		discription_more.setOnClickListener(this);
		// The coupon icon stays hidden until initEcoupon finds at least one coupon.
		ecoupon.setVisibility(View.GONE);
		
		
		if (Settings.isMapFunction()) {
			locationButton.setVisibility(View.VISIBLE);
		} else {
			
			locationButton.setVisibility(View.GONE);
		}
		
	}

	private void initTitleBar() {
		title = getResources().getString(R.string.MA_ECOUPON_TITLE);

		setupNavigationBarUI(R.id.titlebar, rootView);

		// A Back event shows a back button; any other event shows the left menu button.
		if (titleBarEvent == OPTitleBarEventListener.OPTitleBarEvent.Back) {
			setupBackNavigationButton();
		} else {
			setupLeftMenuNavigationButton();
		}
		setupMoreNavigationButton();

		offsetViewForStatusBar(rootView);
	}

	private void initFont() {
		name.setTypeface(FontUtil.getFont(getActivity(), 2));
		discription.setTypeface(FontUtil.getFont(getActivity(), 3));
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// Returning here is normal before a fetch completes, because the response handlers call
		// initData again.
		if (mShop == null) {
			return;
		}
		titleBarViewLayout.setTitleBarTitle(mShop.getName());
		location.setText(mShop.getLocation().getName());
		name.setText(mShop.getName());
		discription.setText(mShop.getDescription());

		// Each merchandise item becomes one gray TextView appended to goods; the whole group is
		// hidden when the list is null or empty.
		if (mShop.getMerchandises() == null || mShop.getMerchandises().size() == 0) {
			goods_group.setVisibility(View.GONE);
		} else {
			for (Shop.item lineItem : mShop.getMerchandises()) {
				TextView textView = new TextView(getActivity());
				textView.setText(lineItem.getName());

				textView.setTextColor(getResources().getColor(R.color.gray_1));
				textView.setTypeface(FontUtil.getFont(getActivity(), 3));
				goods.addView(textView);
			}

		}
		initMore();
		initViewPage();
		initEcoupon();
	}

	private void initMore() {

		// Collapse the description to two lines once its laid-out line count is known
		discription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Removes itself first so the check runs only on the first layout. With three or more
			// lines, for example five, the text is clipped to two and the "more" row stays
			// visible. With one or two lines the "more" row is hidden.
			public void onGlobalLayout() {
				discription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.i(TAG, "getLineCount() = " + discription.getLineCount());
				if (discription.getLineCount() >= 3) {
					 discription.setMaxLines(2); 
				} else {
					discription_more.setVisibility(View.GONE);
				}			   
			}
		});
	}

	private void initViewPage() {
		// One blank, stretch-to-fit ImageView is created per shop image and passed to the adapter
		// together with the image URLs, in the same order.
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < mShop.getImages().size(); i++) {
			ImageView img = new ImageView(getActivity());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(img);
		}
		imagePager.setAdapter(new ShopImageViewPageAdapter(mShop.getImagesUrl(), imageViews, null));
		imagePager.setOnPageChangeListener(new MyListener());
		// Built before setCurrentItem(0); with a fresh adapter the current item is already 0, so
		// dot 0 starts highlighted.
		initIndicator();
		imagePager.setCurrentItem(0);
	}

	private void initIndicator() {
		// Zero or one image gets no dots.
		if (mShop.getImages().size() <= 1) {
			return;
		}
		indicater.removeAllViews();
		indicator_imgs = new ImageView[mShop.getImages().size()];
		for (int i = 0; i < mShop.getImages().size(); i++) {
			ImageView img = new ImageView(getActivity());
			// Each dot is 16x16 pixels with 7 pixels of margin on the sides and 10 pixels above
			// and below.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(16, 16);
			p.setMargins(7, 10, 7, 10);
			img.setLayoutParams(p);
			indicator_imgs[i] = img;
			if (i == imagePager.getCurrentItem()) {
				indicator_imgs[i].setBackgroundResource(R.drawable.dot_w);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);
			}
			indicater.addView(indicator_imgs[i]);
		}
	}

	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot and then highlights the selected one; with three images and page 2
			// selected, dots 0 and 1 use dot_1 and dot 2 uses dot_w.
			for (int i = 0; i < indicator_imgs.length; i++) {
				indicator_imgs[i].setBackgroundResource(R.drawable.dot_1);
			}
			indicator_imgs[position].setBackgroundResource(R.drawable.dot_w);
		}

	}

	@Override
	public int getTopVieGroupID() {
		return 0;
	}

	@Override
	public void didOPTitleBarEventReceived(Fragment senderController, OPTitleBarEventListener.OPTitleBarEvent eventType) {
		super.didOPTitleBarEventReceived(senderController, eventType);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.discription_more) {
			// Expanding allows up to 30 lines, and the "more" row is removed for good.
			discription.setMaxLines(30);
			discription_more.setVisibility(View.GONE);
		} else if (viewId == R.id.parkmap && mShop != null) {
			String entityCode = null;
			// Any exception from the entity chain, such as a null entity, is swallowed and leaves
			// entityCode null.
			try {
				entityCode = mShop.getEntity().getEntityCode();
			} catch (Exception e) {
			}
			// Fall back to the shop id when no entity code is available
			if (entityCode == null || entityCode.isEmpty()) {
				entityCode = mShop.get_id();
			}
			
			 String eventLabel = String.format("MA_SHOPPING_%s_TO_PARK_MAP", mShop.getName());
	            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventLabel, 0L);
	            
			// No fragment is passed; the navigation controller receives the entity code or shop id
			// as its payload.
			mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP, entityCode);
		}

	}

	@Override
	public void setData(Object data) {
		// Values that are not a Shop are ignored.
		if (data instanceof Shop) {
			mShop = (Shop) data;
		}
	}

	/**
	 * Takes effect only if called before onCreateView, which reads shopId to decide what to fetch.
	 */
	public void setId(String shopId) {
		this.shopId = shopId;
	}

	public void setShop(Shop mShop) {
		this.mShop = mShop;
	}

	/**
	 * Downloads the whole shop list and picks the match locally. Network errors are only logged,
	 * so the screen stays empty.
	 */
	private void getShopById(final String id) {
		Log.i(TAG, "getShopById()");

		JSONObject jsonRequest = ApiUtil.getAPI_getShopList_param(getActivity());
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Response.Error " + error.getMessage(), error);
			}
		};

		Response.Listener<JSONObject> shopListListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, "getShopList() success");
				Log.d(TAG, "response = " + response);
				try {
					// The status must be the integer 1; any other type makes the cast throw, and
					// the exception is logged below.
					int requestStatus = (Integer) response.get("status");
					if (requestStatus == 1) {
						JSONArray jsonArray = response.getJSONArray("data");
						ArrayList<Shop> shopsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Shop>>() {
						}.getType());
						Log.i(TAG, "shopsList size =  " + shopsList.size());

						// Becomes null when no shop has this id; initData then returns early and
						// no coupon request is made.
						mShop = filterShop(shopsList, id);
						
						initData();
						if (mShop != null && ecouponList == null) {
							getEcouponData();
						}
					} else {
						return;
					}
				} catch (Exception ex) {
					Log.i(TAG, "Exception " + ex.toString());
				}
			}
		};
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url_shop, jsonRequest, shopListListener, errorListener);
		NetUtil.addRequest(getActivity(), jsonObjRequest);
	}

	private void getShopByEntityCode(final String entityCode, String language) {
		JSONObject jsonRequest = ApiUtil.getAPI_getShopList_param(getActivity());
		try {
			// With org.json, putting a null language removes the "lang" key instead of storing
			// null.
			jsonRequest.put("lang", language);
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Response.Error " + error.getMessage(), error);
			}
		};

		Response.Listener<JSONObject> shopListListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int requestStatus = (Integer) response.get("status");
					if (requestStatus == 1) {
						JSONArray jsonArray = response.getJSONArray("data");
						ArrayList<Shop> shopsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Shop>>() {
						}.getType());

						// Same flow as getShopById, but the match is found by entity code.
						mShop = filterShopByEntityCode(shopsList, entityCode);
						initData();
						if (mShop != null && ecouponList == null) {
							getEcouponData();
						}
					} else {
						return;
					}
				} catch (Exception ex) {
					Log.i(TAG, "Exception " + ex.toString());
				}
			}
		};

		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url_shop, jsonRequest, shopListListener, errorListener);
		NetUtil.addRequest(getActivity(), jsonObjRequest);
	}

	/**
	 * Returns the first shop whose entity code equals the given one, or null. Shops without an
	 * entity or without a code are skipped.
	 */
	private Shop filterShopByEntityCode(final ArrayList<Shop> shopList, final String entityCode) {
		Log.i(TAG, "filterShop()");
		for (Shop item : shopList) {
			if (item.getEntity() != null && item.getEntity().getEntityCode() != null && entityCode.equals(item.getEntity().getEntityCode())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the first shop whose _id equals id, or null if none does.
	 */
	private Shop filterShop(final ArrayList<Shop> shopList, final String id) {
		Log.i(TAG, "filterShop()");
		for (Shop item : shopList) {
			if (item.get_id() != null && item.get_id().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private void getEcouponData() {
		Log.i(TAG, "getEcouponData()");

		// Users who have not been to the park get no coupons, so ecouponList stays null.
		if (UserManager.getInstance(getActivity()).hasUserBeenToPark() == false) {
			return;
		}
		if (param == null) {
			param = PostUtil.getParam(getActivity());
		}
		// Stays "0" when param has no token or reading it throws, and that sends the flow down the
		// registration branch.
		String token = "0";
		try {
			token = param.get("token").toString();
		} catch (Exception e) {}
		// No token yet: register the device first, then retry
		if (token.equals("0")) {
			// Registration sends a freshly built PostUtil param. On success the token is stored
			// both globally and in param, and the recursive call then takes the else branch. A
			// response without a token makes get throw, which is only logged, so no retry happens.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiUtil.getAPI_RegisterUserDevice(), PostUtil.getParam(getActivity()),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, response.toString());
							try {
								if (response.get("token") == null) {
									return;
								}
								String tokenString = response.get("token").toString();
								PostUtil.setToken(tokenString);
								param.put("token", tokenString);
								Log.i(TAG, "token " + tokenString);
								getEcouponData();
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
			NetUtil.addRequest(getActivity(), jsonObjectRequest);
		} else {
			// Writes the shop_id array into param before the request is built.
			upparamdata();
			Log.i(TAG, "param = " + param.toString());
			ecouponListRequest = new JsonObjectRequest(url_list, param, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.d(TAG, response.toString());
					try {
						// Unlike the shop list, this endpoint signals success with the string
						// "success", not the number 1.
						if (response.get("status").equals("success") == false) {
							return;
						}
						JSONArray jsonArray = response.getJSONArray("list");
						ArrayList<Ecoupon> ecouponList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Ecoupon>>() {
						}.getType());
						Log.i(TAG, "ecouponList size =  " + ecouponList.size());
						// An empty list leaves the field null, so a later view recreation asks for
						// coupons again.
						if (ecouponList != null && ecouponList.size() > 0) {
							ShopDetailFragment.this.ecouponList = ecouponList;
							initEcoupon();
						}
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
			NetUtil.addRequest(getActivity(), ecouponListRequest);
		}
	}

	/**
	 * Replaces shop_id in param with a one-element array holding the shop's getParentLang value,
	 * or an empty array when there is no shop.
	 */
	private void upparamdata() {
		JSONArray jsonArray = new JSONArray();
		if (mShop != null) {
			jsonArray.put(mShop.getParentLang());
		}
		Log.i(TAG, "upparamdata() shop_id = " + jsonArray);
		try {
			param.put("shop_id", jsonArray);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Clears the earlier cards on every call, so repeated calls do not stack duplicates.
	 */
	public void initEcoupon() {
		Log.i(TAG, "initEcoupon()");
		group_ecoupon.removeAllViews();

		if (ecouponList == null || ecouponList.size() == 0) {
			ecoupon.setVisibility(View.GONE);
			return;
		}
		ecoupon.setVisibility(View.VISIBLE);

		// The icon is updated before this check, but cards need an Activity context, so they are
		// skipped once the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		for (final Ecoupon ecoupon : ecouponList) {
			group_ecoupon.addView(getEcoouponView(ecoupon));
		}
	}

	/**
	 * Opens a new detail fragment for the clicked coupon. Surprise coupons are passed by id and
	 * time window, and all others are passed as the whole object. The third navigation argument is
	 * the anonymous listener, because this inside it refers to the listener, not the fragment.
	 */
	private View getEcoouponView(final Ecoupon ecoupon) {
		View ecouponView = ViewUtil.getEcouponView(getActivity(), ecoupon);
		ecouponView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EcouponDetailFragment fragment = new EcouponDetailFragment();
				fragment.initFragment();
				if (ecoupon.isSurprise()) {
					fragment.setSurpriseId(ecoupon.getEcoupon_id(), ecoupon.geteCouponStartTime(), ecoupon.geteCouponEndTime());
				} else {
					fragment.setEcoupon(ecoupon);
				}
				fragment.setParentFragment(thisFragment);
				mListener.onFragmentInteraction(fragment, FragmentNavigationController.TO_ECOUPON_DETAIL, this);
			}
		});
		return ecouponView;
	}

	/**
	 * Used only when no shop id was set, as the fallback lookup in onCreateView.
	 */
	public void setOptionalEntityCode(String optionalEntityCode) {
		this.optionalEntityCode = optionalEntityCode;
	}

	public void setOptionalLanguage(String optionalLanguage) {
		this.optionalLanguage = optionalLanguage;
	}

}
