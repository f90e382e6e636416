/*
 * Builds a ViewPager whose pages are network images, one for each array entry, loaded through the
 * shared Volley image loader with its in-memory cache. initView fills a URL list that the adapter
 * reads. A single turnPage runnable, posted on a main-thread handler, advances the pager and
 * reposts itself. The pager's attach and detach events start and stop that runnable, so the timer
 * runs only while the pager is in a window.
 */
package com.talbenia.masterapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image page for each {"img": url} of the array, turning to the next page
 * every interval; a tap reports the page's position.
 */
public class Advertisements {

    private final Context context;
    private final boolean fitXY;
    /**
     * Delay between page turns in milliseconds, as postDelayed takes it.
     */
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdvertisementListener onItemClickListener;
    private ViewPager viewPager;

    public Advertisements(Context context, boolean fitXY, LayoutInflater inflater, int interval) {
        this.context = context;
        this.fitXY = fitXY;
        this.interval = interval;
    }

    public void setOnItemClickListener(OnAdvertisementListener listener) {
        this.onItemClickListener = listener;
    }

    public View initView(JSONArray advertiseArray) {
        final List<String> urls = new ArrayList<>();
        for (int i = 0; i < advertiseArray.length(); i++) {
            // An entry that is not an object, or an object without "img", gives an empty URL, so
            // the page count still matches the array length and that page shows the loading image.
            urls.add(advertiseArray.optJSONObject(i) == null ? "" : advertiseArray.optJSONObject(i).optString("img"));
        }
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                NetworkImageView imageView = new NetworkImageView(context);
                imageView.setScaleType(fitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
                imageView.setDefaultImageResId(R.drawable.loading);
                imageView.setErrorImageResId(R.drawable.loading);
                imageView.setImageUrl(urls.get(position), VolleyQueueController.getInstance(context).getImageLoader());
                // Each page keeps its own final position, so a tap reports that entry's index in
                // the array.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // turnPage is one shared runnable, so any post left from an earlier initView on this
        // object is dropped before a new one starts.
        handler.removeCallbacks(turnPage);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Re-attaching restarts the timer from a full interval, and removing first keeps
                // only one post of turnPage pending. With one page or none there is nothing to
                // turn.
                if (v == viewPager && urls.size() > 1) {
                    handler.removeCallbacks(turnPage);
                    handler.postDelayed(turnPage, interval);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v == viewPager) {
                    handler.removeCallbacks(turnPage);
                }
            }
        });
        if (urls.size() > 1) {
            handler.postDelayed(turnPage, interval);
        }
        return viewPager;
    }

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            // Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 gives 0, back to the
            // first page.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, interval);
        }
    };

    public interface OnAdvertisementListener {
        void onItemClick(int position);
    }
}
