package com.talbenia.masterapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbenia.masterapp.activity.MainActivity;
import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.receivers.SurveyLocalPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The survey reminder: the alarm's broadcast becomes a notification that opens the start with the survey. */
@RunWith(RobolectricTestRunner.class)
public class SurveyLocalPushReceiverTest {

    @Test
    public void reminderIsPostedAndOpensTheSurvey() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyBean survey = new SurveyBean();
        survey.setType(SurveyBean.SURVEY_TYPE_GENERAL);
        Map<String, String> message = new HashMap<>();
        message.put("en", "How was your day in the park?");
        message.put("tc", "今天在樂園玩得開心嗎？");
        survey.setLocalPushMessage(message);
        // as FragmentNavigationController.settingSurveyLocalPush sets the alarm
        Bundle bundle = new Bundle();
        bundle.putString("actionkey", "localpushsurvey");
        bundle.putSerializable("actionid", survey);
        Intent alarm = new Intent(app, SurveyLocalPushReceiver.class);
        alarm.putExtra("msgType", 100);
        alarm.putExtra("bundle", bundle);

        new SurveyLocalPushReceiver().onReceive(app, alarm);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("How was your day in the park?", shadowOf(posted.get(0)).getContentText().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NotificationController.INTENT_MSG_TYPE_GOOGLE, open.getIntExtra(NotificationController.INTENT_MESSAGE_TYPE, 0));
        assertEquals("localpushsurvey", open.getBundleExtra(NotificationController.INTENT_BUNDLE_NAME).getString("actionkey"));
    }
}
