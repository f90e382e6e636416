package com.dratatix.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dratatix.launcher.R;

/** Tells that the portal server can't be reached; offers live TV or the network settings. */
public class NetworkAbnormalDialog extends Dialog {

    public NetworkAbnormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_network_abnormal);
    }

    public void setOnClickListeners(View.OnClickListener liveListener, View.OnClickListener settingsListener) {
        findViewById(R.id.network_abnormal_live).setOnClickListener(liveListener);
        findViewById(R.id.network_abnormal_settings).setOnClickListener(settingsListener);
    }
}
