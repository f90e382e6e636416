/*
 * Turns horizontal flings into ViewFlipper page changes: a leftward swipe slides the next child in
 * from the right, and a rightward swipe slides the previous child in from the left. setFlipper
 * must be called before any fling reaches onFling, because it stores the flipper and builds the
 * four 500 ms linear slide animations that onFling assigns.
 */
package com.talbenia.opvirtualguidetourlib.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class VGTViewFlipperGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private ViewFlipper pFlipper;
    private Context pContext;
    /**
     * The two distances are in pixels and the velocity is in pixels per second, compared against
     * MotionEvent coordinates and the fling velocity.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private Animation mInFromRight;
    private Animation mInFromLeft;
    private Animation mOutToRight;
    private Animation mOutToLeft;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        System.out.println(" in onFling() :: ");

        // A fling that drifts more than 250 px vertically is ignored as not horizontal.
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }

        // right to left swipe
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

            // Example: for e1.x = 400 and e2.x = 250, the 150 px of leftward travel beats 120, and
            // with |velocityX| = 900 above 200 the next child enters from the right.
            pFlipper.setInAnimation(mInFromRight);
            pFlipper.setOutAnimation(mOutToLeft);

            pFlipper.showNext();
        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

            // In the mirror case e2 lies more than 120 px to the right of e1, so the previous
            // child enters from the left while the current one leaves to the right.
            pFlipper.setInAnimation(mInFromLeft);
            pFlipper.setOutAnimation(mOutToRight);

            pFlipper.showPrevious();
        }

        // Returns the SimpleOnGestureListener default of false even after a page change, so the
        // fling is not reported as consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    private void initAnimations() {

        // RELATIVE_TO_PARENT values are fractions of the parent's size: +1.0 starts a full width
        // to the right and 0.0 is the resting spot; only X moves, and all four animations share
        // one linear interpolator.
        mInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        mInFromRight.setDuration(500);
        LinearInterpolator ip = new LinearInterpolator();
        mInFromRight.setInterpolator(ip);

        mInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        mInFromLeft.setDuration(500);
        mInFromLeft.setInterpolator(ip);

        mOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,   +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        mOutToRight.setDuration(500);
        mOutToRight.setInterpolator(ip);

        mOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f);
        mOutToLeft.setDuration(500);
        mOutToLeft.setInterpolator(ip);

    }

    public ViewFlipper getFlipper() {
        return pFlipper;
    }

    public void setFlipper(ViewFlipper _flipper) {
        this.pFlipper = _flipper;
        // The animations are rebuilt on every call, so replacing the flipper also resets them.
        initAnimations();
    }

    public Context getContext() {
        return pContext;
    }

    public void setContext(Context _context) {
        this.pContext = _context;
    }

}
