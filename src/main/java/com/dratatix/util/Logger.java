/*
 * Sends the launcher's messages to Android's log under one shared tag; only infoTag lets the
 * caller pick its own tag.
 */
package com.dratatix.util;

import android.util.Log;

/** The launcher's log: one tag for all its classes. */
public class Logger {
    private static final String TAG = "ott_launcher";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void infoTag(String tag, String msg) {
        Log.i(tag, msg);
    }
}
