/*
 * Builds the JSON base params of a request and keeps the device token in memory and in
 * preferences. getParam also stores the application context, which setToken and the token lookup
 * need in order to reach preferences, so the first call should pass a context.
 */
package com.talbenia.opmobileadslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opsharedlib.util.DeviceUtils;

import org.json.JSONObject;

/**
 * The base params of every mobile API request: the device token ("0" until the device is
 * registered), the device id, the os and the language. The token is kept in preferences.
 */
public class PostUtil {
    private static final String TAG = "ADS PostUtil";
    private static final String PREFS = "ads_post";
    private static Context mContext;
    private static String token;

    public static JSONObject getParam(Context context) {
        JSONObject param = new JSONObject();
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        try {
            param.put("token", getToken());
            param.put("os", "android");
            // If no context has been given yet, the params hold only the token and the os.
            if (mContext != null) {
                DeviceUtils.setContext(mContext);
                param.put("device_id", DeviceUtils.getDeviceId());
                param.put("lang", mContext.getResources().getString(R.string.ma_lang));
            }
        } catch (Exception e) {
            // A failed put or device lookup is logged, and the params built so far are returned.
            Log.i(TAG, e.toString());
        }
        return param;
    }

    public static void setToken(String newToken) {
        token = newToken;
        // Before a context is known, the token lives only in memory and is lost with the process.
        if (mContext != null) {
            prefs().edit().putString("token", newToken).commit();
        }
    }

    private static String getToken() {
        if (token == null) {
            // The token is read once and cached. Without a context the cached value is "0", and it
            // stays that way until setToken replaces it.
            token = mContext == null ? "0" : prefs().getString("token", "0");
        }
        return token;
    }

    private static SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
