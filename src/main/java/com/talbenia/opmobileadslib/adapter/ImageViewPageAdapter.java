/*
 * Pages a fixed set of ImageViews. Each page reuses the view at its index and, when the url at
 * that index is non-empty, starts an image load into it with Universal Image Loader, using the
 * shared options and the optional listener.
 */
package com.talbenia.opmobileadslib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

/**
 * Image pages: page i shows urls[i] in views[i]. A relative path is appended to the API domain;
 * an empty path leaves its page blank.
 */
public class ImageViewPageAdapter extends PagerAdapter {
    private ArrayList<String> mUrls;
    private ArrayList<ImageView> mViews;
    private ImageLoadingListener mListener;

    public ImageViewPageAdapter(ArrayList<String> urls, ArrayList<ImageView> views, ImageLoadingListener listener) {
        mUrls = urls;
        mViews = views;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // The page count follows the view list, so urls must hold an entry for each view.
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViews.get(position);
        String url = mUrls.get(position);
        if (url != null && !url.isEmpty()) {
            // A relative path gets the API domain in front, so "img/a.jpg" becomes domain +
            // "img/a.jpg". Full http or https urls are used as they are.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = ApiUtil.getDomain() + url;
            }
            ImageLoader.getInstance().displayImage(url, view, OptionUtil.imageOptions, mListener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mViews and is added again when its page comes back.
        container.removeView((View) object);
    }
}
