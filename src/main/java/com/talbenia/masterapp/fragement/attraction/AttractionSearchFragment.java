/*
 * Runs a keyword search over attractions with two data sources loaded through ApiImpl: a keyword
 * map fetched once when the view is built, and a result list fetched per search. One list view,
 * resultListView, serves two modes. While the user types it shows suggestions from
 * recommendAdapter; after search() it shows a spinner and then the results. Each mode swaps in its
 * own adapter and click listener, so whichever ran last owns the list. Hot-keyword taps, the
 * keyboard search key and suggestion taps all end in search().
 */
package com.talbenia.masterapp.fragement.attraction;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.AttractionRecommendStringAdapter;
import com.talbenia.masterapp.adapter.AttractionSearchResultAdapter;
import com.talbenia.masterapp.adapter.AttractionsHotSearchAdapter;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Attraction search: hot keywords, suggestions filtered from the keyword list as the user types,
 * and the result list. A result row is passed on as its AttractionBean.
 */
public class AttractionSearchFragment extends BaseFragment {

    private View rootView;
    private EditText edittext;
    private ListView hotListView;
    /**
     * Holds either suggestions or results, never both; the adapter is swapped for each mode.
     */
    private ListView resultListView;
    /**
     * Container of the shared list and the spinner; hidden while the field is empty.
     */
    private RelativeLayout result;
    private ProgressBar flash;
    private AttractionsHotSearchAdapter hotSearchAdapter;
    /**
     * Null until the keyword list arrives, so typing before then shows nothing.
     */
    private AttractionRecommendStringAdapter recommendAdapter;
    private AttractionSearchResultAdapter resultAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_show, container, false);
        title = getResources().getString(R.string.Attractions_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        edittext = (EditText) rootView.findViewById(R.id.edittext);
        hotListView = (ListView) rootView.findViewById(R.id.listview);
        resultListView = (ListView) rootView.findViewById(R.id.listview_result);
        result = (RelativeLayout) rootView.findViewById(R.id.result);
        flash = (ProgressBar) rootView.findViewById(R.id.flash);
        result.setVisibility(View.GONE);
        resultAdapter = new AttractionSearchResultAdapter(getActivity());
        hotSearchAdapter = new AttractionsHotSearchAdapter(getActivity());
        hotListView.setAdapter(hotSearchAdapter);
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = (String) hotSearchAdapter.getItem(position);
                // setText fires the text watcher, which shows suggestions; search() runs after it
                // and replaces them with the spinner. In the reverse order, the suggestions would
                // replace the spinner until the results came in.
                edittext.setText(keyword);
                search(keyword);
            }
        });

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so a query of only spaces becomes empty and search() ignores it.
                    search(v.getText().toString().trim());
                    // Returning true consumes only the search action; other editor actions keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the whole result area, including any results already
                // shown.
                if (s == null || s.toString().isEmpty()) {
                    result.setVisibility(View.GONE);
                } else if (recommendAdapter != null) {
                    result.setVisibility(View.VISIBLE);
                    flash.setVisibility(View.GONE);
                    // Each keystroke passes the full current text to the suggestion adapter and
                    // reattaches it, replacing any result list on screen.
                    recommendAdapter.setKey(s.toString());
                    resultListView.setAdapter(recommendAdapter);
                    resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Searches the tapped suggestion without putting it in the field.
                            search(recommendAdapter.getItem(position));
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new ApiImpl(getActivity()).getAttractionKeywordList(new ApiCallBackListener<HashMap<String, List<String>>>() {
            @Override
            public void onSuccess(HashMap<String, List<String>> keywords) {
                // Each list in the map is optional; a missing trending list leaves the hot list
                // unchanged.
                if (keywords.get("trendingKeywordList") != null) {
                    hotSearchAdapter.setKeywords(keywords.get("trendingKeywordList"));
                }
                // The activity check guards the adapter's context, since this reply can arrive
                // after the fragment has left its activity.
                if (keywords.get("keywordList") != null && getActivity() != null) {
                    // A copy of the keyword list is handed over, so the adapter does not share the
                    // parsed list.
                    recommendAdapter = new AttractionRecommendStringAdapter(getActivity(),
                            android.R.layout.simple_list_item_1, new ArrayList<String>(keywords.get("keywordList")));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
        return rootView;
    }

    private void search(String keyword) {
        // An empty or null keyword starts no request and leaves the screen as it is.
        if (keyword == null || keyword.isEmpty()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        result.setVisibility(View.VISIBLE);
        flash.setVisibility(View.VISIBLE);
        // Clearing the adapter removes the suggestions while the spinner shows.
        resultListView.setAdapter(null);
        new ApiImpl(getActivity()).getAttractionSearchResult(keyword, new ApiCallBackListener<List<AttractionBean>>() {
            @Override
            public void onSuccess(List<AttractionBean> attractions) {
                flash.setVisibility(View.GONE);
                resultAdapter.setData(attractions);
                resultListView.setAdapter(resultAdapter);
                resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListener != null) {
                            // The tapped row's bean goes to the host with the NONE event; what
                            // opens next is up to the host.
                            mListener.onFragmentInteraction(AttractionSearchFragment.this, BaseFragmentEvent.NONE,
                                    resultAdapter.getItem(position));
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure only the spinner goes away, leaving an empty list in the visible
                // result area.
                flash.setVisibility(View.GONE);
            }
        });
    }
}
