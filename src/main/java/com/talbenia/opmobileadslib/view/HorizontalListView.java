/*
 * A one-row sideways list on top of AdapterView. It creates a child for every adapter item on the
 * first layout after a reset. It lays the children end to end, offset by a scroll value that drags
 * change and that is clamped to the content width. Adapter changes clear the children and the
 * scroll so the next layout rebuilds them. Taps find the child under the finger and both click and
 * select it.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways. A tap on a row clicks and selects it;
 * setSelection scrolls the row into view and reports it to the selected listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * A child index, which equals the adapter position because children are created one per item
     * in order; INVALID_POSITION until something is selected.
     */
    private int mSelected = INVALID_POSITION;
    /**
     * Pixels the row is shifted left, kept by scrollTo between 0 and the total child width minus
     * the view width.
     */
    private int mScrollX;
    private final GestureDetector mGesture;
    /**
     * Any data change or invalidation drops every child and returns the scroll to 0, so the next
     * layout builds all rows again from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scrolls and
                // taps for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous finger position minus the current one, so dragging left by 20
                // px with mScrollX 50 asks for 70, moving the content left.
                scrollTo(mScrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    // Hit rects are in this view's coordinates, the same frame as the event's x
                    // and y.
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index is passed as the adapter position, which holds because
                        // children mirror the adapter one to one.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        setSelection(i);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter must stop resetting this view once it is replaced.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return mSelected == INVALID_POSITION ? null : getChildAt(mSelected);
    }

    @Override
    public void setSelection(int position) {
        mSelected = position;
        View child = getSelectedView();
        // Scrolling happens only when the child is partly outside the view, and it aligns the
        // child's left edge with the view's left. With mScrollX 100 and a child left of -40, the
        // call is scrollTo(60).
        if (child != null && (child.getLeft() < 0 || child.getRight() > getWidth())) {
            scrollTo(mScrollX + child.getLeft());
        }
        // The listener is told only for a position inside the adapter; a position past the
        // children still gives a null view here.
        if (getOnItemSelectedListener() != null && mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            getOnItemSelectedListener().onItemSelected(this, child, position, mAdapter.getItemId(position));
        }
    }

    private void reset() {
        // Removing children in layout avoids an extra layout pass, and an empty child list is what
        // makes onLayout re-create the rows.
        removeAllViewsInLayout();
        mScrollX = 0;
        requestLayout();
    }

    private void scrollTo(int x) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        // With children totalling 900 px in a 400 px view, x is held to 0..500, so 600 becomes
        // 500. When the content is narrower than the view, the upper bound goes negative and the
        // result is 0. Before the first measure all widths are 0, so any x gives 0.
        mScrollX = Math.max(0, Math.min(x, width - getWidth()));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) {
            return;
        }
        // Every item's view is created at once with no recycled view, so large adapters create
        // many views.
        if (getChildCount() == 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // Children are laid end to end starting at minus the scroll, so a child's left can be
        // negative or beyond the width.
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be at most as wide as the list and is made exactly as tall as it.
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; the default handling runs only when it
        // declines.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
