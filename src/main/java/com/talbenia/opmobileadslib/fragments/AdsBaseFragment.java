package com.talbenia.opmobileadslib.fragments;

import android.support.v4.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;

/**
 * Base of the library's screens: wired to the library's navigation controller by initFragment,
 * with the screen that opened it, the title bar button it shows (Back or LeftMenu) and the retry
 * policy of its requests.
 */
public abstract class AdsBaseFragment extends BaseFragment {
    protected Fragment parentFragment;
    protected OPTitleBarEventListener.OPTitleBarEvent titleBarEvent = OPTitleBarEventListener.OPTitleBarEvent.Back;
    protected RetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(8 * 1000, 1, 1f);

    public void initFragment() {
        FragmentNavigationController.INSTANCE().initFragment(this);
    }

    public void setParentFragment(Fragment fragment) {
        parentFragment = fragment;
    }

    public void setData(Object data) {
    }

    public void setTitleBarEvent(OPTitleBarEventListener.OPTitleBarEvent titleBarEvent) {
        this.titleBarEvent = titleBarEvent;
    }
}
