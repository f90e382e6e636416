package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Grant library's permission helper (com.anthonycr.grant, not served by Maven
 * Central): a small working replacement. It asks the system only for the permissions that the
 * manifest requests and that are not granted yet; as in the library, a permission the manifest
 * does not request counts as granted. The activity hands the system's answer on through
 * notifyPermissionsChange.
 */
public class PermissionsManager {

    private static PermissionsManager mInstance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        Set<String> requested = new HashSet<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                requested.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no declared permissions
        }
        action.registerPermissions(permissions);
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (requested.contains(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(permission);
            } else if (action.onResult(permission, true)) {
                return;
            }
        }
        if (!toRequest.isEmpty()) {
            mPendingActions.add(action);
            ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), 1);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        List<PermissionsResultAction> actions = new ArrayList<>(mPendingActions);
        for (PermissionsResultAction action : actions) {
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (action.onResult(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED)) {
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }
}
