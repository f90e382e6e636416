/*
 * Drives the shared Wi-Fi manager instance against the replacement server. A shadow WifiManager
 * reports a chosen BSSID, and register() and getLocationList() finish asynchronously. The test
 * idles the main looper in short sleeps until the server records the registration, or until the
 * manager reports it is in the park. Loading the access-point list is what turns the in-park check
 * from false to true; setIsAlwaysInPark overrides that check.
 */
package com.talbenia.opsharedlib.network;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talbenia.opsharedlib.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import server.ReplacementServer;
import server.RunSetting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park's Wi-Fi provider: the device's registration, and the in-park decision (the connected BSSID against its access point list). */
@RunWith(RobolectricTestRunner.class)
public class OPHKBNWifiManagerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = RunSetting.apply();
        app = RuntimeEnvironment.getApplication();
        // Paper needs the application context before any code reads or writes its store.
        io.paperdb.Paper.init(app);
    }

    private void connectTo(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        // Sets the connection info on the application's WifiManager shadow, so later reads of the
        // connected BSSID return this value.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void registersTheDeviceAndIsInParkOnlyOnAListedAccessPoint() throws Exception {
        OPHKBNWifiManager manager = OPHKBNWifiManager.getInstance(app);
        // Cleared first because getInstance hands back a shared object; it is cleared again at the
        // end of the test.
        manager.setIsAlwaysInPark(false);
        connectTo("0a:1b:2c:3d:4e:02");
        assertFalse("no list yet", manager.isConnectingInPark());
        // the registration, as the app makes it each time it shows
        manager.register();
        // Polls at most 200 times, 20 ms apart (about 4 s plus looper work). Each pass idles the
        // main looper so posted callbacks run, until the server holds a BSSID for this device id.
        for (int i = 0; i < 200 && server.registeredBssid(DeviceUtils.getDeviceId()) == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("0a:1b:2c:3d:4e:02", server.registeredBssid(DeviceUtils.getDeviceId()));

        manager.getLocationList();
        for (int i = 0; i < 200 && !manager.isConnectingInPark(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(manager.isUserInPark());
        assertEquals("ENTRANCE-02", manager.getCurrentAp().ap_name);
        // The lower-case, colon-separated BSSID maps to the upper-case, hyphen-separated access
        // point name.
        assertEquals("0A-1B-2C-3D-4E-02", manager.translateBSSIDToAP("0a:1b:2c:3d:4e:02"));

        connectTo("0a:1b:2c:3d:4e:99");
        assertFalse(manager.isConnectingInPark());
        assertFalse(manager.isUserInPark());
        manager.setIsAlwaysInPark(true);
        assertTrue(manager.isUserInPark());
        manager.setIsAlwaysInPark(false);
    }
}
