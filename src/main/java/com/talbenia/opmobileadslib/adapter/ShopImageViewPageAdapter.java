package com.talbenia.opmobileadslib.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The shop images pager: the shop image urls are absolute, so the image pager serves as it is.
 */
public class ShopImageViewPageAdapter extends ImageViewPageAdapter {
    public ShopImageViewPageAdapter(ArrayList<String> urls, ArrayList<ImageView> views, ImageLoadingListener listener) {
        super(urls, views, listener);
    }
}
