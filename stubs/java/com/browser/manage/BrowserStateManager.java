// Stand-in for the box browser engine's state manager (com.browser.manage.BrowserStateManager), which can't be had.
package com.browser.manage;

import android.app.Activity;

public class BrowserStateManager {
    private static final BrowserStateManager INSTANCE = new BrowserStateManager();

    public static BrowserStateManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
