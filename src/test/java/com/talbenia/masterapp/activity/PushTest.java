/*
 * Exercises push delivery and the push setting under Robolectric through a Visitor. push sends the
 * broadcast that the Baidu receiver listens for, idles the looper and reads back the newest
 * notification through shown, which takes the last entry of the shadow notification manager's
 * list. Tests then tap that notification through the Visitor and wait for the screen it opens. One
 * test checks that launching binds an endpoint in NotificationController and that the settings
 * switch sends its state to the server returned by RunSetting. Others deliver a message through
 * the GCM listener service or through the debug screen's simulated surprise pass push.
 */
package com.talbenia.masterapp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Switch;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.android.gms.gcm.GcmListenerService;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.receivers.GcmPushListener;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import server.ReplacementServer;
import server.RunSetting;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the Baidu channel binds from the start, and a message that the channel delivers opens its screen from its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Built fresh for each test; only some tests launch it, so a push can also arrive while the
     * app is closed.
     */
    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The Baidu push service hands a pass-through message to the app's receiver; returns the notification it shows. */
    private static Notification push(String message, String customContent) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers; the extras carry the message text
        // and the custom JSON whose actionkey picks the screen to open.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message_string", message).putExtra("custom_content", customContent));
        // Runs the queued broadcast so the receiver has posted its notification before it is read.
        idle();
        // The notification's content text must be the message itself.
        assertEquals(message, shadowOf(shown()).getContentText().toString());
        return shown();
    }

    private static Notification shown() {
        Context app = RuntimeEnvironment.getApplication();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry is taken as the newest; with no notification posted, get(-1) throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    @Test
    public void theBaiduChannelBindsAndTheSettingsSwitchSendsItsEndpoint() throws Exception {
        v.launch();
        // The endpoint stays empty until the channel has bound after launch, so the test waits for
        // it.
        waitFor(() -> !NotificationController.getInstance().getEndPointArn().isEmpty());
        String arn = NotificationController.getInstance().getEndPointArn();
        // The endpoint must carry the channel's prefix; on failure the message shows the actual
        // value.
        assertTrue(arn, arn.startsWith("arn:aws:sns:ap-northeast-1:000000000000:endpoint/BAIDU/YOUR_APP/"));

        v.menuLabelled(R.string.MenuItem_Setting);
        waitFor(() -> v.shown("SettingFragment") != null);
        v.shown("SettingFragment").findViewById(R.id.notification_switch).performClick();
        // deviceSetting(arn) gives, as text, the setting the server holds for this endpoint.
        ReplacementServer server = RunSetting.apply();
        // String.valueOf turns a setting not yet received (null) into "null", so contains can be
        // called before anything arrives.
        waitFor(() -> String.valueOf(server.deviceSetting(arn)).contains("\"enable\":\"false\""));
        assertTrue(server.deviceSetting(arn), server.deviceSetting(arn).contains("\"enable\":\"false\""));
        // its thumb dragged back across the track turns it on, and that is sent too
        drag((Switch) v.shown("SettingFragment").findViewById(R.id.notification_switch));
        // A setting already exists at this point, so no null guard is needed.
        waitFor(() -> server.deviceSetting(arn).contains("\"enable\":\"true\""));
        assertTrue(server.deviceSetting(arn), server.deviceSetting(arn).contains("\"enable\":\"true\""));
    }

    /** The visitor drags the switch's thumb from the off end of its track to the on end. */
    private static void drag(Switch button) throws Exception {
        // The track's left edge and its width are private fields of Switch, read here by
        // reflection.
        Field left = Switch.class.getDeclaredField("mSwitchLeft");
        Field width = Switch.class.getDeclaredField("mSwitchWidth");
        left.setAccessible(true);
        width.setAccessible(true);
        // The drag runs from 4 px inside the left end to 4 px inside the right end, at mid-height;
        // for example, left 10 and width 100 give from 14 and to 106.
        float from = left.getInt(button) + 4, to = left.getInt(button) + width.getInt(button) - 4, y = button.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 20 ms apart cover the track evenly: move i lands at from + (to - from) * i /
        // 10, so with 14 and 106 move 5 is at 60 and move 10 reaches 106.
        for (int i = 1; i <= 10; i++) {
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // The lift comes at 220 ms, after the last move at 200 ms, at the far end of the track.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void withTheAppClosedAPushOpensItsDetail() throws Exception {
        // There is no launch here: the push arrives with the app closed, and tapping its
        // notification starts the app.
        v.tap(push("Sky Coaster is closed", "{\"actionkey\":\"pushdetail\",\"pushmsgid\":\"M3\"}"));
        waitFor(() -> v.shown("NotificationDetailFragment") != null);
        assertTrue(texts(v.shown("NotificationDetailFragment")).contains("Sky Coaster is closed for the rest of the day."));
    }

    @Test
    public void aGcmMessageOpensItsDetailToo() throws Exception {
        // a GCM message starts the app's listener service with its data
        Robolectric.buildService(GcmPushListener.class, new Intent(GcmListenerService.ACTION_RECEIVE)
                .putExtra("message", "Sky Coaster is closed").putExtra("actionkey", "pushdetail").putExtra("pushmsgid", "M3"))
                .create().startCommand(0, 1);
        // The notification's saved intent must mark the message as coming from Google through
        // msgType; getIntExtra falls back to 0 if the extra is missing.
        assertEquals(NotificationController.INTENT_MSG_TYPE_GOOGLE, shadowOf(shown().contentIntent).getSavedIntent().getIntExtra("msgType", 0));
        // Tapping it opens the same message's detail that the Baidu path opens.
        v.tap(shown());
        waitFor(() -> texts(v.shown("NotificationDetailFragment")).contains("Sky Coaster is closed for the rest of the day."));
        assertTrue(texts(v.shown("NotificationDetailFragment")).contains("Sky Coaster is closed for the rest of the day."));
    }

    @Test
    public void whileTheAppRunsASurprisePassPushOpensThePass() throws Exception {
        v.launch();
        // With the app running, tapping the notification still opens its detail, which offers the
        // surprise pass.
        v.tap(push("A Surprise Pass for you", "{\"actionkey\":\"eschedulersurprise\",\"pushmsgid\":\"M4\"}"));
        waitFor(() -> v.shown("NotificationDetailFragment") != null);
        v.shown("NotificationDetailFragment").findViewById(R.id.button_surprise_pass).performClick();
        waitFor(() -> texts(dialog()).contains("Pick one attraction to enjoy with your Surprise Pass."));
        // Yes to the dialog leads on to the pass's attraction list.
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> texts(v.shown("SurprisePassListFragment")).contains("Cliff Coaster"));
        assertTrue(texts(v.shown("SurprisePassListFragment")).contains("Cliff Coaster"));
    }

    @Test
    public void theDebugToolsSimulatedSurprisePassPushOpensThatPass() throws Exception {
        // Set before launch so the menu is built with its Debug entry.
        ConstantDefinition.ENABLE_DEBUG = true; // a testers' build
        v.launch();
        v.menuLabelled(R.string.MenuItem_Debug);
        waitFor(() -> v.shown("DebugFragment") != null);
        ((EditText) v.shown("DebugFragment").findViewById(R.id.edit_text_surpriseid)).setText("SP2");
        // Posts a surprise pass push for SP2, the id typed above, whose list shows River Raft.
        v.shown("DebugFragment").findViewById(R.id.btn_simulateSurprisePush).performClick();
        // the home takes a tapped push (HomeFragment's resume): the visitor taps it from the home
        v.home();
        // shown() returns the newest notification, which is the one just simulated.
        v.tap(shown());
        waitFor(() -> texts(v.shown("SurprisePassListFragment")).contains("River Raft"));
        assertTrue(texts(v.shown("SurprisePassListFragment")).contains("River Raft"));
    }
}
