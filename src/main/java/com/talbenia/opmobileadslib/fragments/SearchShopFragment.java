/*
 * Lets the user search shops by keyword. When the view is created it posts a keyword request, and
 * the reply fills the trending list and builds the suggestion adapter used while typing. Every way
 * of submitting a query (Enter in the edit text, the search view's search button, tapping a
 * trending keyword or a suggestion) goes through onQueryTextSubmit to serach. serach shows the
 * result panel with a progress bar and posts a keyword search, and flashResult turns the "shop"
 * array it gets back into ShopSearch rows. mListView_result is shared: it shows typed suggestions
 * or search results, depending on which adapter and click listener were set last, and a throttled
 * tap on a result hands a ShopDetailFragment to mListener.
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
import com.talbenia.opmobileadslib.adapter.HotKeyListAdapter;
import com.talbenia.opmobileadslib.adapter.SearchStringAdapter;
import com.talbenia.opmobileadslib.adapter.ShopSearchListAdapter;
import com.talbenia.opmobileadslib.domain.KeyWordData;
import com.talbenia.opmobileadslib.domain.ShopSearch;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchShopFragment   extends BaseFragment
        implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    /**
     * Minimum gap, in milliseconds, between two accepted taps on a search result;
     * resultItemClickListener compares it with lastClickTime.
     */
    public static final int DELAY = 500;

    private String TAG = "ADS SearchShoppingShows";

    /**
     * Both requests post to the endpoint these getters return, and the "action" field in each body
     * tells the keyword lookup from the shop search.
     */
    private String url_hotkey=ApiUtil.getAPI_SearchShopping();
    private String url_search=ApiUtil.getAPI_SearchShopping();
    private String action_search=ApiUtil.getACTION_ShoppingSearch();
    private String action_hotkey=ApiUtil.getACTION_ShoppingSearchKeyWord();

    /**
     * Reassigned by each request; the search success listener logs param, so it prints whatever
     * the most recent serach call built.
     */
    private JsonObjectRequest jsonObjectRequest;
    private KeyWordData hotKeyData;

    private JSONObject param;
    private int category;
    /**
     * The "shop" array from the last successful search; flashResult parses it into resultList.
     */
    private JSONArray resultData;
    private SearchStringAdapter searchKeyStringAdapter;
    /**
     * Full keyword list behind the typing suggestions; hotKeyList holds only the trending keywords
     * shown in mListView.
     */
    private ArrayList<String> allKeyList;
    /**
     * Raw list, so onNoDoubleItemClick checks each item with instanceof before casting to
     * ShopSearch.
     */
    private ArrayList resultList;

    private Gson gson = new Gson();
    private View rootView;
    private TextView searchhot;
    private SearchView searchview;
    private ProgressBar flash;
    private ListView mListView;
    /**
     * Shows suggestions while typing and results after a search; whichever adapter was set last
     * decides what its rows and taps mean.
     */
    private ListView mListView_result;
    private LinearLayout mysearch;
    private Spanned title;
    private ImageView search;
    private EditText edittext;
    private RelativeLayout result;
    private ListAdapter mAdapter;
    private ListAdapter mResultAdapter;
    private ArrayList<String> hotKeyList;

    private OPTitleBarViewLayout titlebar;

    public SearchShopFragment() {
        // Required empty public constructor
    }

    @Override
    public int getTopVieGroupID(){
        return 0;
    }

    public void setCategory(int newCategory) {
        category=newCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the views, sends the keyword request and returns at once, so the trending list stays
     * empty until the reply arrives on a later callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        //disable all touch event
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "rootView onClick()");
            }
        });
        // Views must be found before the request goes out, because the reply calls flashData,
        // which uses mListView.
        initView();
        initTitleBar();

        // If a put throws, the error is logged and the request is still sent with whatever fields
        // were already added.
        param=new JSONObject();
        try {
            param.put("action", action_hotkey);
            param.put("lang",getString(R.string.ma_lang));
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }

        jsonObjectRequest = new JsonObjectRequest(url_hotkey, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());
                        try {
                            // Only an Integer status equal to 1 is accepted; any other type or
                            // value leaves both keyword lists unset and logs nothing.
                            if ((response.get("status") instanceof Integer) && ( (Integer)response.get("status"))==1) {
                                hotKeyData=gson.fromJson(response.getJSONObject("data").toString(),KeyWordData.class);
                                hotKeyList=hotKeyData.getShop().getTrendingKeywordListString();
                                allKeyList=hotKeyData.getShop().getKeywordListString();
                                // Built once per keyword reply; onTextChanged calls setKey on this
                                // same instance for every edit.
                                searchKeyStringAdapter = new SearchStringAdapter(getActivity(),android.R.layout.simple_list_item_1,allKeyList);
                                Log.i(TAG,"hotKeyList size =  "+hotKeyList.size());
                                flashData();
                            }

                        }catch (Exception e){
                            Log.i(TAG,"Exception "+e.toString());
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
        // The panel stays hidden until the user types or submits.
        result.setVisibility(View.GONE);
        flash = (ProgressBar) rootView.findViewById(R.id.flash);
        mListView_result = (ListView) rootView.findViewById(R.id.listview_result);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        //set hot search title style
        searchhot.setTypeface(FontUtil.getFont(getActivity(), 0));
        searchview.setOnQueryTextListener(this);
        // Submits whatever query the search view holds at that moment, which may be empty text.
        searchview.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "OnSearchClick()");
                onQueryTextSubmit(searchview.getQuery().toString());
            }
        });

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                Log.i(TAG, "onEditorAction()");
                // Editor actions from the soft keyboard's action button can arrive with no key
                // event; returning false here leaves them to the default handling.
                if (keyEvent == null) return false;

                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    // Enter sends a down and an up event; the up event is consumed without action
                    // so that one press submits only once.
                    if(keyEvent.getAction() != KeyEvent.ACTION_DOWN){
                        return true;
                    }
                    Log.i(TAG, "onEditorAction() KEYCODE_ENTER");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    onQueryTextSubmit(textView.getText().toString());
                    return true;
                }
                return false;
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged, so onTextChanged can compare the new text against the text
            // before the edit.
            private String oldText;

            @Override

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Runs before the unchanged-text check, so even a skipped edit hides the progress
                // bar of a search that is still running.
                flash.setVisibility(View.GONE);

                // Edits that leave the text as it was are skipped, such as the text put back when a
                // screen on top is popped. Swapping one character for another is handled.
                if(s.toString().equals(oldText))
                    return;
                try{
                    if(s==null||s.toString().isEmpty()) {
                        result.setVisibility(View.GONE);
                    } else {
                        // searchKeyStringAdapter stays null until the hot key response arrives, so
                        // typing before then throws here; the catch below logs it and the panel
                        // stays hidden.
                        searchKeyStringAdapter.setKey(s.toString());
                        mListView_result.setAdapter(searchKeyStringAdapter);
                        result.setVisibility(View.VISIBLE);
                        // Replaced on every edit. setText fires this watcher again, which shows
                        // suggestions for the chosen text. onQueryTextSubmit runs after it, so
                        // serach then clears the adapter and shows the progress bar.
                        mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String text = searchKeyStringAdapter.getItem(i);
                                edittext.setText(text);
                                onQueryTextSubmit(text);
                            }
                        });
                    }
                }catch (Exception e){Log.e(TAG, e.toString());}
            }
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }


            @Override

            public void afterTextChanged(Editable s) {



            }

        });
    }

    /**
     * The title goes on the inherited titleBarViewLayout, not on the titlebar field from initView,
     * and is set only after the base-class setup calls have run on rootView.
     */
    private void initTitleBar(){
        String titlestr = getResources().getString(R.string.MA_SHOPPING);
        setupNavigationBarUI(R.id.titlebar,rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        titleBarViewLayout.setTitleBarTitle(titlestr);
    }

    /**
     * Does nothing when the reply had no trending list; otherwise it builds a new adapter for each
     * reply.
     */
    private void flashData() {

        if(hotKeyList==null) return;

        mAdapter = new HotKeyListAdapter(getActivity(),hotKeyList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Replaces the suggestion adapter with the results adapter and switches taps to the throttled
     * listener, so after a search a tap opens a shop instead of filling in a keyword.
     */
    private void flashResult() {
        flash.setVisibility(View.GONE);
        if(resultData==null) {
            return;
        }
        resultList=gson
                .fromJson(resultData.toString(), new TypeToken<ArrayList<ShopSearch>>() {
                }.getType());
        mResultAdapter = new ShopSearchListAdapter(getActivity(),resultList);
        mListView_result.setAdapter(mResultAdapter);
        mListView_result.setOnItemClickListener(resultItemClickListener);
    }

    /**
     * Returning true tells the SearchView the submit was handled, so it skips its default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG,"onQueryTextSubmit()");
        serach(query);
        return true;
    }

    /**
     * Returning false leaves the SearchView's own handling in place; typed suggestions come from
     * the edit text watcher instead.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        Log.i(TAG,"onQueryTextChange()");
        return false;
    }

    /**
     * position indexes hotKeyList, the same list flashData gave to HotKeyListAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick");
        String text=hotKeyList.get(position);
        searchview.setQuery(text,true);
        edittext.setText(text);
        onQueryTextSubmit(text);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Example: with lastClickTime at 1000, a tap at 1300 gives a gap of 300, which is not over
     * 500, so it is ignored; a tap at 1600 gives 600 and is accepted, and lastClickTime becomes
     * 1600.
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            long nowTime = System.currentTimeMillis();
            //take time in millisecond
            if(nowTime - lastClickTime > DELAY)
            {
                lastClickTime = nowTime;
                onNoDoubleItemClick(adapterView, view, position, id);
            }
        }
    };

    /**
     * position indexes resultList, the same list ShopSearchListAdapter was built from. Without
     * mListener the tap is only logged, and initFragment runs on the new fragment before its id is
     * set.
     */
    public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        Log.i(TAG, "onItemClick()");

        if(mListener==null) {
            Log.i(TAG, "onItemClick() mListener == null");
            return;
        }

        Object result = resultList.get(position);
        if(result instanceof ShopSearch) {
            ShopSearch resultInfo=(ShopSearch)result;
            ShopDetailFragment fragment = new ShopDetailFragment();
            fragment.initFragment();
            fragment.setId(resultInfo.get_id());
            mListener.onFragmentInteraction(fragment,FragmentNavigationController.TO_SHOPPING_DETAIL,this);
        }else {
            Log.i(TAG, "data can not transform Shopping");
        }
    }

    /**
     * Clearing the adapter removes old suggestions or results while the reply is pending. param is
     * rebuilt from scratch, so no field from an earlier request carries over, and empty text is
     * still sent as the keyword.
     */
    private void serach(String text) {
        result.setVisibility(View.VISIBLE);
        flash.setVisibility(View.VISIBLE);
        mListView_result.setAdapter(null);
        Log.i(TAG, "getData()");
        param=new JSONObject();
        try {
            param.put("action", action_search);
            param.put("lang",getString(R.string.ma_lang));
            param.put("keyword",text);
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
        Log.i(TAG,"param = "+ param.toString());
        jsonObjectRequest = new JsonObjectRequest(url_search, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());
                        // Hidden on any reply, including a status other than 1, which leaves the
                        // panel visible but empty.
                        flash.setVisibility(View.GONE);

                        try {
                            // A status that is not an Integer throws ClassCastException here; the
                            // catch logs it, and no results are shown.
                            if ((Integer)response.get("status")==1) {
                                resultData=response.getJSONObject("data").getJSONArray("shop");
                                Log.i(TAG, "param =  "+param.toString());
                                flashResult();
                            }
                        }catch (Exception e){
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
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * Adds search_key to the current param only for non-empty text; null or "" leaves param
     * unchanged.
     */
    private void upparamdata(String text) {

        if(text==null||text.equals("")) {

        }else {
            try {param.put("search_key", text);}catch (Exception e){Log.e(TAG, e.toString());}
        }
    }

    /**
     * Hides the keyboard of whichever view has focus; if no view has focus, nothing is done.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //close Keyboard
        View viewFocus=getActivity().getCurrentFocus();

        if (null != viewFocus) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
        }
    }
    /**
     * Time of the last accepted result tap. Starting at 0 lets the first tap pass, since the
     * current time in milliseconds far exceeds DELAY.
     */
    private long lastClickTime = 0;
}
