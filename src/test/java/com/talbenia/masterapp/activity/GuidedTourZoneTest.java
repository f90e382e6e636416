/*
 * Starts the app with the device's Wi-Fi on a given access point, storage allowed and a returning
 * visitor, and checks that the app reports being in the park. It also checks that opening a tour
 * zone from the tours screen's alert bar schedules the tour's survey. setUp starts from a MAIN
 * intent, answers the permission prompts, then waits for the home and the in-park state. The test
 * downloads the tour through a dialog before the bar opens the zone. It then reads the recorded
 * alarm from Robolectric's shadow AlarmManager to check the survey type and the delay.
 */
package com.talbenia.masterapp.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At a guided tour's zone: the zone's access point is in the park, and a zone that triggers the survey schedules the tour's survey. */
@RunWith(RobolectricTestRunner.class)
public class GuidedTourZoneTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // at the Blue Lagoon zone of the Reef Explorer tour
        v = new Visitor().atAccessPoint("a4:2b:8c:3f:12:30").allowingStorage().returning();
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        // Both conditions are awaited because the in-park check runs asynchronously after launch.
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void atAZoneTheVisitorIsInTheParkAndTheZoneSchedulesTheTourSurvey() throws Exception {
        assertTrue(OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
        v.menu(17);
        // the zone bar offers the zone; the tour is downloaded first, then the zone opens
        waitFor(() -> v.shown("VGTToursFragment") != null && v.shown("VGTToursFragment").findViewById(R.id.tv_red_alert).hasOnClickListeners());
        v.shown("VGTToursFragment").findViewById(R.id.tv_red_alert).performClick();
        // getLatestAlertDialog stays null until a dialog has been created.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> v.find("VGTDownloadFragment") != null);
        // The bar must be wired again after the download before the second click can open the
        // zone.
        waitFor(() -> v.find("VGTDownloadFragment") == null && v.shown("VGTToursFragment") != null
                && v.shown("VGTToursFragment").findViewById(R.id.tv_red_alert).hasOnClickListeners());
        v.shown("VGTToursFragment").findViewById(R.id.tv_red_alert).performClick();
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Takes the alarm recorded by the shadow AlarmManager; its PendingIntent is read back
        // below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The shadow PendingIntent keeps the intent it wraps. Its "bundle" extra carries the
        // SurveyBean under "actionid".
        Bundle push = shadowOf(alarm.operation).getSavedIntent().getBundleExtra("bundle");
        assertEquals("VGT", ((SurveyBean) push.getSerializable("actionid")).getType());
        // in 15 minutes
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(in + " ms", in > 14 * 60000 && in <= 15 * 60000);
    }
}
