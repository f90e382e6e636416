package com.dratatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The portal's web view. */
public class LocalWebView extends WebView {

    public LocalWebView(Context context) {
        super(context);
    }

    public LocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the page shown now is the given URL. */
    public boolean isCurrentUrl(String url) {
        return url != null && url.equals(getUrl());
    }
}
