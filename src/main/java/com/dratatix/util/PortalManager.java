/*
 * Reads and writes int values in the app-private "portal" preferences file.
 */
package com.dratatix.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The portal's saved flags and values. */
public class PortalManager {
    private static final String PREFS_NAME = "portal";
    private final SharedPreferences prefs;

    public PortalManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a following getInt already sees the new
        // value.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }
}
