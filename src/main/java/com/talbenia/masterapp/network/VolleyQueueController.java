package com.talbenia.masterapp.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talbenia.opsharedlib.util.DeviceUtils;

/**
 * The one Volley request queue of the app (the libraries and the app share it), with an image
 * loader that keeps recent bitmaps in memory and one that keeps none.
 */
public class VolleyQueueController {
    private static VolleyQueueController mInstance;
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;
    private final ImageLoader mImageLoaderWithoutCache;

    private VolleyQueueController(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);

            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }

            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });
        mImageLoaderWithoutCache = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            public void putBitmap(String url, Bitmap bitmap) {
            }

            public Bitmap getBitmap(String url) {
                return null;
            }
        });
    }

    /** A null context is served by the queue already made, or by the context given to DeviceUtils. */
    public static synchronized VolleyQueueController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyQueueController(context != null ? context : DeviceUtils.getContext());
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public ImageLoader getImageLoaderWithoutCache() {
        return mImageLoaderWithoutCache;
    }
}
