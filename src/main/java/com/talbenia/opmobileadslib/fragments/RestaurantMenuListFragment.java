/*
 * Shows the menu of one restaurant or kiosk. Before the view is created, the caller sets the
 * restaurant or kiosk and the feature icon data. onCreateView builds the title bar, posts
 * restaurant_id to the menu API once and then shows any cached categories. The response is
 * flattened from groups into one list of categories, each carrying its group's banner, and ordered
 * by menu type. Tapping a set opens a RestaurantSetDetailFragment; tapping an item with an image
 * opens a full-screen zoomable popup that lists the item's feature icons.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.RestaurantMenuListAdapter;
import com.talbenia.opmobileadslib.domain.Kiosk;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.domain.RestaurantMenu;
import com.talbenia.opmobileadslib.domain.RestaurantMenuCategory;
import com.talbenia.opmobileadslib.domain.RestaurantMenuCategoryList;
import com.talbenia.opmobileadslib.domain.RestaurantMenuFeature;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opmobileadslib.view.RestaurantMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class RestaurantMenuListFragment extends AdsBaseFragment {
	
	private String TAG = "ADS RestaurantMenuList";

	private View rootView;
	private ListView mListView;

	private ListAdapter mAdapter;
	/**
	 * The popup currently built; hideCuisinePhoto sets it back to null.
	 */
	private PopupWindow cuisinePhoto;
	/**
	 * Taken from the restaurant or the kiosk, whichever setter ran last.
	 */
	private String restaurant_id;

	private Restaurant mRestaurant;
	private Kiosk mKiosk;
	private JSONObject param;

	private ArrayList<RestaurantMenuCategory> listData;
	private ArrayList<RestaurantMenuFeature> featureList;
	/**
	 * Maps feature icon id to image path; when null, the photo popup shows no feature rows.
	 */
	private HashMap<String, String> featureMap;
	
	private String url = ApiUtil.getAPI_GetRestaurantMenu();

	ImageLoader imageLoader = ImageLoader.getInstance();
	private Gson gson = new Gson();
	private Object data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Fetched before getData so upparamdata can add restaurant_id to it.
        param = PostUtil.getParam(getActivity());
		rootView = inflater.inflate(R.layout.fragment_restaurant_menu, container, false);
		mListView = (ListView) rootView.findViewById(R.id.mListView);
		
		initTitleBar();
		// On first creation listData is null, so initData returns at once and the response fills
		// the list later; when the view is rebuilt with cached data, no request is sent and
		// initData shows it directly.
		getData();
		initData();
		return rootView;
	}

	
	private void initTitleBar(){
		
		// The restaurant's caption wins over the kiosk's; with neither set, title is left as it
		// was.
		if(mRestaurant != null){
			title = mRestaurant.getCaption();
		}else if(mKiosk != null){
			title = mKiosk.getCaption();
		}
		
		setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setPushUnreadNumber(-1);
        offsetViewForStatusBar(rootView);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, as initTitleBar does on creation.
        setPushUnreadNumber(-1);
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void setData(Object data) {

	}
	public void setFeature(ArrayList<RestaurantMenuFeature> featureList, HashMap<String, String> featureMap){
		this.featureList = featureList;
		this.featureMap = featureMap;
	}
	
	/**
	 * Reads the id right away, so a null restaurant throws a NullPointerException.
	 */
	public void setRestaurant(Restaurant restaurant){
		mRestaurant = restaurant;
		restaurant_id = mRestaurant.getRestaurant_id();
	}
	
	public void setKiosk(Kiosk kiosk){
		mKiosk = kiosk;
		restaurant_id = mKiosk.getKiosk_id();
	}

	private void getData() {
		
		if(listData == null){
            upparamdata();

            // 8 s timeout and one retry; the multiplier 1 doubles the timeout to 16 s for the
            // retry.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(8*1000, 1, 1f);
			JsonObjectRequest listRequest = new JsonObjectRequest(url, param, jsonListener, jsonErrorListener);
            listRequest.setRetryPolicy(defaultRetryPolicy);
			NetUtil.addRequest(getActivity(), listRequest);
		}
    }

    private void upparamdata() {
        // With no id, the request is still sent, just without restaurant_id.
        if(restaurant_id == null || restaurant_id.equals(""))
            return;
        try {
            param.put("restaurant_id", restaurant_id);
            Log.i(TAG, param.toString());
        } catch (Exception e) {
            Log.e(TAG, "upparamdata() "+e.toString());
        }
    }

    private Response.Listener jsonListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.i(TAG, response.toString());

            try {
                // Any other status leaves the screen unchanged.
                if (!response.get("status").equals("success")) return;

                ArrayList<RestaurantMenuCategoryList> list = gson.fromJson(response.getJSONArray("alacarte_list").toString(), new TypeToken<ArrayList<RestaurantMenuCategoryList>>(){}.getType());
                Log.i(TAG, "restaurantMenuList size =  " + list.size());

                listData = new ArrayList<RestaurantMenuCategory>();
                for (RestaurantMenuCategoryList listCategory : list) {
                    // Each category gets its group's banner before being appended in order; groups
                    // of 2 and 3 categories give 5 entries, the first 2 with the first group's
                    // banner.
                    for (RestaurantMenuCategory category : listCategory.getItem_categories()) {
                        category.setBanner_images(listCategory.getBanner_image());
                    }
                    listData.addAll(listCategory.getItem_categories());
                }

                initData();

            } catch (Exception e) {
                Log.i(TAG, "Exception " + e.toString());
            }

        }
    };

    private Response.ErrorListener jsonErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged, so the list stays empty.
            Log.e(TAG, error.getMessage(), error);
        }
    };

    private void initData(){
        if (listData == null) {
            return;
        }
        // The sorted result replaces listData; sorting again on a view rebuild keeps the same
        // order because each group keeps its relative order.
        listData = sortData(listData);

        mAdapter = new RestaurantMenuListAdapter(getActivity(), listData, onSubListItemClickListener, featureMap);
        mListView.setAdapter(mAdapter);
    }

    private RestaurantMenuItem.OnSubListItemClickListener onSubListItemClickListener = new RestaurantMenuItem.OnSubListItemClickListener() {
        @Override
        public void OnSetClick(View view, RestaurantMenuCategory mRestaurantMenuCategory) {
            Log.i(TAG, "OnSetClick()");

            // Navigation needs the fragment listener; without it the tap does nothing.
            if (mListener == null) return;

            RestaurantSetDetailFragment fragment = new RestaurantSetDetailFragment();

            fragment.initFragment();
            fragment.setRestaurantMenuCategory(mRestaurantMenuCategory);

            mListener.onFragmentInteraction(fragment, FragmentNavigationController.TO_SET_DETAIL, this);
        }
        @Override
        public void OnMenuClick(View view, RestaurantMenu restaurantMenu) {
            Log.i(TAG, "onItemClick()");
            // Items without an image path open nothing.
            if (restaurantMenu.getItem_image() == null || restaurantMenu.getItem_image().equals("")) {
                return;
            }
            // A new popup is built on every tap and shown at 0,0 with no gravity; its MATCH_PARENT
            // size fills the window.
            initCuisinePhoto(restaurantMenu);
            cuisinePhoto.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }

    };

    /**
     * Orders categories by menu_ind: all "M" first, then "S", then "D", each keeping input order;
     * any other value is dropped. Example: D1, M1, S1, M2, X gives M1, M2, S1, D1.
     */
    private ArrayList<RestaurantMenuCategory> sortData(ArrayList<RestaurantMenuCategory> categories) {

        ArrayList<RestaurantMenuCategory> alacarteCategories = new ArrayList<RestaurantMenuCategory>();
        ArrayList<RestaurantMenuCategory> setCategories = new ArrayList<RestaurantMenuCategory>();
        ArrayList<RestaurantMenuCategory> drinkCategories = new ArrayList<RestaurantMenuCategory>();
        for (RestaurantMenuCategory mRestaurantMenuCategory : categories) {
            Log.i(TAG, "RestaurantMenuCategory List " + mRestaurantMenuCategory.getItem_category() + " : " + mRestaurantMenuCategory.getItem_count() + " : " + mRestaurantMenuCategory.getMenu_ind());

            if (mRestaurantMenuCategory.getMenu_ind().equals("M")) {
                alacarteCategories.add(mRestaurantMenuCategory);
            } else if (mRestaurantMenuCategory.getMenu_ind().equals("S")) {
                setCategories.add(mRestaurantMenuCategory);
            } else if (mRestaurantMenuCategory.getMenu_ind().equals("D")) {
                drinkCategories.add(mRestaurantMenuCategory);
            }

        }
        alacarteCategories.addAll(setCategories);
        alacarteCategories.addAll(drinkCategories);
        return alacarteCategories;
    }

    private void initCuisinePhoto(RestaurantMenu restaurantMenu) {

        View photoView = View.inflate(getActivity(), R.layout.dialog_cuisine_photo, null);
        // Focus lets the key listener below receive the back key.
        photoView.setFocusable(true);
        photoView.setFocusableInTouchMode(true);

        ImageView close = (ImageView) photoView.findViewById(R.id.close);
        ImageView image = (ImageView) photoView.findViewById(R.id.image);
        // Makes the item photo zoomable, starting centred at its natural size.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(image);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER);

        LinearLayout linearLayout = (LinearLayout) photoView.findViewById(R.id.categorys);
        TextView content = (TextView) photoView.findViewById(R.id.content);

        content.setText(restaurantMenu.getItem_caption());
        // Feature rows are added only when both featureMap and the activity exist; features whose
        // icon id is not in the map are skipped.
        if (featureMap == null || getActivity() == null) {
        } else {
            for (RestaurantMenu.Feature f : restaurantMenu.getFeatures()) {
                String featureImage = featureMap.get(f.getFeature_food_icon_id());
                if (featureImage == null) continue;
                View view = View.inflate(getActivity(), R.layout.dialog_cuisine_photo_item, null);
                ImageView category = (ImageView) view.findViewById(R.id.category);
                TextView discription = (TextView) view.findViewById(R.id.discription);
                discription.setText(f.getFeature_food_description());
                // Icon URL is the API domain followed by the stored path; each finished icon calls
                // mAttacher.update() on the zoomable photo.
                imageLoader.displayImage(ApiUtil.getDomain() + featureImage, category, OptionUtil.imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mAttacher.update();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                linearLayout.addView(view);
            }
        }

        imageLoader.displayImage(ApiUtil.getDomain() + restaurantMenu.getItem_image(), image, OptionUtil.imageOptions);

        // The popup is focusable so the back key reaches photoView; the transparent ColorDrawable
        // is its background.
        cuisinePhoto = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cuisinePhoto.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        cuisinePhoto.setBackgroundDrawable(dw);
        cuisinePhoto.setAnimationStyle(R.style.PopAnimation);

        photoView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the key; other keys are passed on.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    hideCuisinePhoto();
                    return true;
                }
                return false;
            }
        });

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.close) {
                    hideCuisinePhoto();
                }
            }
        };

        close.setOnClickListener(closeListener);
    }

    private void hideCuisinePhoto() {
        // The null and showing checks make repeated calls harmless, for example when the back key
        // and the close button both fire.
        if (cuisinePhoto != null && cuisinePhoto.isShowing()) {
            cuisinePhoto.dismiss();
            cuisinePhoto = null;
        }
    }


    @Override
    public int getTopVieGroupID() {
        return 0;
    }
}
