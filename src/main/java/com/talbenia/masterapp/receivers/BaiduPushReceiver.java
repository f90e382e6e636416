package com.talbenia.masterapp.receivers;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.talbenia.masterapp.notification.NotificationController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The Baidu push channel (NotificationController.startBaidu): its bind registers the channel with
 * the push endpoint; a message is shown as a notification whose bundle carries the custom
 * content's keys (actionkey, actionid, pushmsgid, actionlink, ...) on to the start activity.
 */
public class BaiduPushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        if (errorCode == 0) {
            NotificationController.getInstance().startBaiduAWS(userId, channelId);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Bundle bundle = new Bundle();
        try {
            JSONObject custom = new JSONObject(customContentString == null ? "{}" : customContentString);
            for (Iterator<String> keys = custom.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, custom.getString(key));
            }
        } catch (JSONException e) {
            // no custom content: the notification opens the start
        }
        if (NotificationController.getInstance().getContext() == null) {
            NotificationController.getInstance().setContext(context.getApplicationContext());
        }
        NotificationController.getInstance().showNotification(message, NotificationController.INTENT_MSG_TYPE_BAIDU, bundle);
    }
}
