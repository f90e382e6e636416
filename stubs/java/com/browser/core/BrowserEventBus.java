// Stand-in for the box browser engine's event bus (com.browser.core.BrowserEventBus), which can't
// be had: it keeps the UI handler that the page bridge posts to and logs the events posted to the page.
package com.browser.core;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class BrowserEventBus {
    private static final String TAG = "BrowserEventBus";
    private static final BrowserEventBus INSTANCE = new BrowserEventBus();
    private static Handler handler;

    public static BrowserEventBus getInstance() {
        return INSTANCE;
    }

    public static void setHandler(Handler uiHandler) {
        handler = uiHandler;
    }

    public void init(Activity activity) {
        Log.d(TAG, "init " + activity);
    }

    public void post(int code, Object payload) {
        Log.d(TAG, "post " + code + " " + payload);
    }
}
