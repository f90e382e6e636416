/*
 * Drives fragment navigation inside one activity, and setActivity must run first because it
 * supplies the FragmentManager that every transaction and back stack method uses. showFragment
 * builds and commits the transaction and records the fragment in mCurrentFragment, restoring the
 * previous record if commit throws. The shorter overloads default to adding a back stack entry and
 * hiding nothing. Popping the back stack leaves mCurrentFragment unchanged.
 */
package com.talbenia.opsharedlib.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

/**
 * Abstract class for fragment navigations
 */
public abstract class BaseFragmentNavigationController implements OnFragmentInteractionListener {
    protected FragmentManager fragmentManager;
    protected FragmentActivity activity;
    protected int mainLayoutId;
    protected boolean shouldOffsetViewForStatusbar = false;
    protected BaseFragmentNavigationEventHandler mListener = null;
    /**
     * Last fragment passed to showFragment whose commit did not throw; pops do not update it, so
     * after going back it can name a fragment no longer shown.
     */
    Fragment mCurrentFragment;

    public void setShouldOffsetViewForStatusbar(boolean value) {
        shouldOffsetViewForStatusbar = value;
    }

    /**
     * activity must not be null; the manager is taken once here, so a new activity needs this call
     * again.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public void setMainActivityLayoutId(int layoutId) {
        mainLayoutId = layoutId;
    }

    public int getMainLayoutId() {
        return (mainLayoutId);
    }

    public abstract Fragment getMainFragment();

    public void showFragment(int containerId, Fragment fragment, String tag, boolean animated, boolean add) {
        showFragment(containerId, fragment, tag, animated, add, true);
    }

    public void showFragment(int containerId, Fragment fragment, String tag, boolean animated, boolean add, boolean addToBackStack) {
        showFragment(containerId, fragment, tag, animated, add, addToBackStack, null, false);
    }

    /**
     * mCurrentFragment is set before commit and restored if commit throws, such as
     * IllegalStateException after the activity saved its state. oldFragment is read only when
     * shouldHideOldFragment is true.
     */
    public void showFragment(int containerId, Fragment fragment, String tag, boolean animated, boolean add, boolean addToBackStack, Fragment oldFragment, boolean shouldHideOldFragment) {
        Fragment previousFragment = mCurrentFragment;
        mCurrentFragment = fragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            // The four animations are enter and exit for this transaction, then popEnter and
            // popExit used when it is popped off the back stack.
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }

        // add keeps fragments already in the container beneath the new one; replace removes them
        // first.
        if (add) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.replace(containerId, fragment, tag);
        }

        // Entries are named by class name, so two fragments of the same class share an entry name.
        if (addToBackStack) transaction.addToBackStack(fragment.getClass().getName());

        if (shouldHideOldFragment) {
            transaction.hide(oldFragment);
        }

        // commit schedules the transaction instead of running it, so only exceptions raised while
        // scheduling are caught here.
        try {
            transaction.commit();
        } catch (Exception e) {
            mCurrentFragment = previousFragment;
        }
    }

    /**
     * Asynchronous pop; any Throwable is swallowed, so callers get no signal on failure.
     */
    public void popBackFragmentStack() {
        try {
            getFragmentManager().popBackStack();
        } catch (Throwable e) {

        }
    }

    /**
     * Pops synchronously, and only when at least one entry exists.
     */
    public void popBackFragmentStackImmediate() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    public void setListener(BaseFragmentNavigationEventHandler value) {
        mListener = value;
    }

    public FragmentManager getFragmentManager() {
        return (this.fragmentManager);
    }

    /**
     * Pops one entry at a time until the count reaches 0, leaving only fragments shown without a
     * back stack entry, for example one shown with addToBackStack false.
     */
    public void clecnBackStackToLeftAndRootFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public Fragment getCurrentFragment() {
        return (mCurrentFragment);
    }
}
