/*
 * ListView with a pull-down refresh driven only by raw touch positions. A down while the header
 * row is visible records its y. An up more than PULL_DISTANCE lower shows the header spinner and
 * calls the listener's onRefresh. Further pulls are ignored until stopRefresh hides the spinner
 * again.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with pull-to-refresh: its header row (position 0) shows a spinner while a pull down from
 * the top of the list refreshes it, until stopRefresh.
 */
public class XListView extends ListView {
    /**
     * Pixels between the down and up events, compared on raw y with no density scaling.
     */
    private static final float PULL_DISTANCE = 120f;

    private final ProgressBar mHeaderProgress;
    private IXListViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        header.addView(mHeaderProgress);
        // The header carries no data and cannot be selected, but it still occupies list position
        // 0.
        addHeaderView(header, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only when it starts with position 0 visible; otherwise -1 rules
                // the gesture out at the up event.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // With a down at y 50 and an up at y 200, the 150 px pull exceeds 120 and triggers
                // a refresh, unless one is already running or no listener is set.
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    mHeaderProgress.setVisibility(View.VISIBLE);
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        // The list still gets every event, so its normal scrolling goes on during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * This view calls only onRefresh; onLoadMore is part of the contract but is not called here.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
