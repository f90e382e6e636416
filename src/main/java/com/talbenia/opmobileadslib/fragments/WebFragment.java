package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.view.ProgressWebView;

/**
 * Shows the book-now page in a web view, with a title taken from a restaurant when one was set.
 */
public class WebFragment extends AdsBaseFragment {
	
	private String TAG = "ADS WebFragment";
	
    private Object data;
	private View rootView;
	private ProgressWebView webview;
	private Restaurant mRestaurant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_web, container, false);
		
		webview = (ProgressWebView) rootView.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(getString(R.string.MA_BOOK_NOW_LINK));
		webview.setWebViewClient(new ProgressWebViewClient());
		
		// Call setRestaurant before the view is created; if no restaurant is set, no title bar is
		// set up.
		changTitle();
		
		return rootView;
	}
	
	 /**
	 * WebView client that keeps navigation inside this WebView.
	 */
	private class ProgressWebViewClient extends WebViewClient {
	    /**
	     * It is called when the web page is being loaded.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Every link is loaded in this same web view and true is returned, so no link opens in
	        // another app.
	        Log.i(TAG, "url = " + url);
	        /* Called by a WebView to give the host application a chance to take control when a URL is about to be loaded in the current WebView. */
	        view.loadUrl(url);
			return true;
	    }
	    
	    /**
	     * It is called when the web page finishes loading.
	     */
	    @Override
	    public void onPageFinished(WebView view, String url) {
	        Log.i(TAG, "onPageFinished(), url = " + url);
	        
	        super.onPageFinished(view, url);
	    }
	    
	}
	
	private void changTitle() {
		if (mRestaurant == null) {
			return;
		}
		title = mRestaurant.getCaption();
		setupNavigationBarUI(R.id.titlebar, rootView);
		setupBackNavigationButton();
		offsetViewForStatusBar(rootView);
    }
	
	
    public void setRestaurant(Restaurant restaurant) {
    	mRestaurant = restaurant;
    }
	
	@Override
	public int getTopVieGroupID() {
        return 0;
    }
	
	/**
	 * This is not a framework callback, so the host must forward key events to it. It returns true
	 * only when the back key stepped back in page history.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			/* Goes back in the history of this WebView. */
			webview.goBack();
			return true;
		}

		return false;
	}
	
	/**
	 * Data passed in here is ignored.
	 */
	@Override
	public void setData(Object obj) {

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the listener so it is not kept after detaching.
		mListener = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The web view is null until onCreateView has run.
		if (webview != null) {
			webview.onPause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (webview != null) {
			webview.onResume();
		}
	}

}
