package com.talbenia.opvirtualguidetourlib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * The image pager. Zoomable pages (PhotoView) can make ViewPager throw on multi-touch
 * ("pointerIndex out of range"); such a touch is dropped instead.
 */
public class VGTViewPager extends ViewPager {

    public VGTViewPager(Context context) {
        super(context);
    }

    public VGTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d("VGTViewPager", e.toString());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d("VGTViewPager", e.toString());
            return false;
        }
    }
}
