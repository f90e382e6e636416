/*
 * Integrated search screen that sends one keyword to several back ends and shows the results as
 * headed sections of a single list. Until a search runs, a menu of search categories is shown.
 * Pressing the keyboard's search action trims the text and starts five independent requests
 * (virtual tour, promotions, restaurants, e-coupons, attractions) plus one Volley request that
 * returns both shops and shows. Each response fills its own section adapter inside the shared
 * HeaderMergeAdapter and then calls updateMergeAdapter. That method rebinds the result list,
 * installs a click handler that routes each item by type, and swaps the menu for the results.
 * Clearing the text box brings the menu back.
 */
package com.talbenia.masterapp.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.masterapp.adapter.AttractionSearchResultAdapter;
import com.talbenia.masterapp.adapter.HeaderMergeAdapter;
import com.talbenia.masterapp.adapter.SearchAdapter;
import com.talbenia.masterapp.adapter.ShowSearchListAdapter;
import com.talbenia.masterapp.domail.ShowSearch;
import com.talbenia.masterapp.event.SearchMenuFragmentEvent;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.adapter.EcouponListAdapter;
import com.talbenia.opmobileadslib.adapter.PromotionSearchListAdapter;
import com.talbenia.opmobileadslib.adapter.RestaurantSearchListAdapter;
import com.talbenia.opmobileadslib.adapter.ShopSearchListAdapter;
import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.domain.Promotion;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.domain.ShopSearch;
import com.talbenia.opmobileadslib.fragments.EcouponDetailFragment;
import com.talbenia.opmobileadslib.fragments.PromotionDetailFragment;
import com.talbenia.opmobileadslib.fragments.RestaurantDetailFragment;
import com.talbenia.opmobileadslib.fragments.ShopDetailFragment;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opvirtualguidetourlib.adapter.VGTSearchResultAdapter;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;
import com.talbenia.opvirtualguidetourlib.fragment.VGTFragmentEvent;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegratedSearchFragment extends BaseFragment {

    private Resources mResources;
    private Context mContext;
    private EditText textBox;
    private SearchAdapter searchMenuAdapter;
    private VGTSearchResultAdapter vgtResultAdapter;
    private RestaurantSearchListAdapter outletResultAdapter;
    private EcouponListAdapter ecouponResultAdapter;
    private PromotionSearchListAdapter promotionResultAdapter;
    private ShopSearchListAdapter shopSearchListAdapter;
    private ShowSearchListAdapter showSearchListAdapter;
    private AttractionSearchResultAdapter attractionSearchResultAdapter;
    /**
     * Combines the seven section adapters under headers and icons. Every search response refreshes
     * it, and its getItem feeds the result click handler.
     */
    private HeaderMergeAdapter mergedResultAdapter;
    private ListView lvSearchMenu;
    private ListView lvSearchResult;
    private View mainView;
    String[] search_type, search_name;
    /**
     * Given to the shop and show adapters when they are built. The shop/show response later
     * replaces these references and passes the new lists through the adapters' setters.
     */
    ArrayList<ShopSearch> shopResultList = new ArrayList<ShopSearch>();
    ArrayList<ShowSearch> showResultList = new ArrayList<ShowSearch>();

    public IntegratedSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the bare constructor. It sets mResources, which onCreateView
     * reads for the title; a recreated fragment takes both from its activity instead.
     */
    public static IntegratedSearchFragment createFragment(Context context){
        IntegratedSearchFragment fragment = new IntegratedSearchFragment();
        fragment.setContext(context);
        fragment.mResources = context.getResources();
        return fragment;
    }

    public void setContext(Context context){
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built earlier, so the adapters, listeners and last results survive when
        // the fragment's view is requested again instead of being rebuilt.
        if(mainView != null) return mainView;
        // Falls back to the host activity when setContext was never called.
        if(mContext == null) mContext = getActivity();
        if(mResources == null) mResources = mContext.getResources();
        mainView = inflater.inflate(R.layout.masterfragment_integratedsearch, container, false);
        // The title is set before setupNavigationBarUI so the bar is built with it.
        title = mResources.getString(R.string.MenuItem_Search);
        setupNavigationBarUI(R.id.titlebar, mainView);
        setupMoreNavigationButton();
        setupLeftMenuNavigationButton();
        setShouldOffsetViewForStatusbar(true);
        offsetViewForStatusBar(mainView);

        lvSearchMenu = (ListView) mainView.findViewById(R.id.lv_search_menu);
        searchMenuAdapter = new SearchAdapter(mContext);
        lvSearchMenu.setAdapter(searchMenuAdapter);
        lvSearchMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Hides the keyboard before handing control to the host.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
                // The event code is position + 101, so the first menu row (position 0) sends 101
                // and the third row sends 103.
                mListener.onFragmentInteraction(IntegratedSearchFragment.this, position + 100 + 1, null);
            }
        });

        search_type = mContext.getResources().getStringArray(R.array.search_type);
        search_name = mContext.getResources().getStringArray(R.array.search_type_name);

        lvSearchResult = (ListView) mainView.findViewById(R.id.lv_search_result);
        vgtResultAdapter = new VGTSearchResultAdapter(mContext);
        promotionResultAdapter = new PromotionSearchListAdapter(mContext);
        ecouponResultAdapter = new EcouponListAdapter(mContext);
        outletResultAdapter = new RestaurantSearchListAdapter(mContext);
        attractionSearchResultAdapter = new AttractionSearchResultAdapter(mContext);
        shopSearchListAdapter = new ShopSearchListAdapter(mContext, shopResultList);
        showSearchListAdapter = new ShowSearchListAdapter(mContext, showResultList);
        // The order here sets the section order. Keep it in step with the entries of
        // search_type_name and search_type_icon, which are passed beside it as headers and imgId.
        List<Adapter> adapters = new ArrayList<>();
        adapters.add(attractionSearchResultAdapter);
        adapters.add(promotionResultAdapter);
        adapters.add(outletResultAdapter);
        adapters.add(vgtResultAdapter);
        adapters.add(ecouponResultAdapter);
        adapters.add(shopSearchListAdapter);
        adapters.add(showSearchListAdapter);

        String[] text_array = mContext.getResources().getStringArray(R.array.search_type_name);
        TypedArray img_array = mContext.getResources().obtainTypedArray(R.array.search_type_icon);
        List<String> headers = Arrays.asList(text_array);
        int[] imgId = new int[text_array.length];
        // Reads each icon resource id by index; an entry that is not a resource yields -1.
        for(int index = 0; index < text_array.length; index++){
            imgId[index] = img_array.getResourceId(index, -1);
        }
        // Gives the TypedArray back once all ids have been copied into imgId; it must not be read
        // after this.
        img_array.recycle();
        mergedResultAdapter = new HeaderMergeAdapter(mContext, R.layout.integrated_search_header, R.id
                        .id_text_view, R.id.id_image_view, R.id.list_divider_top, R.id.list_divider_bottom,
                adapters, headers, imgId);
        lvSearchResult.setAdapter(mergedResultAdapter);

        textBox = (EditText) mainView.findViewById(R.id.edittext);
        textBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d("beforeTextChanged", "Char s = " + s + " start = " + start + " count = " + count + " after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.d("onTextChanged", "Char s = " + s + " start = " + start + " before = " + before + " count = " + count);
                // An empty box hides the results and shows the menu. Non-empty text does not show
                // results by itself; that happens only when a search response comes in.
                if(s == null || s.toString().isEmpty()){
                    lvSearchResult.setVisibility(View.GONE);
                    lvSearchMenu.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged", "Editable length = " + s.length());
            }
        });
        textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, and returning true consumes it.
                // Other actions return false and get the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    performSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        return mainView;
    }

    /**
     * Hides the keyboard first, so even a null or blank query dismisses it before returning. For
     * example, "  cafe " is trimmed to "cafe" and searched, while "   " trims to empty and stops
     * here.
     */
    private void performSearch(String payload){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
        if(payload == null) return;
        payload = payload.trim();
        if(payload.isEmpty()) return;
        // Writes the trimmed text back. The resulting onTextChanged sees non-empty text, so the
        // visible list does not change.
        textBox.setText(payload);
        // Every request below starts without waiting for the others. Replies can arrive in any
        // order, and each one updates only its own section before rebinding the merged list.
        VGTApplicationAPIManager.requestSearch(payload, new VGTApiManager.APICompletionGetSearchResult() {
            @Override
            public void onCompleted(Boolean result, ArrayList<List<VGTSearchResult>> resultList) {
                // When the result is false, the earlier virtual tour results stay in their
                // section.
                if(result){
                    vgtResultAdapter.setList(resultList);
                    mergedResultAdapter.notifyDataSetChanged();
                    updateMergeAdapter(mergedResultAdapter);
                }
            }
        });
        MAApplicationAPIManager.SearchPromotion(mContext, payload, new MAApplicationAPIManager.SearchResponse() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    Gson gson = new Gson();
                    // Parses the "list" array through a Gson TypeToken so the generic element type
                    // survives. If the key is missing or parsing fails, the exception is swallowed
                    // and the previous promotions remain.
                    ArrayList<Promotion> promotionList = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Promotion>>(){}.getType());
                    promotionResultAdapter.setListData(promotionList);
                    // This notifies the section adapter directly. updateMergeAdapter then sets the
                    // merged adapter on the list again, which redraws the rows.
                    promotionResultAdapter.notifyDataSetChanged();
                    updateMergeAdapter(mergedResultAdapter);
                }catch(Exception e){

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MAApplicationAPIManager.SearchRestaurant(mContext, payload, new MAApplicationAPIManager.SearchResponse() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    Gson gson = new Gson();
                    // Same handling as promotions: the "list" array is parsed into Restaurant
                    // items, and any failure leaves the old section contents in place.
                    ArrayList<Restaurant> restaurantList = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Restaurant>>(){}.getType());
                    outletResultAdapter.setListData(restaurantList);
                    mergedResultAdapter.notifyDataSetChanged();
                    updateMergeAdapter(mergedResultAdapter);
                }catch(Exception e) {

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MAApplicationAPIManager.SearchEcoupon(mContext, payload, new MAApplicationAPIManager.SearchResponse() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    Gson gson = new Gson();
                    // Same "list" parsing for e-coupons; a failure is swallowed and the section is
                    // left untouched.
                    ArrayList<Ecoupon> couponList = gson.fromJson(response.getJSONArray("list").toString(), new TypeToken<ArrayList<Ecoupon>>(){}.getType());
                    ecouponResultAdapter.setListData(couponList, true);
                    mergedResultAdapter.notifyDataSetChanged();
                    updateMergeAdapter(mergedResultAdapter);
                }catch (Exception e){

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        new ApiImpl(getActivity())
                .getAttractionSearchResult( payload, new ApiCallBackListener< List<AttractionBean> >() {
            @Override
            public void onSuccess(final List<AttractionBean> attractionBeanList) {
                attractionSearchResultAdapter.setData(attractionBeanList);
                mergedResultAdapter.notifyDataSetChanged();
                updateMergeAdapter(mergedResultAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });

        // Builds the body for the combined shop/show search: the action name, the language from
        // the ma_lang string resource, and the keyword.
        String action = ApiUtil.getACTION_ShoppingSearch();
        JSONObject jo = new JSONObject();
        String serverUrl = ApiUtil.getAPI_SearchShopping();
        try {
            jo.put("action", action);
            jo.put("lang", getString(R.string.ma_lang));
            jo.put("keyword", payload);
        } catch(Exception e){
            Log.e("ShowShop Search", e.toString());
        }
        Log.i("ShowShop Search", "param = " + jo.toString());

        final String TAG_STATUS = "status";
        final String TAG_DATA = "data";
        final String TAG_SHOP = "shop";
        final String TAG_SHOW = "show";
        // Volley's JsonObjectRequest sends a POST when given a non-null body, as it is here.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(serverUrl, jo,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("ShowShop Search", response.toString());
                        JSONArray shopArray = null;
                        JSONArray showArray = null;
                        try {
                            // Only status 1 is handled, for example
                            // {"status":1,"data":{"shop":[...],"show":[...]}}. Any other status
                            // leaves both sections as they were, and a non-Integer status throws a
                            // ClassCastException that is caught and logged below.
                            if ((Integer) response.get(TAG_STATUS) == 1) {
                                shopArray = response.getJSONObject(TAG_DATA).getJSONArray(TAG_SHOP);
                                // Both arrays are read before anything is parsed, so a reply
                                // without "show" throws here and neither the shop nor the show
                                // section is updated.
                                showArray = response.getJSONObject(TAG_DATA).getJSONArray(TAG_SHOW);

                                Gson gson = new Gson();
                                // Replaces the field with a new list, so the adapter has to get it
                                // through setmListData instead of relying on the list it was built
                                // with.
                                shopResultList = gson.fromJson(shopArray.toString(),
                                        new TypeToken<ArrayList<ShopSearch>>() {
                                        }.getType());
                                shopSearchListAdapter.setmListData(shopResultList);

                                showResultList = gson.fromJson(showArray.toString(),
                                        new TypeToken<ArrayList<ShowSearch>>() {
                                        }.getType());
                                showSearchListAdapter.setShowList(showResultList);
                                mergedResultAdapter.notifyDataSetChanged();
                                updateMergeAdapter(mergedResultAdapter);
                            }

                        } catch (Exception e) {
                            Log.i("ShowShop Search", "Exception " + e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Nothing is sent until the request is added to the queue here.
        NetUtil.addRequest(getActivity(), jsonRequest);
    }

    /**
     * Called after each section's response, so it runs up to six times per search and sets the
     * adapter and a fresh click listener each time.
     */
    private void updateMergeAdapter(HeaderMergeAdapter mergedAdapter){
        lvSearchResult.setAdapter(mergedAdapter);
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View v, int position, long id) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(IntegratedSearchFragment.this.textBox.getWindowToken(), 0);
                // Looks up the row through the merged adapter. Any object that matches none of the
                // types below falls through with no action.
                Object object = mergedResultAdapter.getItem(position);
                if (object instanceof Promotion) {
                    Promotion promotion = (Promotion) object;
                    PromotionDetailFragment fPromotionDetails = new PromotionDetailFragment();
                    // Each detail fragment is initialised and then given its item. It is passed to
                    // performEvent with a navigation code and this fragment as the caller.
                    fPromotionDetails.initFragment();
                    fPromotionDetails.setPromotion(promotion);
                    MAApplicationAPIManager.performEvent(fPromotionDetails, com.talbenia.opmobileadslib.fragments.FragmentNavigationController.TO_PROMOTION_DETAIL, IntegratedSearchFragment.this
                    );
                } else if(object instanceof Restaurant) {
                    Restaurant outlet = (Restaurant) object;
                    RestaurantDetailFragment fOutletDetailFragment = new RestaurantDetailFragment();
                    fOutletDetailFragment.initFragment();
                    fOutletDetailFragment.setRestaurant(outlet);
                    MAApplicationAPIManager.performEvent(fOutletDetailFragment,
                            com.talbenia.opmobileadslib.fragments.FragmentNavigationController.TO_RESTAURANT_DETAIL, IntegratedSearchFragment.this
                    );
                } else if(object instanceof VGTSearchResult){
                    VGTSearchResult attraction = (VGTSearchResult) object;
                    // Virtual tour results send the item itself with the event instead of a
                    // prebuilt fragment.
                    VGTApplicationAPIManager.performEvent(IntegratedSearchFragment.this, VGTFragmentEvent.SEARCH_ITEM_CLICK,
                            attraction);
                } else if(object instanceof Ecoupon){
                    Ecoupon ecoupon = (Ecoupon) object;
                    EcouponDetailFragment fragment = new EcouponDetailFragment();
                    fragment.initFragment();
                    fragment.setEcoupon(ecoupon);
                    MAApplicationAPIManager.performEvent(fragment, com.talbenia.opmobileadslib.fragments.FragmentNavigationController.TO_ECOUPON_DETAIL,
                            IntegratedSearchFragment.this);
                } else if(object instanceof ShopSearch){
                    ShopSearch shop = (ShopSearch) object;
                    ShopDetailFragment result = new ShopDetailFragment();
                    result.initFragment();
                    // The shop detail fragment gets only the shop id, not the whole record.
                    result.setId(shop.get_id());
                    MAApplicationAPIManager.performEvent(result, com.talbenia.opmobileadslib.fragments.FragmentNavigationController.TO_SHOPPING_DETAIL, IntegratedSearchFragment.this);
                } else if(object instanceof AttractionBean){
                    // Attraction and show items go to the host listener with their own event codes
                    // instead of opening a fragment here.
                    mListener.onFragmentInteraction(IntegratedSearchFragment.this, SearchMenuFragmentEvent.ON_CLICK_ATTRACTION_ITEM,
                            object);
                } else if(object instanceof ShowSearch){
                    ShowSearch showSearch = (ShowSearch)object;
                    if(mListener != null){
                        mListener.onFragmentInteraction(IntegratedSearchFragment.this, SearchMenuFragmentEvent.ON_CLICK_SHOW_SEARCH_ITEM, showSearch);
                    }
                }
            }
        });
        // The menu is swapped for the results only when isSectionContainItem returns true.
        // Otherwise visibility is left as it is, so a search with no items keeps the menu on
        // screen.
        if(mergedResultAdapter.isSectionContainItem()){
            lvSearchMenu.setVisibility(View.GONE);
            lvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fFragmentCaller, OPTitleBarEventListener.OPTitleBarEvent event) {
        // Hides the keyboard before the base class handles the title-bar event.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
        super.didOPTitleBarEventReceived(fFragmentCaller, event);
    }

}
