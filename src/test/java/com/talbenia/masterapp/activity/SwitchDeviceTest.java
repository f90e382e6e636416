package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.TransferDeviceResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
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
import static org.junit.Assert.assertEquals;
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
    public void theTicketsMoveToTheNewPhoneAndTheOldOneIsTold() throws Exception {
        v.pair("T1000004");
        // the old phone shows its transfer code
        v.home();
        v.more().performItemClick(null, 3, 3);
        waitFor(() -> v.shown("SwitchDeviceDetailFragment") != null);
        v.shown("SwitchDeviceDetailFragment").findViewById(R.id.btn_sending_device).performClick();
        waitFor(() -> v.shown("SendingDeviceFragment") != null
                && ((TextView) v.shown("SendingDeviceFragment").findViewById(R.id.pin_sending_device)).getText().toString().matches("\\d{6}"));
        String code = ((TextView) v.shown("SendingDeviceFragment").findViewById(R.id.pin_sending_device)).getText().toString();

        // the new phone, at another access point, enters it
        phone("NEWPHONE", "0a:1b:2c:3d:4e:02");
        TransferDeviceResponse[] moved = {null};
        new ApiImpl(v.activity).transferDevice(code, new ApiCallBackListener<TransferDeviceResponse>() {
            @Override
            public void onSuccess(TransferDeviceResponse response) {
                moved[0] = response;
            }

            @Override
            public void onFailure(String status, ErrorEntity error) {
            }
        });
        waitFor(() -> moved[0] != null);
        assertEquals("T1000004", moved[0].getTicket_id().get(0));

        // the old phone's ride reservations (More, My eScheduler) say the tickets moved
        phone("OLDPHONE", "0a:1b:2c:3d:4e:01");
        v.home();
        v.more().performItemClick(null, 1, 1);
        waitFor(() -> texts(dialog()).contains("Your tickets have been moved to another device."));
        assertTrue(texts(dialog()).contains("Your tickets have been moved to another device."));
        dialog().findViewById(R.id.btn_yes).performClick();
        // and its ticket is now the other phone's
        v.typeTicket("T1000004");
        waitFor(() -> texts(dialog()).toString().contains("T1000004 IS PAIRED WITH ANOTHER DEVICE"));
        assertTrue(texts(dialog()).toString(), texts(dialog()).toString().contains("T1000004 IS PAIRED WITH ANOTHER DEVICE"));
    }
}
