/*
 * Runs the guided-tour API calls, the zone detector and the Wi-Fi manager together against the
 * replacement server, inside a Robolectric FragmentActivity. setUp clears the module's singletons
 * by reflection, then sets the activity, layout id and language. Each call's callback stores its
 * answer in an AtomicReference, and await idles the main looper until that reference is set or 15
 * s pass. The zone test loads the access-point list first. It then simulates Wi-Fi changes by
 * setting a shadow BSSID and broadcasting a supplicant state change.
 */
package com.talbenia.opvirtualguidetourlib;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;

import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTDownloadManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTZoneDetector;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTourDetails;
import com.talbenia.opvirtualguidetourlib.model.VGTTourPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The guided-tour jobs against the replacement server, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class VGTApiManagerTest {

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        // The module's singletons outlive a test; each test has a new application.
        for (Class<?> c : new Class<?>[]{VGTApiManager.class, VGTDownloadManager.class, VGTZoneDetector.class, OPHKBNWifiManager.class}) {
            for (String name : new String[]{"pInstance", "instance"}) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    // Null works as the target only because the field is static; an instance field
                    // would throw here, and that error is not caught.
                    f.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before any request is made; the Chinese tour test later switches the language.
        VGTApplicationAPIManager.setActivity(activity);
        VGTApplicationAPIManager.setMainActivityLayoutId(android.R.id.content);
        VGTApplicationAPIManager.setLanguage(activity, "en");
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Deadline of 15 s. Each pass idles the main looper so posted callbacks run, then sleeps
        // 20 ms so background work can move on.
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with this message if the callback never fired, or fired and stored null.
        assertNotNull("no answer from the server", ref.get());
        return ref.get();
    }

    private List<VGTTour> tours(String area) throws InterruptedException {
        final AtomicReference<List<VGTTour>> result = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("attractionArea", area);
        VGTApiManager.Instance().apiRequestTours(params, new VGTApiManager.APICompletionGetTours() {
            @Override
            public void onCompleted(Boolean success, List<VGTTour> tours) {
                // A failed call becomes an empty list, so the reference is still set and await
                // returns at once instead of waiting out its deadline.
                result.set(success ? tours : new ArrayList<VGTTour>());
            }
        });
        return await(result);
    }

    @Test
    public void toursOfAnAreaInTheLanguage() throws Exception {
        List<VGTTour> waterfront = tours("theWaterfront");
        // The replacement server lists two tours for theWaterfront; the first one's name and
        // location come back in English.
        assertEquals(2, waterfront.size());
        assertEquals("Reef Explorer", waterfront.get(0).getName());
        assertEquals("The Waterfront", waterfront.get(0).getLocation().getName());
        assertNotNull(waterfront.get(0).getLastUpdate());

        VGTApplicationAPIManager.setLanguage(activity, "zh");
        List<VGTTour> summit = tours("theSummit");
        assertEquals(1, summit.size());
        // After switching to zh, the name comes back in Chinese, and the language stored on the
        // tour is tc, not zh.
        assertEquals("雨林徑", summit.get(0).getName());
        assertEquals("tc", summit.get(0).getLanguage());
    }

    @Test
    public void unknownTourAnswersFailure() throws Exception {
        // A tour carrying only an id the server does not know, so both calls below should report
        // failure.
        VGTTour tour = new VGTTour(null);
        tour.setId("no-such-tour");
        final AtomicReference<Object[]> details = new AtomicReference<>();
        VGTApiManager.Instance().apiRequestTourDetails(tour, new VGTApiManager.APICompletionGetTourDetails() {
            @Override
            public void onCompleted(Boolean success, VGTTourDetails d) {
                // Success and data are stored together in one array, so a false result with null
                // data still sets the reference that await watches.
                details.set(new Object[]{success, d});
            }
        });
        assertEquals(false, await(details)[0]);
        assertNull(details.get()[1]);

        final AtomicReference<Object[]> pkg = new AtomicReference<>();
        VGTApiManager.Instance().apiRequrstDownloadPackage(tour, new VGTApiManager.APICompletionGetDownloadPackage() {
            @Override
            public void onCompleted(Boolean success, Map<String, VGTTourPackage> data) {
                pkg.set(new Object[]{success, data});
            }
        });
        assertEquals(false, await(pkg)[0]);
        // After the failed download, the file manager reports no local copy of the tour.
        assertFalse(VGTFileManager.Instance().isTourAvailable(tour));
    }

    private void apList() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Same wait pattern as await; getApList stays null until the list has loaded, and the
        // detector needs it to match BSSIDs.
        while (VGTApiManager.Instance().getApList() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(VGTApiManager.Instance().getApList());
    }

    private void connectTo(String bssid) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        // The broadcast announces a connection change. idleFor then moves the looper clock forward
        // 2.5 s, so any work posted with a delay up to that long runs before the asserts.
        activity.getApplicationContext().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    @Test
    public void zoneDetectorPicksTheZoneOfTheAccessPoint() throws Exception {
        apList();
        final List<VGTAp> updates = new ArrayList<>();
        VGTZoneDetector.Instance().setListener(new VGTZoneDetector.VGTZoneDetectListener() {
            @Override
            public void shouldUpdateZone(VGTAp ap) {
                updates.add(ap);
            }
        });

        // The device's BSSID masks to A4:2B:8C:3F:12:30, an access point of the lagoon.
        connectTo("a4:2b:8c:ff:12:3f");
        assertEquals("Blue Lagoon", VGTZoneDetector.Instance().getCurrentAp().getZone().getName());
        // updates gets every zone change the detector reports; the most recent one must carry the
        // lagoon's tour.
        assertEquals("reef-en", updates.get(updates.size() - 1).getTour().getId());

        // An unlisted access point keeps a zone that is not an entry or exit.
        connectTo("00:11:22:33:44:55");
        assertEquals("Blue Lagoon", VGTZoneDetector.Instance().getCurrentAp().getZone().getName());

        // At an entry or exit, an exceptional address keeps the zone and any other clears it.
        connectTo("a4:2b:8c:3f:13:00");
        assertEquals("Deep Reef", VGTZoneDetector.Instance().getCurrentAp().getZone().getName());
        connectTo("a4:2b:8c:3f:13:1a");
        assertEquals("Deep Reef", VGTZoneDetector.Instance().getCurrentAp().getZone().getName());
        connectTo("00:11:22:33:44:55");
        assertNull(VGTZoneDetector.Instance().getCurrentAp());
    }
}
