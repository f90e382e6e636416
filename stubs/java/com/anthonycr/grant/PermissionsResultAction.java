package com.anthonycr.grant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Grant library's result callback (com.anthonycr.grant, not served by Maven
 * Central). onGranted once every asked permission is granted, onDenied at the first refusal.
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();
    private boolean mDone = false;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
    }

    /**
     * Returns true when this action is finished.
     */
    synchronized boolean onResult(String permission, boolean granted) {
        if (mDone) {
            return true;
        }
        if (!granted) {
            mDone = true;
            onDenied(permission);
            return true;
        }
        mPermissions.remove(permission);
        if (mPermissions.isEmpty()) {
            mDone = true;
            onGranted();
            return true;
        }
        return false;
    }
}
