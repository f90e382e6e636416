/*
 * Holds a search bar above a result list fragment supplied by setFragment, which must be called
 * before the view is built. initView adds that child fragment into the result frame through the
 * child fragment manager. Each submitted query is stored in search_key and passed to the child's
 * getData, chosen by the child's concrete type. Because of the stored key, the text box shows the
 * last query again when the view is rebuilt. category only decides the title set in initTitleBar.
 */
package com.talbenia.opmobileadslib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.PostUtil;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;

import org.json.JSONObject;

public class SearchResultFragment extends AdsBaseFragment implements SearchView.OnQueryTextListener{

	private View rootView;
	private String TAG = "ADS SearchResult";
	private JSONObject param;
	private String hotKey;
	/**
	 * Set here but never read in this class, which does no requests itself.
	 */
	private String url = ApiUtil.getAPI_GetPromotionHotKeyword();
	private SearchView searchview;
	
	private OPTitleBarViewLayout titlebar;
	
	/**
	 * Stays 0 (PROMOTION) unless setCategory is called before onCreateView.
	 */
	private int category;
	
	private LinearLayout mysearch;
	private EditText edittext;
	private ImageView search;
	private Fragment resultFragment;
	private FrameLayout frame;
	/**
	 * Survives view recreation, so initView can put the last query back into the text box.
	 */
	private String search_key;
	
	
	public void setCategory(int category){
		this.category = category;
	}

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
        
        param = PostUtil.getParam(getActivity());
		
		rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Log.i(TAG, "rootView onClick()");
			}
		});
        initView();
        initTitleBar();
        return rootView;
    }
    
	public void setFragment(Fragment resultFragment){
		this.resultFragment = resultFragment;
	}
	
    private void initView() {
    	titlebar = (OPTitleBarViewLayout) rootView.findViewById(R.id.titlebar);
        searchview = (SearchView) rootView.findViewById(R.id.searchview);

        mysearch = (LinearLayout) rootView.findViewById(R.id.mysearch);
        search = (ImageView) rootView.findViewById(R.id.search);
        edittext = (EditText) rootView.findViewById(R.id.edittext);
        frame = (FrameLayout) rootView.findViewById(R.id.result);
        // Only applies when a search was already submitted before this view was created; otherwise
        // the box starts empty.
        if(search_key != null){
        	edittext.setText(search_key);
        }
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
                // Only Enter key events count, and the key-up is consumed, so one press runs one
                // search.
                if((event != null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){ 
                	if(event.getAction()!=KeyEvent.ACTION_DOWN){
                		return true;
                	}

                	Log.i(TAG, "OnSearchClick() KEYCODE_ENTER");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onQueryTextSubmit(v.getText().toString());
                    return true; 
                }
				return false;
			}
		});
		// The isAdded check stops the same child fragment from being added again when this view is
		// rebuilt while the child is still attached.
		if(resultFragment!=null && !resultFragment.isAdded()){
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.result, resultFragment, "searchResultFrame");
			transaction.commit();
		}
    }

    private void initTitleBar(){
    	String title;
        switch(category){
        case PROMOTION:
            title = getResources().getString(R.string.MA_PROMOTION);
            break;
        case ECOUPON:
            title = getResources().getString(R.string.MA_ECOUPON);
            break;
        case DINING:
            title = getResources().getString(R.string.MA_DINING);
            break;
        default:
            title = getResources().getString(R.string.MA_SEARCH_TITLE);
            break;
        }

       	// The title is stored on the fragment before setupNavigationBarUI runs, unlike
       	// SearchFragment, which sets it on the title bar afterwards.
       	this.title = title;
        setupNavigationBarUI(R.id.titlebar, rootView);
		setupBackNavigationButton();
		setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

    }

	@Override
	public boolean onQueryTextSubmit(String query) {
		Log.i(TAG, "onQueryTextSubmit() " + query);
		// The key is stored before dispatch, so it is kept even when no child fragment is set.
		this.setSearch_key(query);
		if(resultFragment !=null){
    		// A child of any other type gets no query; only these three types receive getData.
    		if(resultFragment instanceof PromotionListFragment){
    			((PromotionListFragment)resultFragment).getData(query);
    		}else if(resultFragment instanceof EcouponListFragment){
    			((EcouponListFragment)resultFragment).getData(query);
    		}else if(resultFragment instanceof DiningFragment){
    			((DiningFragment)resultFragment).getData(query);
    		}
		}
		// Returning true marks the query as handled, so SearchView does nothing more with it.
		return true;
	}
	
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Hides the keyboard from the focused view so it does not stay open after this screen is
        // gone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	}
}
