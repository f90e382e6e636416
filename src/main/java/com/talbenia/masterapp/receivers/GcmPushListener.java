package com.talbenia.masterapp.receivers;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.talbenia.masterapp.notification.NotificationController;

/**
 * The Google Cloud Messaging channel (NotificationController.registerInBackground): a message's
 * "message" is shown as a notification whose bundle is the message's data (actionkey, actionid,
 * pushmsgid, actionlink, ...), carried on to the start activity.
 */
public class GcmPushListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (NotificationController.getInstance().getContext() == null) {
            NotificationController.getInstance().setContext(getApplicationContext());
        }
        NotificationController.getInstance().showNotification(data.getString("message"), NotificationController.INTENT_MSG_TYPE_GOOGLE, data);
    }
}
