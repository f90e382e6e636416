package com.talbenia.masterapp.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talbenia.masterapp.api.MasterApplicationAPIManager;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.util.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.ReplacementServer;
import server.RunSetting;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's survey: in the park it is pushed at its time, its prompt opens it, and the answers are recorded. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private Visitor v;

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void inTheParkTheDaysSurveyIsPushedAtItsTimePromptedAndItsAnswersRecorded() throws Exception {
        openTheDaysSurvey();
        // the survey service hands the answers back
        shadowOf(v.activity).callOnActivityResult(MasterApplicationAPIManager.SURVEY_REQ_CODE_GENERAL, Activity.RESULT_OK,
                new Intent().putExtra("smRespondent", "R-1"));
        ReplacementServer server = RunSetting.apply();
        waitFor(() -> !server.surveyRecords().isEmpty());
        assertEquals(Arrays.asList("{\"surveyHash\":\"HASH_EN\",\"surveyType\":\"Global\",\"deviceId\":\""
                + DeviceUtils.getDeviceId() + "\",\"respondent\":\"R-1\"}"), server.surveyRecords());
    }

    @Test
    public void aSurveyLeftWithBackRecordsNothing() throws Exception {
        openTheDaysSurvey();
        int recorded = RunSetting.apply().surveyRecords().size();
        // back out of the survey: the service hands back no answers and no intent
        shadowOf(v.activity).callOnActivityResult(MasterApplicationAPIManager.SURVEY_REQ_CODE_GENERAL, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(v.activity.isFinishing());
        assertEquals(recorded, RunSetting.apply().surveyRecords().size());
    }

    /** In the park, the day's survey at its time: its reminder tapped, its prompt's OK opens it. */
    private void openTheDaysSurvey() throws Exception {
        v = new Visitor().allowingStorage().returning();
        v.launchInPark();
        // the survey's time, 17:00 today
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Arrays.asList(17, 0), Arrays.asList(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // then the alarm goes off: its reminder, tapped
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("How was your day in the park?", shadowOf(posted.get(0)).getContentText().toString());
        v.tap(posted.get(0));
        waitFor(() -> texts(dialog()).contains("Tell us about your visit"));
        assertTrue(texts(dialog()).contains("Tell us about your visit"));
        // OK opens the survey of the visitor's language
        dialog().findViewById(R.id.btn_no).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("SurveyMonkey").get(0).msg.endsWith("request 64, survey HASH_EN"));
    }
}
