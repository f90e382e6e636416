/*
 * Shows a tabbed list of shops that can be filtered by category and by location. When the view is
 * built, the fragment sends two requests to the same endpoint with different parameters: one
 * returns the shops and one returns the locations. Each tab change, and each confirmed location
 * choice in the popup list, goes through filterData into the ShopListAdapter. The two filter
 * values persist across calls: filerString is the category and filterLocation is the location
 * array. The category tap handler and the list-item tap handler share one lastClickTime, so
 * together they drop any tap within DELAY ms of the previous one.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.PopListAdapter;
import com.talbenia.opmobileadslib.adapter.ShopListAdapter;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.domain.Shop;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opmobileadslib.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingFragment extends TypeListFragment implements AdapterView.OnItemClickListener{

    /**
     * The debounce window in milliseconds. For example, a tap at 1000 followed by one at 1400 is
     * ignored, because 400 is not greater than 500.
     */
    public static final int DELAY = 500;
    private String TAG = "ADS ShoppingFragment";
    private View rootView;
    private FragmentTabHost mTabHost;
    /**
     * This array is indexed in parallel with mFragmentArray, and both must keep the same length
     * and order. The text of each string also becomes the tab id that onTabChanged compares
     * against.
     */
    private int[] mStringIdArray = {
            R.string.MA_SOUVENIR,
            R.string.MA_PHOTO,
            R.string.MA_GAME
    };


    private Class[] mFragmentArray = {
            SouvenirListFragment.class,
            PhotoListFragment.class,
            GameListFragment.class
    };

    private ArrayList<Shop> shopsList;
    private ArrayList<Shop.item> locationList;
    private ArrayList<FilterOption> popList;

    private JSONObject param;
    private JSONObject param_location;
    private JSONArray filterLocation;
    private String url = ApiUtil.getAPI_getShopList();
    /**
     * The category key given to the adapter filter. It starts as "souvenir" to match the first
     * tab, and onTabChanged replaces it.
     */
    private String filerString = "souvenir";
    private Gson gson = new Gson();
    /**
     * Handles the shop-list response. It always hides the loading overlay first. A non-1 status,
     * or a status that is not an Integer (the cast then throws and is caught), only stops the
     * pull-to-refresh and keeps the previous shopsList.
     */
    private Response.Listener listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d(TAG, "getShopList() success");
            Log.d(TAG, "response = " + response);
            flash.setVisibility(View.GONE);
            try {
                int status = (int) response.get("status");

                if (status != 1) {
                    mListView.stopRefresh();
                    return;
                }
                JSONArray data = response.getJSONArray("data");
                shopsList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Shop>>() {
                }.getType());
                Log.i(TAG, "shopsList size =  " + shopsList.size());
                flashData();

            } catch (Exception ex){
                Log.i(TAG, "Exception " + ex.toString());
                mListView.stopRefresh();

            }

        }
    };

    /**
     * Fills locationList, which is the source of the location filter options. There is no status
     * check here, and the loading overlay is not touched.
     */
    private Response.Listener locationListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d(TAG, "getLocationList() success");
            Log.d(TAG, "response = " + response);
            try {
                JSONArray data = response.getJSONArray("data");
                locationList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Shop.item>>() {
                }.getType());


            } catch (Exception ex){
                Log.i(TAG, "Exception " + ex.toString());

            }

        }
    };

    /**
     * Shared by both the shop request and the location request, so a failed location request also
     * hides the overlay and stops the refresh.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "Response.Error " + error.getMessage(), error);
            flash.setVisibility(View.GONE);
            mListView.stopRefresh();

        }
    };

    /**
     * Starts at 0, so the first tap always passes the debounce check.
     */
    private long lastClickTime = 0L;

    @Override
    public void setParentFragment(Fragment fragment){
        parentFragment = fragment;
    }
    private Fragment parentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Created here, before onCreateView, because that method attaches this listener to the
        // filter bar.
        typeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick() ");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > DELAY) {
                    lastClickTime = currentTime;
                    showPopList(v);
                }

            }
        };

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_shopping, container, false);

        flash = (RelativeLayout) rootView.findViewById(R.id.flash);
        flash.setVisibility(View.GONE);


        mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        int count = mStringIdArray.length;
        for (int i = 0; i < count; i++) {
            // Each tab's id is its localized title, and its indicator is a custom view built by
            // getTabItemView.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mStringIdArray[i])).setIndicator(getTabItemView(inflater, i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.i(TAG, "onTabChanged() " +
                        tabId);

                // An id that matches no known title leaves filerString unchanged, but the filter
                // is still re-applied.
                if (tabId.equals(getString(R.string.MA_SOUVENIR))) {
                    filerString = "souvenir";
                } else if (tabId.equals(getString(R.string.MA_PHOTO))) {
                    filerString = "photo";
                } else if (tabId.equals(getString(R.string.MA_GAME))) {
                    filerString = "game";
                }
                filterData(filerString, filterLocation);


            }
        });

        filterbar = rootView.findViewById(R.id.filterbar);
        textView = (TextView) rootView.findViewById(R.id.type);
        mListView = (XListView) rootView.findViewById(R.id.mListView);
        mListView.setPullLoadEnable(false);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The label set here is replaced two lines later by MA_LOCATION, so the text shown is the
        // location label.
        setTypeString(textView);
        textView.setTypeface(FontUtil.getFont(getActivity(), 2));
        textView.setText(getResources().getString(R.string.MA_LOCATION));

        filterbar.setOnClickListener(typeOnClickListener);

        setList(mListView);
        // initData must run before flashData. If shopsList survived from an earlier view,
        // flashData rebinds it at once without a new request; otherwise it returns early and the
        // response listener calls it later.
        initData();
        flashData();

        return rootView;
    }

    /**
     * Requests each list only while it is null, so a re-created view reuses lists already loaded.
     * The overlay is shown only for the shop request.
     */
    private void initData() {
        param = ApiUtil.getAPI_getShopList_param(getActivity());
        param_location = ApiUtil.getAPI_getLocation_param(getActivity());
        if (shopsList == null) {
            Log.d(TAG, " param = " + param.toString());
            flash.setVisibility(View.VISIBLE);
            NetUtil.addRequest(getActivity(), new JsonObjectRequest(url, param, listener, errorListener));
        }
        if (locationList == null) {
            Log.d(TAG, " param = " + param_location.toString());
            NetUtil.addRequest(getActivity(), new JsonObjectRequest(url, param_location, locationListener, errorListener));
        }

    }

    @Override
    public void refresh(){
        param = ApiUtil.getAPI_getShopList_param(getActivity());
        NetUtil.addRequest(getActivity(), new JsonObjectRequest(url, param, listener, errorListener));
    }

    private View getTabItemView(LayoutInflater inflater, int index) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        TextView title = (TextView) view.findViewById(R.id.tab_textview);
        title.setText(mStringIdArray[index]);

        int margin = getResources().getDimensionPixelSize(R.dimen.top_tab_host_text_margin);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();

        // Only the first tab gets a left margin. The others get a right margin only, so the gap
        // between two tabs is one margin wide rather than two.
        if (index == 0) {
            params.setMargins(margin, margin, margin, margin);
        } else {
            params.setMargins(0, margin, margin, margin);
        }
        title.setLayoutParams(params);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to null the support Fragment's private child-manager field after detach.
        // If that field is missing or not accessible, the error is rethrown as a RuntimeException
        // rather than ignored.
        try {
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

    private void flashData() {
        // Stops the refresh indicator even when no data has arrived yet.
        mListView.stopRefresh();


        if (shopsList == null){
           return;
        }
        flash.setVisibility(View.GONE);
        // Builds a new adapter every time, then re-applies the current category and location
        // filter so a refreshed list keeps the user's selection.
        mAdapter = new ShopListAdapter(getActivity(), shopsList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        filterData(filerString, filterLocation );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and the other positions are shifted down by one. For example,
        // tapping row 3 opens the shop at filtered index 2.
        if (position == 0) {
        } else {
            long currentTymMills = System.currentTimeMillis();
            if (currentTymMills - lastClickTime > DELAY) {
                lastClickTime = currentTymMills;
                onNoDoubleItemClick(parent, view, position - 1, id);
            }
        }
    }

    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter's filtered view, so the index matches what is shown under the
        // active filter.
        Shop shop = ((ShopListAdapter) mAdapter).getFilterShop(position);
        ShopDetailFragment fragment = new ShopDetailFragment();
        fragment.initFragment();
        fragment.setShop(shop);

        // When mListener is still null, initFragment runs before the listener is used.
        if (null == mListener)
            ShoppingFragment.this.initFragment();
        mListener.onFragmentInteraction(fragment, FragmentNavigationController.TO_SHOPPING_DETAIL, null);
    }

    @Override
    public void setTypeString(TextView view) {
        view.setText(R.string.MA_CUISINE_TYPE);
    }

    @Override
    protected void setPopList(ListView list) {
        // Rebuilt while it has no options, then reused once it has some.
        // When it is built with locationList present, "all" is the first option.
        if (popList == null || popList.isEmpty()) {
            popList = new ArrayList<FilterOption>();
            if (locationList != null){
                popList.add(new FilterOption("all", getResources().getString(R.string.MA_ALL)));
                for (Shop.item item :locationList ) {
                    popList.add(new FilterOption( item.get_id(), item.getName()));
                }
            }
        }
        // A new PopListAdapter is built each time with the current filterLocation, so the popup
        // opens with the last applied selection. Tapping items only toggles the selection in the
        // adapter; nothing is filtered until pop_done.
        popListAdapter = new PopListAdapter(getActivity(), popList, filterLocation);
        list.setAdapter(popListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popListAdapter.changeSelect(position);
                popListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void pop_done(JSONArray selectList) {
        // Stores the confirmed selection so later tab changes and refreshes reuse it.
        filterLocation = selectList;
        filterData(filerString, filterLocation);
    }

    private void filterData(String tag, JSONArray list){
        // A null list means no location filter, which the log reports as "all".
        if (list == null){
            Log.i(TAG, "filterData , " + tag + " : all");
        }else{
            Log.i(TAG, "filterData , " + tag + list.toString());
        }

        // Before the first shop response there is no adapter, and the filter is only applied later
        // through flashData.
        if (mAdapter != null) {
            ((ShopListAdapter) mAdapter).filterData(tag, list);
            ((ShopListAdapter) mAdapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void setList(ListView list) {

    }


    @Override
    public int getTopVieGroupID() {
        return 0;
    }
}
