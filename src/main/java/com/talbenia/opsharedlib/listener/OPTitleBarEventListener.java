/*
 * Callback through which a fragment reports which title bar control fired, with None as one of the
 * event kinds.
 */
package com.talbenia.opsharedlib.listener;

import android.support.v4.app.Fragment;

public interface OPTitleBarEventListener {
    enum OPTitleBarEvent {
        None,
        LeftMenu,
        More,
        Search,
        Share,
        StartOver,
        Close,
        Back,
        Notification,
    }

    void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEvent titleBarEvent);
}
