package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching device: each phone sends its own id, so the tickets move to the new phone and the old one is told. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceTest {

    private Visitor v;

    /** The phone the app runs on: its Android id and the access point it is at. */
    private void phone(String androidId, String bssid) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        v.atAccessPoint(bssid);
    }

    /** The switch-device panel on screen (the panels of earlier visits stay among the activity's fragments, off screen). */
    private View panel() {
        for (Fragment f : v.all()) {
            if (f.getClass().getSimpleName().equals("SwitchDeviceDetailFragment") && f.getView() != null && f.getView().isShown()) return f.getView();
        }
        return null;
    }

    /** Types the code on the receiving screen and submits it. */
    private void receive(String code) {
        View receiving = v.shown("ReceivingDeviceFragment");
        ((EditText) receiving.findViewById(R.id.pin_receiveing_device)).setText(code);
        receiving.findViewById(R.id.btn_submin_receiving_device).performClick();
    }

    @Before
    public void setUp() throws Exception {
        v = new Visitor().allowingStorage().returning();
        // the camera too, which each pairing screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        phone("OLDPHONE", "0a:1b:2c:3d:4e:01");
        v.start(new Intent(Intent.ACTION_MAIN));
        v.allowAsked();
        waitFor(() -> v.homeLoaded() && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aSwitchCodeRefusedWhenWrongMovesTheTicketsAndTheOldPhoneIsTold() throws Exception {
        v.pair("T1000004");
        // the old phone shows its transfer code
        v.home();
        v.more().performItemClick(null, 3, 3);
        waitFor(() -> v.shown("SwitchDeviceDetailFragment") != null);
        v.shown("SwitchDeviceDetailFragment").findViewById(R.id.btn_sending_device).performClick();
        waitFor(() -> v.shown("SendingDeviceFragment") != null
                && ((TextView) v.shown("SendingDeviceFragment").findViewById(R.id.pin_sending_device)).getText().toString().matches("\\d{6}"));
        String code = ((TextView) v.shown("SendingDeviceFragment").findViewById(R.id.pin_sending_device)).getText().toString();

        // the new phone, at another access point, enters it on its own switch-device screen: a wrong code first
        phone("NEWPHONE", "0a:1b:2c:3d:4e:02");
        v.home();
        v.more().performItemClick(null, 3, 3);
        waitFor(() -> panel() != null);
        panel().findViewById(R.id.btn_receiving_device).performClick();
        waitFor(() -> v.shown("ReceivingDeviceFragment") != null);
        receive("000000");
        waitFor(() -> texts(dialog()).contains("This code is not valid. Please check the code on the other device."));
        assertTrue(texts(dialog()).contains("This code is not valid. Please check the code on the other device."));
        dialog().findViewById(R.id.btn_yes).performClick();
        receive(code);
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_device_transfer_success)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("EschedulerFragment") != null);
        assertNotNull(v.shown("EschedulerFragment"));

        // the old phone's ride reservations (More, My eScheduler) say the tickets moved
        phone("OLDPHONE", "0a:1b:2c:3d:4e:01");
        v.home();
        v.more().performItemClick(null, 1, 1);
        waitFor(() -> texts(dialog()).contains("Your tickets have been moved to another device."));
        assertTrue(texts(dialog()).contains("Your tickets have been moved to another device."));
        // two replies say so and the first shows its dialog: the pairing's OK, which leads back to pairing,
        // or the list's retry, which asks both again
        for (int i = 0; i < 10 && dialog().findViewById(R.id.btn_yes) == null; i++) {
            dialog().findViewById(R.id.btn_retry).performClick();
            waitFor(() -> texts(dialog()).contains("Your tickets have been moved to another device."));
        }
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("PairingFragment") != null);
        // and its ticket is now the other phone's
        v.typeTicket("T1000004");
        waitFor(() -> texts(dialog()).toString().contains("T1000004 IS PAIRED WITH ANOTHER DEVICE"));
        assertTrue(texts(dialog()).toString(), texts(dialog()).toString().contains("T1000004 IS PAIRED WITH ANOTHER DEVICE"));
    }
}
