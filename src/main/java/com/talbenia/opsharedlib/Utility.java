package com.talbenia.opsharedlib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Window helpers: a transparent status bar that the title bars are offset below, and hiding the
 * soft keyboard.
 */
public class Utility {
    private static int statusBarHeight;

    /** Reads the status bar height of the device. */
    public static void init(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusbarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The height a top view grows by to sit below a transparent status bar; 0 when it is not transparent. */
    public static int getStatusbarOffsetForTopView(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return 0;
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) return 0;
        if (statusBarHeight == 0) init(activity);
        return statusBarHeight;
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
