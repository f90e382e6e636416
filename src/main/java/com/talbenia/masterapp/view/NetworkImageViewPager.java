/*
 * A frame that holds a ViewPager of network images and a row of indicator dots, one dot per URL,
 * with the current page's dot enabled. setImageUrls replaces the adapter, rebuilds the dots and
 * installs a page listener. That listener moves the enabled state from the previous dot to the
 * newly selected one, and previousPos records the previous page between calls. The dots and
 * previousPos must stay in step with the adapter, so all three are reset together.
 */
package com.talbenia.masterapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talbenia.masterapp.adapter.NetworkImageViewPagerAdapter;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;

public class NetworkImageViewPager extends FrameLayout {


    private ViewPager viewpager;
    private NetworkImageViewPagerAdapter viewpagerAdapter;
    private LinearLayout dotsLinearout;
    int previousPos = 0;


    public NetworkImageViewPager(Context context) {
        super(context);
        init(context);
    }

    public NetworkImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetworkImageViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the view works whether it is built in code or from XML.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.networkimage_view_pager, this, true);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        dotsLinearout = (LinearLayout) view.findViewById(R.id.ll_dot);
    }

    public void setImageUrls(ArrayList<String> urls) {

        if (urls == null) {
            return;
        }
        // Clearing old listeners and dots first stops repeated calls from stacking listeners or
        // adding a second set of dots.
        viewpager.clearOnPageChangeListeners();
        dotsLinearout.removeAllViews();
        // Matches the first dot, which the loop below creates enabled.
        previousPos = 0;
        viewpagerAdapter = new NetworkImageViewPagerAdapter(getContext(), urls);
        viewpager.setAdapter(viewpagerAdapter);

        int mNum = urls.size();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 0 to page 2 enables dot 2, disables dot 0 and stores
                // 2.
                dotsLinearout.getChildAt(position).setEnabled(true);

                dotsLinearout.getChildAt(previousPos).setEnabled(false);

                previousPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        if (mNum != -1) {
            for (int i = 0; i < mNum; i++) {
                View iView = new View(getContext());
                iView.setBackgroundResource(R.drawable.point_networkviewpager);
                // Dots are 16 by 16 raw pixels with 5 pixels between them and are not scaled for
                // density; an empty list creates no dots.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                if (i > 0) {
                    params.leftMargin = 5;
                    iView.setEnabled(false);
                } else {
                    iView.setEnabled(true);
                }
                iView.setLayoutParams(params);
                dotsLinearout.addView(iView);
            }
        }
    }
}
