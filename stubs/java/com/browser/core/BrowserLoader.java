// Stand-in for the box browser engine's loader (com.browser.core.BrowserLoader), which can't be had:
// the engine would attach its page bridge to the web view here.
package com.browser.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BrowserLoader {
    private static final BrowserLoader INSTANCE = new BrowserLoader();

    public static BrowserLoader getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup rootView, WebView webView) {
    }
}
