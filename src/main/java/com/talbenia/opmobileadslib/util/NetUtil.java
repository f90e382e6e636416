package com.talbenia.opmobileadslib.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the library's requests, made on the first call.
 */
public class NetUtil {
    private static RequestQueue mQueue;

    public static synchronized void addRequest(Context context, Request<?> request) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue.add(request);
    }
}
