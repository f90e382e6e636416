package com.talbenia.masterapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.utils.Utils;

/**
 * The alarm of a survey reminder (FragmentNavigationController.settingSurveyLocalPush): posts the
 * survey's local push message, in the app language, as a notification that carries the alarm's
 * message type and bundle on to the start activity.
 */
public class SurveyLocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(NotificationController.INTENT_BUNDLE_NAME);
        if (bundle == null) {
            return;
        }
        SurveyBean surveyBean = (SurveyBean) bundle.getSerializable("actionid");
        if (surveyBean == null) {
            return;
        }
        if (Utils.getContext() == null) {
            Utils.init(context.getApplicationContext());
        }
        if (NotificationController.getInstance().getContext() == null) {
            NotificationController.getInstance().setContext(context.getApplicationContext());
        }
        int msgType = intent.getIntExtra(NotificationController.INTENT_MESSAGE_TYPE, NotificationController.INTENT_MSG_TYPE_GOOGLE);
        NotificationController.getInstance().showNotification(
                surveyBean.getLocalPushMessageWithLanguage(Utils.getDefaultLangStr()), msgType, bundle);
    }
}
