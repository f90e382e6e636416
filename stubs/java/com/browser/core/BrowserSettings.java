// Stand-in for the box browser engine's settings (com.browser.core.BrowserSettings), which can't be had.
package com.browser.core;

import android.app.Activity;

public class BrowserSettings {
    private static final BrowserSettings INSTANCE = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
