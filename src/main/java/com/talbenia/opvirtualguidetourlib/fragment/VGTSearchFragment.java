/*
 * Search screen with a hot-search list, keyword suggestions while typing, and a result list.
 * onCreateView builds the view once and caches it, and asynchronously loads both keyword lists
 * from VGTApiManager. Typing shows suggestions, and submitting from the keyboard or picking a
 * keyword calls performSearch, which fetches results and swaps them into the same list.
 * lvSearchResult is shared by the suggestion adapter and the result adapter, so each swap also
 * replaces its click listener. A clicked tour is forwarded directly. A zone or POI first needs the
 * user to be in the park and its tour to be stored locally; otherwise an alert is shown, and a
 * missing tour brings an offer to download it.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTHotSearchAdapter;
import com.talbenia.opvirtualguidetourlib.adapter.VGTRecommendStringAdapter;
import com.talbenia.opvirtualguidetourlib.adapter.VGTSearchResultAdapter;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultTour;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultZone;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGTSearchFragment extends VGTBaseFragment
{
    private EditText textBox;
    private ListView lvSearchResult;
    private ListView lvHotSearches;
    /**
     * Null until the keyword request succeeds. Until then, setKey in onTextChanged throws inside
     * its try block and the failure is ignored, so typing changes nothing on screen.
     */
    private VGTRecommendStringAdapter adapterRecommendString;
    private VGTSearchResultAdapter adapterSearch;
    private VGTHotSearchAdapter adapterHotSearches;
    /**
     * Cached outer view. Later onCreateView calls return it unchanged, so the text box, adapters
     * and listeners set up the first time are kept.
     */
    private View base;
    private View vgSearch;
    private View vgHotSearches;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the cached view, so none of the setup below, including the keyword request, runs
        // again.
        if(this.base != null)
            return this.base;
        this.base = super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.vgt_frag_search,container,false);
        ViewGroup vg = this.base.findViewById(R.id.id_view_area);
        vg.addView(rootView);
        this.setTitle( this.getActivity().getString(R.string.vgt_app_name ) );
        this.lvHotSearches = (ListView) rootView.findViewById(R.id.id_lv_hot_searches);
        this.lvSearchResult = (ListView) rootView.findViewById(R.id.id_lv_search_result);
        this.vgHotSearches = rootView.findViewById(R.id.id_layout_hot_serach);
        this.vgSearch = rootView.findViewById(R.id.id_layout_search_result);
        this.textBox = (EditText) rootView.findViewById(R.id.id_et);
        this.textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)   {
                // Only the keyboard's search action is handled; other actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    VGTSearchFragment.this.performSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        this.textBox.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before each change so onTextChanged can compare against it.
            private String oldText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits that leave the text as it was are skipped, such as the text put back when a
                // screen on top is popped. Replacing "a" with "b" is handled like any other edit.
                if(s.toString().equals(oldText)) return;

                try {
                    // Cleared text brings back the hot searches and hides the result area.
                    if (s == null || s.toString().isEmpty()) {
                        VGTSearchFragment.this.vgSearch.setVisibility(View.INVISIBLE);
                        VGTSearchFragment.this.vgHotSearches.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Each edit sets the suggestion key, puts the suggestion adapter back on the
                    // result list and installs a listener that searches for the picked suggestion.
                    // This replaces any search results shown before.
                    VGTSearchFragment.this.adapterRecommendString.setKey(s.toString());
                    VGTSearchFragment.this.lvSearchResult.setAdapter(VGTSearchFragment.this.adapterRecommendString);
                    VGTSearchFragment.this.vgSearch.bringToFront();
                    VGTSearchFragment.this.vgSearch.setVisibility(View.VISIBLE);
                    VGTSearchFragment.this.vgHotSearches.setVisibility(View.INVISIBLE);
                    VGTSearchFragment.this.lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String keyword = VGTSearchFragment.this.adapterRecommendString.getItem(position);
                            VGTSearchFragment.this.performSearch(keyword);
                        }
                    });
                }
                catch (Exception e)
                {
                }



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.adapterHotSearches = new VGTHotSearchAdapter(this.getActivity());
        this.adapterSearch = new VGTSearchResultAdapter(this.getActivity());
        // Asks for the keyword lists: "trendingKeywordList" fills the hot searches, and
        // "keywordList" feeds the suggestions. On failure nothing is set, so the hot list stays
        // empty and suggestions stay off.
        VGTApiManager.Instance().apiRequestKeywords(new VGTApiManager.APICompletionGetKeywords()
        {
            @Override
            public void onCompleted(Boolean succ, Map<String, List<String>> map) {
                if(!succ)return;
                VGTSearchFragment.this.adapterHotSearches.setKeywords( map.get("trendingKeywordList") );
                VGTSearchFragment.this.adapterRecommendString = new VGTRecommendStringAdapter(VGTSearchFragment.this.getActivity(), android.R.layout.simple_list_item_1, map.get("keywordList"));

                VGTSearchFragment.this.lvHotSearches.setAdapter( VGTSearchFragment.this.adapterHotSearches );

                VGTSearchFragment.this.lvHotSearches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the keyword at the clicked position from the hot-search
                            // adapter's own list.
                            String keyword = VGTSearchFragment.this.adapterHotSearches.getKeywords().get(position);
                            VGTSearchFragment.this.performSearch(keyword);
                    }
                });

            }
        });
        // Tells the base fragment this screen does not keep its red bar shown at all times.
        this.shouldAlwaysShowRedBar = false;
        TextView tvHotSearches = rootView.findViewById(R.id.id_tv_hot_searches_title);
        tvHotSearches.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));




        return this.base;
    }

    /**
     * Ignores null or blank queries and trims the rest, so "  lion  " searches for "lion". Writing
     * the key into the text box runs the TextWatcher: if the text changed, suggestions appear
     * until results arrive. The keyboard is hidden right after the request is sent, without
     * waiting for the reply.
     */
    public void performSearch(String query){
        if(query == null)return;
        query = query.trim();
        if(query.isEmpty())return;
        final String key = query;

        this.textBox.setText(key);
        VGTApiManager.Instance().apiRequestSearchResult(key, new VGTApiManager.APICompletionGetSearchResult() {
            @Override
            public void onCompleted(Boolean succ, ArrayList<List<VGTSearchResult>> searchResult) {
                // A failed or empty reply leaves whatever list is showing as it is.
                if (!succ) return;
                if(searchResult.isEmpty())return;
                VGTSearchFragment.this.adapterSearch.setList(searchResult);
                VGTSearchFragment.this.lvSearchResult.setAdapter( VGTSearchFragment.this.adapterSearch );
                VGTSearchFragment.this.lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final VGTSearchResult item = VGTSearchFragment.this.adapterSearch.getItem(position);
                        // Tour results skip the park and availability checks and are forwarded at
                        // once.
                        if(item instanceof VGTSearchResultTour) {
                            VGTSearchFragment.this.mListener.onFragmentInteraction(VGTSearchFragment.this, VGTFragmentEvent.SEARCH_ITEM_CLICK, VGTSearchFragment.this.adapterSearch.getItem(position));
                            return;
                        }
                        Log.d(TAG,"OnItemClick");
                        // If the user is not in the park, show an alert
                        if(!OPHKBNWifiManager.getInstance(VGTSearchFragment.this.getActivity()).isUserInPark()){
                            final String cancelText = VGTSearchFragment.this.getActivity().getString(R.string.cancel);
                            VGTStatic.showAlertWithKey(VGTSearchFragment.this.getActivity(), "W0002", VGTSearchFragment.this.getLanguage(), cancelText ,null, null);
                            return;
                        }

                        // Stays false for any result that is neither a zone nor a POI, so such an
                        // item goes on to the download alert.
                        boolean isAvailable = false;
                        if(item instanceof VGTSearchResultZone){
                            VGTTour tour = ((VGTSearchResultZone) item).getParentTour();
                            isAvailable = VGTFileManager.Instance().isTourAvailable(tour);
                        }
                        else if(item instanceof VGTSearchResultPoi) {
                            VGTTour tour = ((VGTSearchResultPoi) item).getParentTour();
                            isAvailable = VGTFileManager.Instance().isTourAvailable(tour);
                        }

                        if(isAvailable) {
                            VGTSearchFragment.this.mListener.onFragmentInteraction(VGTSearchFragment.this, VGTFragmentEvent.SEARCH_ITEM_CLICK, item);
                            return;
                        }


                        final String cancelText = VGTSearchFragment.this.getActivity().getString(R.string.cancel);
                        final String okText = VGTSearchFragment.this.getActivity().getString(R.string.ok);
                        // Alert "D0002" offers a download. OK sends SHOW_DOWNLOAD with the parent
                        // tour of a zone or POI result, and does nothing for other types.
                        VGTStatic.showAlertWithKey(VGTSearchFragment.this.getActivity(), "D0002", VGTSearchFragment.this.getLanguage(), cancelText, okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if(item instanceof VGTSearchResultZone){
                                    VGTTour tour = ((VGTSearchResultZone) item).getParentTour();
                                    VGTSearchFragment.this.mListener.onFragmentInteraction(VGTSearchFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, tour);

                                }
                                else if(item instanceof VGTSearchResultPoi) {
                                    VGTTour tour = ((VGTSearchResultPoi) item).getParentTour();
                                    VGTSearchFragment.this.mListener.onFragmentInteraction(VGTSearchFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, tour);
                                }
                            }
                        });


                    }
                });
                VGTSearchFragment.this.vgSearch.bringToFront();
                VGTSearchFragment.this.vgSearch.setVisibility(View.VISIBLE);
                VGTSearchFragment.this.vgHotSearches.setVisibility(View.INVISIBLE);
            }
        });
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the text box's window.
        imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard for whichever view has focus, if any, so it does not stay open after
        // the screen is gone.
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected String getCurrentZoneId() {
        // The search screen belongs to no zone, so it reports null.
        return null;
    }
}
