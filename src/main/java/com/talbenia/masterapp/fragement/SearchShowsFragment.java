/*
 * Builds a search screen for shows. When the view is created it asks the server for keyword lists,
 * shows the trending keywords in the lower list, and builds a suggestion adapter from the full
 * keyword list. Typing in the edit text puts filtered suggestions in the result list. Every way of
 * starting a search goes through onQueryTextSubmit to serach: pressing enter, tapping a suggestion
 * or a trending keyword, or the search view's own submit. serach posts a request and replaces the
 * result list with ShowSearch rows. mListView_result is shared by suggestions and search results,
 * so its adapter and click listener are swapped each time, and a result tap reaches mListener
 * through a repeat-tap guard.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.adapter.ShowSearchListAdapter;
import com.talbenia.masterapp.domail.ShowSearch;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.adapter.HotKeyListAdapter;
import com.talbenia.opmobileadslib.adapter.SearchStringAdapter;
import com.talbenia.opmobileadslib.domain.KeyWordData;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.NetUtil;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchShowsFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private String TAG = "MASTER ADS SearchShows";

    private View rootView;

    private ListView mListView;
    private OPTitleBarViewLayout titlebar;
    private SearchView searchview;
    private ListView mListView_result;
    private LinearLayout mysearch;
    private ImageView search;
    private TextView searchhot;
    private EditText edittext;
    private RelativeLayout result;
    private ProgressBar flash;
    private ListAdapter mAdapter;
    private ListAdapter mResultAdapter;
    /**
     * The "show" array from the latest successful search response; flashResult turns it into
     * resultList.
     */
    private JSONArray resultData;
    /**
     * Holds the ShowSearch items given to ShowSearchListAdapter; onNoDoubleItemClick indexes it by
     * row position, so it matches only while that adapter is on mListView_result.
     */
    private ArrayList resultList;

    /**
     * Time in milliseconds. A tap is accepted only if it comes more than this long after the last
     * accepted tap: taps at 1000 and 1400 keep only the first, while one at 1600 passes (600 >
     * 500).
     */
    public final static int DELAY = 500;//DELAY 防止快速double click

    private JSONObject param;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Both requests go to the same host; the "action" field in the JSON body picks the server
     * operation.
     */
    private String url_hotkey =ConstantDefinition.OCEAN_HOST;
    private String url_search = ConstantDefinition.OCEAN_HOST;
    private String action_search = "getSearchResult";
    private String action_hotkey = "getKeywordListAndTrendingKeywordList";

    private KeyWordData hotKeyData;
    private ArrayList<String> hotKeyList;
    private ArrayList<String> allKeyList;
    /**
     * Built only after a successful keyword response; until then it is null, and onTextChanged's
     * call on it throws inside that method's try block, where it is logged.
     */
    private SearchStringAdapter searchKeyStringAdapter;

    private Gson gson = new Gson();

    private long lastClickTime = 0;


    /**
     * Installed on mListView_result only by flashResult, so it runs only while search results, not
     * suggestions, are shown.
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime is updated only for accepted taps, so a burst of fast taps cannot keep
            // pushing the window forward.
            if ((currentTime - lastClickTime) > DELAY) {
                lastClickTime = currentTime;
                onNoDoubleItemClick(parent, view, position, id);
            }
        }
    };


    /**
     * Forwards the tapped ShowSearch to mListener as a schedule-detail event. Nothing happens when
     * no listener is attached, or when the item is not a ShowSearch.
     */
    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick()");
        if(null == mListener){
            Log.i(TAG, "onItemClick() mListener == null");
            return;
        }

        // The position matches resultList because flashResult builds the adapter from that same
        // list.
        Object object = resultList.get(position);


        if(object instanceof ShowSearch){
            ShowSearch data = (ShowSearch)object;
            if(null != mListener) {
                mListener.onFragmentInteraction(this, ScheduleEvent.ON_CLICK_ScheduleDetail, data);
            }

        }
        else
        {
            Log.i(TAG, "data can not transform Shopping");
        }

    }

    @Override
    public int getTopVieGroupID()
    {
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_show, container, false);

        // Setting a click listener makes the root clickable, so taps on empty areas stop here
        // instead of reaching views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "rootView onClick()");
            }
        });

        initView();
        initTitleBar();
        // Body of the keyword request. A failed put is only logged, and the request is still sent
        // with whatever fields were added.
        param = new JSONObject();
        try {
            param.put("action", action_hotkey);
            param.put("lang",getString(R.string.ma_lang));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // Giving a non-null JSON body to this Volley constructor sends it as a POST; the listeners
        // run later on the main thread.
        jsonObjectRequest = new JsonObjectRequest(url_hotkey, param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());


                        try {
                            //check whether status == 1

                            if ((response.get("status") instanceof Integer) && ((int)response.get("status") == 1)  ){

                                JSONObject jsonRespData = response.getJSONObject("data");
                                hotKeyData = gson.fromJson(jsonRespData.toString(), KeyWordData.class);
                                // Trending keywords feed the visible lower list, while the full
                                // keyword list backs the typed-text suggestions.
                                hotKeyList = hotKeyData.getShow().getTrendingKeywordListString();
                                allKeyList = hotKeyData.getShow().getKeywordListString();
                                searchKeyStringAdapter = new SearchStringAdapter(getActivity(), android.R.layout.simple_list_item_1,allKeyList);
                                Log.i(TAG, "hotKeyList size =  " + hotKeyList.size());
                                flashData();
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
        // The result panel stays hidden until the user types or a search starts.
        result.setVisibility(View.GONE);
        flash = (ProgressBar) rootView.findViewById(R.id.flash);

        mListView_result = (ListView) rootView.findViewById(R.id.listview_result);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        searchhot.setTypeface(FontUtil.getFont(getActivity(), 0));

        searchview.setOnQueryTextListener(this);

        // OnSearchClick() is called when the search button is clicked even if the fields are the same
        searchview.setOnSearchClickListener(new View.OnClickListener() {

            // Submits whatever text the search view holds; onQueryTextSubmit ignores it when
            // empty.
            @Override
            public void onClick(View v) {
                Log.i(TAG, "OnSearchClick()");

                String searchQuery = searchview.getQuery().toString();

                onQueryTextSubmit(searchQuery);
            }
        });

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(TAG, "onEditorAction()");

                // Reacts only to Enter key events. Callbacks with a null event, such as a
                // soft-keyboard action alone, return false so default handling runs. The key-up
                // event is consumed without searching, so one press gives one search.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    Log.i(TAG, "onEditorAction() KEYCODE_ENTER");

                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Search again
                    String text = v.getText().toString();
                    onQueryTextSubmit(text);
                     // consume.
                    return true;
                }

                return false;
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            // Text before each change, captured so onTextChanged can tell whether anything
            // actually changed.
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any real or no-op edit hides the spinner of a search still running.
                flash.setVisibility(View.GONE);
                // Edits that leave the text as it was are skipped, such as the text put back when
                // a screen on top is popped. One character replaced by another refilters the list.
                if (s.toString().equals(oldText)){
                    return;
                }

                try{
                    // Non-empty text shows suggestions filtered by setKey; clearing the field
                    // hides the whole result panel.
                    if(null != s && !s.toString().isEmpty()){


                        searchKeyStringAdapter.setKey(s.toString());
                        // Replaces any search results on screen, so typing discards the last
                        // results.
                        mListView_result.setAdapter(searchKeyStringAdapter);
                        result.setVisibility(View.VISIBLE);
                        // The click listener is swapped too, so taps index the suggestion adapter
                        // rather than resultList.
                        mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String s = searchKeyStringAdapter.getItem(position);
                               
                                // setText fires onTextChanged at once, which reinstalls the
                                // suggestions; the submit that follows then clears the list and
                                // shows the spinner.
                                edittext.setText(s);

                                // Search again
                                onQueryTextSubmit(s);
                            }
                        });

                    }else{
                        result.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    Log.e(TAG, e.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {

        // The inherited title is set before the navigation bar setup calls, then also written to
        // the title bar directly.
        title = getResources().getString(R.string.MA_SHOWS);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        titleBarViewLayout.setTitleBarTitle(title);

    }


    /**
     * Does nothing until the keyword response has filled hotKeyList.
     */
    private void flashData() {
        if (hotKeyList == null) {
            return;
        }

        mAdapter = new HotKeyListAdapter(getActivity(), hotKeyList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void flashResult() {
        // The spinner is hidden even when there is no data to show.
        flash.setVisibility(View.GONE);

        if (resultData == null) {
            return;
        }

        // The TypeToken keeps the element type; without it Gson would produce maps, and the
        // instanceof ShowSearch check on tap would fail.
        Type dataList = new TypeToken<ArrayList<ShowSearch>>() {}.getType();
        resultList = gson.fromJson(resultData.toString(), dataList);
        mResultAdapter = new ShowSearchListAdapter(getContext(),resultList);

        mListView_result.setAdapter(mResultAdapter);
        mListView_result.setOnItemClickListener(resultItemClickListener);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, "onQueryTextSubmit()");

        // Null or "" sends no request and returns false. A query of only spaces is not empty and
        // is searched.
        if ((null != query) && !query.equals("")) {
            serach(query);

            return true;
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.i(TAG, "onQueryTextChange()");
        // Returning false leaves the search view's default behaviour; live filtering comes from
        // the edit text's watcher instead.
        return false;
    }


    /**
     * Handles a tap on a trending keyword. The keyword is copied into both the search view and the
     * edit text and then submitted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick");

        String searchQuery = hotKeyList.get(position);

        searchview.setQuery(searchQuery, true);
        edittext.setText(searchQuery);

        onQueryTextSubmit(searchQuery);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Shows the panel and spinner and clears the list first, so old suggestions or results cannot
     * be tapped while the request runs. It then builds a new request body and queues it.
     */
    private void serach(String searchQuery) {
        result.setVisibility(View.VISIBLE);
        flash.setVisibility(View.VISIBLE);
        mListView_result.setAdapter(null);
        Log.i(TAG, "getData()");
        // Replaces the shared param field; the keyword request's body is no longer held here after
        // this.
        param = new JSONObject();

        try {
            param.put("action", action_search);
            param.put("lang",getString(R.string.ma_lang));
            param.put("keyword", searchQuery);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        Log.i(TAG, "param = " + param.toString());

        jsonObjectRequest = new JsonObjectRequest(url_search, param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {

                            flash.setVisibility(View.GONE);
                            // A status that is not an Integer throws here; the catch only logs it.
                            // The spinner is already hidden one line above.
                            if ((int)response.get("status") == 1) {
                                JSONObject jsonRespData = response.getJSONObject("data");
                                resultData = jsonRespData.getJSONArray("show");
                                Log.i(TAG, "param =  " + param.toString());
                                flashResult();
                            }

                        } catch (Exception e) {

                            Log.i(TAG, "Exception " + e.toString());
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the list stays empty, because serach cleared the adapter before
                // sending.
                flash.setVisibility(View.GONE);
                Log.e(TAG, error.getMessage(), error);
            }

        });

        NetUtil.addRequest(getActivity(),jsonObjectRequest);



        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden as soon as the request is queued, not when the response arrives.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

    }

    /**
     * Adds search_key to the current param object, but only for a non-empty query.
     */
    private void upparamdata(String searchQuery) {
        if ((null != searchQuery) && !searchQuery.equals("")) {

            try {
                param.put("search_key", searchQuery);
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard of whatever view holds focus, so it does not stay open after
        // this screen is destroyed.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
