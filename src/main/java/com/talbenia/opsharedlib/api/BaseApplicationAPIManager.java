/*
 * Holds one shared manager instance that sharedManager() returns from the protected static field,
 * null until some subclass or package code assigns it. Each hook below is an empty default that
 * subclasses override, and getMainFragment returns null unless overridden.
 */
package com.talbenia.opsharedlib.api;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

public abstract class BaseApplicationAPIManager {

    protected static BaseApplicationAPIManager instance;
    public static BaseApplicationAPIManager sharedManager() {
        return instance;
    }

    public void setActivity(FragmentActivity activity) {   }
    public Fragment getMainFragment(){ return null; }
    public void setLanguage(String userdefaultlanguage) {  }
    public void setNavigationListener(BaseFragmentNavigationEventHandler baseFragmentNavigationEventHandler) {
    }

    /**
     * Set unread push number
     * @param number unread push number
     */
    public void setUnreadPushNumber(int number) {}
}
