/*
 * show creates the HUD dialog, inflates its layout, reveals the message view only for a non-empty
 * message, applies the cancel settings and displays it, all in one call.
 */
package com.talbenia.opsharedlib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenia.opsharedlib.R;

/**
 * The loading HUD: a spinner, and the message when there is one, in a borderless dialog.
 */
public class OPProgressHUD extends Dialog {

    public OPProgressHUD(Context context) {
        // The HUD's look comes from this style, applied at construction before any content is set.
        super(context, R.style.OPProgressHUD);
    }

    public static OPProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        OPProgressHUD dialog = new OPProgressHUD(context);
        dialog.setContentView(R.layout.op_progress_hud);
        // A null or empty message leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            TextView text = (TextView) dialog.findViewById(R.id.op_progress_hud_message);
            text.setText(message);
            text.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
