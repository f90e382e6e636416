/*
 * Stand-in for the SwipyRefreshLayout library (com.orangegangsters:swipy), which is not served:
 * a layout around one scrolling child that reports a pull down at its top or a pull up at its
 * bottom as a refresh from that edge, and shows a spinner while refreshing.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Watches touches on the first child that is not its own spinner and, once a move passes four
 * touch slops from an edge that child cannot scroll past, shows the spinner, reports that edge and
 * takes the gesture; setRefreshing(false) hides it again.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int pullDistance;
    private final ProgressBar spinner;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        spinner.bringToFront();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && target() != null) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !target().canScrollVertically(-1)) {
                return pull(SwipyRefreshLayoutDirection.TOP);
            }
            if (dy < -pullDistance && !target().canScrollVertically(1)) {
                return pull(SwipyRefreshLayoutDirection.BOTTOM);
            }
        }
        return false;
    }

    private boolean pull(SwipyRefreshLayoutDirection direction) {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(direction);
        }
        return true;
    }
}
