package com.talbenia.opsharedlib.activity;

import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity whose Back can be taken over by a fragment: while a BackListener is set, Back
 * goes to it; backPressed() is the plain Back.
 */
public class CustomFragmentActivity extends FragmentActivity {

    public interface BackListener {
        void onCustomBackPressed();
    }

    private BackListener mBackListener;

    /** null gives Back its plain behaviour again. */
    public void setBackListener(BackListener backListener) {
        mBackListener = backListener;
    }

    public void backPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mBackListener != null) {
            mBackListener.onCustomBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
