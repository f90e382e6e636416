package com.talbenia.host;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part (robolectric.properties): Robolectric's TabHost looks for the tab bar in the
 * activity, which fails for a tab host whose view is not attached yet; a device's TabHost finds it
 * in its own views, as here.
 */
@Implements(TabHost.class)
public class ShadowOwnTabHost extends ShadowTabHost {
    @RealObject
    private TabHost realTabHost;

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return realTabHost.findViewById(android.R.id.tabs);
    }
}
