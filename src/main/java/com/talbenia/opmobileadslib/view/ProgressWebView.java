/*
 * Web view that overlays a horizontal progress bar at its top while a page loads, driven by the
 * chrome client's progress callbacks. The bar hides at full progress.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A web view with a thin progress bar along its top while a page loads.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // These are WebView's absolute layout params: full width, 8 px high, placed at x 0 and y 0
        // over the page.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(mProgressBar);
        // Setting this chrome client here means a later setWebChromeClient call replaces it and
        // the bar stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar returns on any later progress below 100, such as the next page load.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
