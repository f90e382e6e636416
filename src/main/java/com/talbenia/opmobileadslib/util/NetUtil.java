package com.talbenia.opmobileadslib.util;

import android.content.Context;

import com.android.volley.Request;
import com.talbenia.masterapp.network.VolleyQueueController;

/**
 * Sends the library's requests through the app's one request queue.
 */
public class NetUtil {
    public static void addRequest(Context context, Request<?> request) {
        VolleyQueueController.getInstance(context).addToRequestQueue(request);
    }
}
