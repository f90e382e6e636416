/*
 * Pager adapter that shows one Volley NetworkImageView per URL, creating each page in
 * instantiateItem and removing it from the container in destroyItem.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;

public class NetworkImageViewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> image_url = new ArrayList<String> ();

    /**
     * A null list is replaced, and an empty one gets a single empty entry, so getCount is at least
     * one and the pager always has a page; in the empty case the entry is added to the caller's
     * own list.
     */
    public NetworkImageViewPagerAdapter(Context context, ArrayList<String> _image_url) {
        this.context = context;
        this.image_url = _image_url;
        if(this.image_url == null){
            this.image_url = new ArrayList<String>();
        }
        if(this.image_url.isEmpty()){
            this.image_url.add("");
        }
    }

    @Override
    public int getCount() {
        return image_url.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setImageUrl(image_url.get(position),
                VolleyQueueController.getInstance(context).getImageLoader());

        // The loading drawable is shown both while the image downloads and when the download
        // fails.
        imageView.setDefaultImageResId(R.drawable.loading);
        imageView.setErrorImageResId(R.drawable.loading);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.addView(imageView);

        return imageView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // ViewPager removes view
        container.removeView((View) object);

    }

    /**
     * Each page object is the view itself, so an identity comparison matches the object returned
     * by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }
}
