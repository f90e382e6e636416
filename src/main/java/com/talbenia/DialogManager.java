/*
 * Builds each dialog anew over its activity; getInstance makes a fresh manager on every call.
 */
package com.talbenia;

import android.app.Activity;
import android.app.AlertDialog;

import com.talbenia.opsharedlib.R;

/**
 * Common dialogs of the libraries, shown over the given activity.
 */
public class DialogManager {
    private final Activity activity;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public static DialogManager getInstance(Activity activity) {
        return new DialogManager(activity);
    }

    public void showNetworkErrorDialog() {
        // Shows nothing when there is no activity or it is finishing, so no dialog is opened over
        // an activity that is going away.
        if (activity == null || activity.isFinishing()) return;
        // The OK button has no listener; tapping it, or pressing Back, only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.network_error))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.popup_ok), null)
                .show();
    }
}
