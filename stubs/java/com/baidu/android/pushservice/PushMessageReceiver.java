// Stand-in for the Baidu push SDK's message receiver base (a vendor jar, not served). Only the
// members the app uses. On a device the push service broadcasts to the receiver that the app's
// manifest declares for these actions: ACTION_RECEIVE with the result of a bind (extras
// "error_msg", "appid", "user_id", "channel_id", "request_id"; here PushManager.startWork sends it)
// and ACTION_MESSAGE with a pass-through message ("message_string", and "custom_content", a JSON
// object of the sender's keys); onReceive hands them to onBind and onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);
}
