/*
 * Shows a search screen for promotions, e-coupons or dining, chosen by setCategory before the view
 * is built; any other value falls back to promotion URLs and a general title. onCreateView wires
 * the views, lets initTitleBar pick the URLs, then fetches keywords: the hot list fills the main
 * list and the full list backs the typing suggestions. Enter, a suggestion, a hot keyword or the
 * search view all reach onQueryTextSubmit and serach, which may first register the device for a
 * token, then posts search_key and shows the decoded results. The suggestion and result lists
 * share one ListView and swap its adapter and click listener. Tapping a result opens a detail
 * fragment through mListener, at most once per half second.
 */
package com.talbenia.opmobileadslib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.EcouponListAdapter;
import com.talbenia.opmobileadslib.adapter.HotKeyListAdapter;
import com.talbenia.opmobileadslib.adapter.PromotionSearchListAdapter;
import com.talbenia.opmobileadslib.adapter.RestaurantSearchListAdapter;
import com.talbenia.opmobileadslib.adapter.SearchStringAdapter;
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.domain.Promotion;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener{

	private View rootView;
	private String TAG = "ADS " + SearchFragment.class.getSimpleName();;
	private ListView mListView, mListView_result;
	private ListAdapter mAdapter, mResultAdapter;
	/**
	 * Request body shared by every call: built in onCreateView, then serach writes token and
	 * search_key into it, so a search_key stays in it until a later non-empty query replaces it.
	 */
	private JSONObject param;
	private ArrayList<String> hotKeyList;
	private String url_hotkey = ApiUtil.getAPI_GetPromotionHotKeyword();
	private String url_search = ApiUtil.getAPI_GetPromotionList();
	/**
	 * Raw "list" array from the last successful search; flashResult decodes it into resultList,
	 * whose element type follows category and whose order matches the result rows that
	 * onNoDoubleItemClick indexes.
	 */
	private JSONArray resultData;
	private ArrayList resultList;
	private SearchView searchview;
	private Gson gson = new Gson();
	private JsonObjectRequest jsonObjectRequest;
	private OPTitleBarViewLayout titlebar;
	private Spanned title;
	
	/**
	 * Stays 0 (PROMOTION) when setCategory is never called, and must be set before onCreateView
	 * because initTitleBar reads it there.
	 */
	private int category;
	
	private LinearLayout mysearch;
	private EditText edittext;
	private ImageView search;
	private TextView searchhot;
	private RelativeLayout result;
	private ProgressBar flash;
	/**
	 * Stays null until the keyword response succeeds, so text typed before then shows no
	 * suggestions.
	 */
	private SearchStringAdapter searchKeyStringAdapter;
	
	
	public void setCategory(int category){
		this.category = category;
	}

	/**
	 * Category values compared in initTitleBar, flashResult and onNoDoubleItemClick.
	 */
	public final static int PROMOTION = 0;
	public final static int ECOUPON = 1;
	public final static int DINING = 2;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_search, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Log.i(TAG, "rootView onClick()");
			}
		});
        initView();
        // Must run before the keyword request below is built, because it replaces the promotion
        // URLs set in the field initializers with the ones for the category.
        initTitleBar();
        param = PostUtil.getParam(getActivity());
        jsonObjectRequest = new JsonObjectRequest(url_hotkey, param,
    			new Response.Listener<JSONObject>() {
    				@Override
    				public void onResponse(JSONObject response) {
    					Log.d(TAG, response.toString());
    					try {
    						// On any status other than success the hot list and suggestion adapter
    						// stay unset, so the main list stays empty and typing shows no
    						// suggestions.
    						if(!response.get("status").equals("success")) return;
    						JSONArray hot_list = response.getJSONArray("hot_list");
    						hotKeyList = gson.fromJson(hot_list.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            
                            JSONArray all_list = response.getJSONArray("all_list");
                            ArrayList<String> searchlist = gson.fromJson(all_list.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            // Built from all_list, the full keyword set; the TextWatcher narrows
                            // it with setKey on each edit.
                            searchKeyStringAdapter = new SearchStringAdapter(getActivity(), android.R.layout.simple_list_item_1,  searchlist);

    						Log.i(TAG, "hotKeyList size =  " + hotKeyList.size() );
    						for(String keyword : hotKeyList){
    							Log.i(TAG, "hotKeyList  : " + keyword);
    						}
    						flashData();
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
        NetUtil.addRequest(getActivity(),jsonObjectRequest);
        return rootView;
    }
    
    private void initView() {
    	titlebar = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        searchview = (SearchView) rootView.findViewById(R.id.searchview);
        

        mysearch = (LinearLayout) rootView.findViewById(R.id.mysearch);
        search = (ImageView) rootView.findViewById(R.id.search);
        edittext = (EditText) rootView.findViewById(R.id.edittext);
        searchhot = (TextView) rootView.findViewById(R.id.search_hot);
        result = (RelativeLayout) rootView.findViewById(R.id.result);
        // Hidden until the user types or a search starts, so at first only the hot keyword list is
        // visible.
        result.setVisibility(View.GONE);
        flash = (ProgressBar) rootView.findViewById(R.id.flash);
		mListView_result = (ListView) rootView.findViewById(R.id.listview_result);
        mListView = (ListView) rootView.findViewById(R.id.listview);
	    // Taps on hot keywords go to this class's onItemClick; flashData sets the same listener
	    // again when it fills the list.
	    mListView.setOnItemClickListener(this);
        searchhot.setTypeface(FontUtil.getFont(getActivity(), 0));
        searchview.setOnQueryTextListener(this);
        searchview.setOnSearchClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Log.i(TAG, "OnSearchClick()");
        		onQueryTextSubmit(searchview.getQuery().toString());
        		
			}
		});
        
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.i(TAG, "onEditorAction()");
                // Only Enter key events count; an editor action with a null event returns false
                // and is left to the default handling.
                if((event != null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){ 
                	// The matching key-up is consumed without acting, so one Enter press runs one
                	// search instead of two.
                	if(event.getAction()!=KeyEvent.ACTION_DOWN){
                		return true;
                	}

                	Log.i(TAG, "onEditorAction() KEYCODE_ENTER");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onQueryTextSubmit(v.getText().toString());
                    return true; 
                }
				return false;
			}
		});
        
		edittext.addTextChangedListener(new TextWatcher() {
			private String oldText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the progress bar of a search that may still be running.
				flash.setVisibility(View.GONE);
				// Edits that leave the text as it was are skipped, such as the text put back when
				// a screen on top is popped. Replacing "ab" with "cd" refreshes the suggestions.
				if(s.toString().equals(oldText)){
					return;
				}
				try {
					if(s != null && !s.toString().isEmpty()){
						// While the adapter is still null this call throws, and the catch below
						// only logs it, so no suggestions appear.
						searchKeyStringAdapter.setKey(s.toString());
						mListView_result.setAdapter(searchKeyStringAdapter);
						result.setVisibility(View.VISIBLE);
						// Re-registered on every keystroke because flashResult replaces the list's
						// listener with resultItemClickListener when results arrive.
						mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view, int position,
									long id) {
								String item = searchKeyStringAdapter.getItem(position);
								// setText fires this watcher again and shows suggestions, so the
								// submit right after must follow it to clear them and show the
								// progress bar.
								edittext.setText(item);
								onQueryTextSubmit(item);
							}
						});
					}else{
						result.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
				// Snapshot of the text before the edit, used by the equality check in
				// onTextChanged.
				oldText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    }

    private void initTitleBar(){
    	String title;
       	switch(category){
    	case PROMOTION:
            title = getResources().getString(R.string.MA_PROMOTION);
            url_hotkey = ApiUtil.getAPI_GetPromotionHotKeyword();
            url_search = ApiUtil.getAPI_GetPromotionList();
    		break;
    	case ECOUPON:
            title = getResources().getString(R.string.MA_ECOUPON);
            url_hotkey = ApiUtil.getAPI_GeteCouponHotKeyword();
            url_search = ApiUtil.getAPI_GeteCouponList();
    		break;
    	case DINING:
            title = getResources().getString(R.string.MA_DINING);
            url_hotkey = ApiUtil.getAPI_GetDiningHotKeyword();
            url_search = ApiUtil.getAPI_GetRestaurantList();
    		break;
    	default:
            title = getResources().getString(R.string.MA_SEARCH_TITLE);
            url_hotkey = ApiUtil.getAPI_GetPromotionHotKeyword();
            url_search = ApiUtil.getAPI_GetPromotionList();
    		break;
    	}

        // The title string picked above is applied only after the navigation bar has been set up.
        setupNavigationBarUI(R.id.titlebar, rootView);
		setupBackNavigationButton();
		setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
       
        titleBarViewLayout.setTitleBarTitle(title);

    }
    
    private void flashData() {
		// Null when the keyword response failed or has not yet arrived, which leaves the hot list
		// empty.
		if(hotKeyList == null) return;
		mAdapter = new HotKeyListAdapter(getActivity(), hotKeyList);
	    mListView.setAdapter(mAdapter);
	    mListView.setOnItemClickListener(this);
	}
    
	private void flashResult(){
		flash.setVisibility(View.GONE);
		// When no search has succeeded yet, only the progress bar is hidden and the list keeps
		// whatever it showed.
		if(resultData == null) return;
		// The element type passed to Gson must match the adapter: for example, with DINING each
		// item becomes a Restaurant and the restaurant adapter also gets mListener.
		switch(category){
    	case PROMOTION:
    		resultList = gson.fromJson(resultData.toString(), new TypeToken<ArrayList<Promotion>>() {
            }.getType());
    		mResultAdapter = new PromotionSearchListAdapter(getActivity(), resultList);
    		break;
    	case ECOUPON:
    		resultList = gson.fromJson(resultData.toString(), new TypeToken<ArrayList<Ecoupon>>() {
            }.getType());
    		mResultAdapter = new EcouponListAdapter(getActivity(), resultList, Settings.getCollectList(), true);
    		break;
    	case DINING:
    		resultList = gson.fromJson(resultData.toString(), new TypeToken<ArrayList<Restaurant>>() {
            }.getType());
    		mResultAdapter = new RestaurantSearchListAdapter(getActivity(), resultList, mListener);
    		break;
    	default:
    		resultList = gson.fromJson(resultData.toString(), new TypeToken<ArrayList<Promotion>>() {
            }.getType());
    		mResultAdapter = new PromotionSearchListAdapter(getActivity(), resultList);
    		break;
    	}
	    mListView_result.setAdapter(mResultAdapter);
	    // Replaces the suggestion click listener, so rows now open details instead of starting a
	    // search.
	    mListView_result.setOnItemClickListener(resultItemClickListener);
	}
	/**
	 * Starts at 0, so the first tap always passes the time check.
	 */
	private long lastClickTime = 0;
	public static final int DELAY = 500;
	private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Preventing multiple clicks, using threshold of half a second
			long currentTime = System.currentTimeMillis();
			// With the last accepted tap at 1000 ms, a tap at 1300 ms is dropped (300 is not above
			// 500), while one at 1600 ms is accepted and becomes the new reference.
			if (currentTime - lastClickTime > DELAY) {
				lastClickTime = currentTime;
		        onNoDoubleItemClick(parent, view, position, id);
		    }
		}
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(TAG, "onItemClick");
        // position indexes hotKeyList directly, because flashData builds the adapter from that
        // same list.
        String keyword = hotKeyList.get(position);
        // With submit set to true, SearchView also reports the query to onQueryTextSubmit through
        // the listener set in initView.
        searchview.setQuery(keyword, true);
        edittext.setText(keyword);
        onQueryTextSubmit(keyword);
    }

    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick()");
        /**
         * Only trigger listener callbacks when mListener is set
         */
        if (mListener == null) {
            Log.i(TAG, "onItemClick() mListener == null");
            return;
        }
        // Valid because flashResult builds the adapter and resultList from the same decoded data,
        // so row positions match list indexes.
        Object data = resultList.get(position);
        
        switch(category){
    	case PROMOTION:
        	// The type check guards against resultList decoded for another category; a mismatch
        	// only logs and navigates nowhere.
        	if(data instanceof Promotion){
                Promotion promotion = (Promotion) data;
                PromotionDetailFragment frag = new PromotionDetailFragment();
    			// initFragment is called before the data is handed over, and each branch keeps
    			// this same order.
    			frag.initFragment();
                frag.setPromotion(promotion);
                mListener.onFragmentInteraction(frag, FragmentNavigationController.TO_PROMOTION_DETAIL, this);
        	}else{
        		Log.i(TAG, "data can not transform Promotion");
        		return;
        	}
    		break;
    	case ECOUPON:
        	if(data instanceof Ecoupon){
                Ecoupon ecoupon = (Ecoupon) data;
                EcouponDetailFragment frag = new EcouponDetailFragment();
    			frag.initFragment();
                frag.setEcoupon(ecoupon);
                mListener.onFragmentInteraction(frag, FragmentNavigationController.TO_ECOUPON_DETAIL, this);
        	}else{
        		Log.i(TAG, "data can not transform Promotion");
        		return;
        	}
    		break;
    	case DINING:
        	if(data instanceof Restaurant){
                Restaurant restaurant = (Restaurant) data;
                RestaurantDetailFragment frag = new RestaurantDetailFragment();
    			frag.initFragment();
                frag.setRestaurant(restaurant);
                mListener.onFragmentInteraction(frag, FragmentNavigationController.TO_RESTAURANT_DETAIL, this);
        	}else{
        		Log.i(TAG, "data can not transform Promotion");
        		return;
        	}
    		break;
    	default:
        	if(data instanceof Promotion){
                Promotion promotion = (Promotion) data;
                PromotionDetailFragment frag = new PromotionDetailFragment();
    			frag.initFragment();
                frag.setPromotion(promotion);
                mListener.onFragmentInteraction(frag, FragmentNavigationController.TO_PROMOTION_DETAIL, this);
        	}else{
        		Log.i(TAG, "data can not transform Promotion");
        		return;
        	}
    		break;
    	}
    }
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		Log.i(TAG, "onQueryTextSubmit()");
		// Returning true marks the query as handled, so SearchView does not start its own search
		// intent.
		serach(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Log.i(TAG, "onQueryTextChange()");
		// Returning false leaves text changes to SearchView's default handling; suggestions come
		// from the EditText watcher instead.
		return false;
	}
	
	
	private void serach(String query) {
		result.setVisibility(View.VISIBLE);
		flash.setVisibility(View.VISIBLE);
		// Clears old suggestions or results so only the progress bar shows while the request runs.
		mListView_result.setAdapter((ListAdapter) null);
		Log.i(TAG, "getData()");
		if(param == null){
			param = PostUtil.getParam(getActivity());
		}
		// A missing token key or a failed read leaves "0", which counts as no token.
		String token = "0";
		try {
			token = param.get("token").toString();
		} catch (Exception e) {
		}
		// No token yet: register the device first, then search again
		if(token.equals("0") && UserManager.getInstance(getActivity()).hasUserBeenToPark()){
			JsonObjectRequest req = new JsonObjectRequest(ApiUtil.getAPI_RegisterUserDevice(), PostUtil.getParam(getActivity()),
	    			new Response.Listener<JSONObject>() {
	    				@Override
	    				public void onResponse(JSONObject response) {
	    					Log.d(TAG, response.toString());
	    					try {
	    						if(response.get("token")==null) return;
	    						String token = response.get("token").toString();
	    						// The token is written into the shared param and into PostUtil, so
	    						// the retried search and later requests send it.
	    						param.put("token", token);
	    						PostUtil.setToken(token);
	    						Log.i(TAG, "token received");
	    						// The retry reads the new token from param and normally goes
	    						// straight on to the search request.
	    						SearchFragment.this.serach(query);
	    					} catch (Exception e) {
	    						Log.i(TAG, "Exception " + e.toString());
	    					}
	    				}
	    			}, new Response.ErrorListener() {

	    				@Override
	    				public void onErrorResponse(VolleyError error) {
	    					flash.setVisibility(View.GONE);
	    					Log.e(TAG, error.getMessage(), error);
	    				}
	    			});
	        NetUtil.addRequest(getActivity(),req);
			return;
		}
		// An empty query leaves the previous search_key in param, so a blank submit repeats the
		// last search.
		upparamdata(query);
    	Log.i(TAG, "search_key = " + param.optString("search_key"));
        jsonObjectRequest = new JsonObjectRequest(url_search, param,
    			new Response.Listener<JSONObject>() {

    				@Override
    				public void onResponse(JSONObject response) {
    					Log.d(TAG, response.toString());
    					try {
    						flash.setVisibility(View.GONE);
    						// On a failed status the progress bar is already hidden, and the old
    						// resultData stays as it was.
    						if(!response.get("status").equals("success")) return;
    						resultData = response.getJSONArray("list");
    						Log.i(TAG, "search_key =  " + param.optString("search_key"));
    						flashResult();
    					} catch (Exception e) {
    						Log.i(TAG, "Exception " + e.toString());
    					}
    				}
    			}, new Response.ErrorListener() {

    				@Override
    				public void onErrorResponse(VolleyError error) {
    					flash.setVisibility(View.GONE);
    					Log.e(TAG, error.getMessage(), error);
    				}
    			});
        NetUtil.addRequest(getActivity(),jsonObjectRequest);
        
    	// Hides the keyboard as soon as the request is queued, without waiting for the reply.
    	InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}
	
	private void upparamdata(String query) {
		// "pizza" is written as search_key, while null or "" leaves param unchanged.
		if(query != null && !query.equals("")){
			try {
				param.put("search_key", query);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Closes the keyboard left open by whichever view holds focus as the fragment goes away.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	}

	@Override
	public int getTopVieGroupID() {
		return 0;
	}

}
