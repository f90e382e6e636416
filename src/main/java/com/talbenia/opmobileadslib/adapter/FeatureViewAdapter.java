package com.talbenia.opmobileadslib.adapter;

import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The pages of a FeatureView: the image pager without a loading listener.
 */
public class FeatureViewAdapter extends ImageViewPageAdapter {
    public FeatureViewAdapter(ArrayList<String> urls, ArrayList<ImageView> views) {
        super(urls, views, null);
    }
}
