package com.dratatix.util;

import android.app.Activity;
import android.os.Handler;

/** A handler on the main thread of the activity that owns it. */
public class BaseActivityHandler extends Handler {

    public BaseActivityHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
