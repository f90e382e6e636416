/*
 * Tests the park map fragment on a bare FragmentActivity, outside the Visitor flow. setUp()
 * prepares Paper storage, storage permissions and the map manager in English. open() attaches a
 * fragment, and openAndWaitForStoredMap() waits for the alert that marks the stored map being
 * shown. The download test relies on the map file and the MAP_EN_UPDATED_AT entry in Paper
 * carrying over between its three opens. The link test calls the fragment's web client directly
 * and records what reaches the listener.
 */
package com.talbenia.opsharedlib.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.paperdb.Paper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park map screen outside the park (map data, update check, download, the bundled map) and its page's link events. */
@RunWith(RobolectricTestRunner.class)
public class OPParkMapFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        Application app = RuntimeEnvironment.getApplication();
        // The tests read and write Paper.book(), so Paper must be initialised first.
        Paper.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OPParkMapManager.init(activity);
        OPParkMapManager.Instance().setLanguage("en");
    }

    private OPParkMapFragment open(OnFragmentInteractionListener listener) {
        OPParkMapFragment fragment = OPParkMapFragment.createFragment(activity);
        fragment.setFragmentListener(listener);
        // commitNow attaches the fragment synchronously, so it exists as soon as open() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Opens the map and waits for the stored map to be shown (its "connection error" note). */
    private void openAndWaitForStoredMap() throws Exception {
        // Compares against the alert shown before opening. It allows up to 300 rounds of about 20
        // ms, some six seconds, for a new one to appear.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        open(null);
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the stored map was not shown", ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    @Test
    public void downloadsTheMapOnlyWhenTheServerHasANewerOne() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "TalbeNia/guidemap_en.jpg");
        // Deleting the file and destroying the Paper book make the first open start with neither a
        // map nor a stored date.
        local.delete();
        Paper.book().destroy();

        openAndWaitForStoredMap();
        assertTrue(local.exists());
        Date stored = Paper.book().read("MAP_EN_UPDATED_AT");
        Calendar c = Calendar.getInstance();
        c.setTime(stored);
        // Only the year, month and day of the stored date are compared.
        assertEquals(Arrays.asList(2026, Calendar.DECEMBER, 1), Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));

        // Three bytes overwrite the map. If the next open leaves them in place, nothing was
        // downloaded.
        byte[] marker = {1, 2, 3};
        Files.write(local.toPath(), marker);
        openAndWaitForStoredMap();
        assertArrayEquals("up to date: no download", marker, Files.readAllBytes(local.toPath()));

        // The epoch is older than the stored date, so this open must download again and store the
        // same date as the first open.
        Paper.book().write("MAP_EN_UPDATED_AT", new Date(0));
        openAndWaitForStoredMap();
        assertFalse("older than the server's: downloaded", Arrays.equals(marker, Files.readAllBytes(local.toPath())));
        assertEquals(stored, Paper.book().read("MAP_EN_UPDATED_AT"));
    }

    @Test
    public void withoutAConnectionTheBundledMapShows() throws Exception {
        // nothing answers at the proxy's port
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            openAndWaitForStoredMap();
        } finally {
            // Restored in finally to the port that apply() reports, so later tests reach the
            // server even if the wait fails.
            System.setProperty("http.proxyPort", String.valueOf(server.RunSetting.apply().port()));
        }
        OPParkMapFragment map = (OPParkMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(View.VISIBLE, map.offlineMap.getVisibility());
        // the map that the app brings along (the server's is 320 x 220)
        Bitmap shown = ((BitmapDrawable) map.offlineMap.getDrawable()).getBitmap();
        // 1200 x 900 tells the bundled image apart from the server's 320 x 220 map.
        assertEquals(Arrays.asList(1200, 900), Arrays.asList(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void pageLinksBecomeEventCodes() {
        List<Integer> codes = new ArrayList<>();
        List<OPParkMapResponse> responses = new ArrayList<>();
        // The listener records each event code and its message, cast to OPParkMapResponse, in call
        // order.
        OPParkMapFragment fragment = open((f, code, message) -> {
            codes.add(code);
            responses.add((OPParkMapResponse) message);
        });
        WebView web = new WebView(activity);
        String page = "https://maps.example/park/";
        // Six links are sent, but only shop, vgt_zone and setting yield events, as 101, 103 and
        // 112. action=null, an unknown action and the bare page yield none.
        fragment.mWebClient.shouldOverrideUrlLoading(web, page + "?action=shop&pflow_entity_code=SH01&id=12&lang=en&link=none");
        fragment.mWebClient.shouldOverrideUrlLoading(web, page + "?action=vgt_zone&id=Z3");
        fragment.mWebClient.shouldOverrideUrlLoading(web, page + "?action=setting");
        fragment.mWebClient.shouldOverrideUrlLoading(web, page + "?action=null&id=1");
        fragment.mWebClient.shouldOverrideUrlLoading(web, page + "?action=unknown&id=1");
        fragment.mWebClient.shouldOverrideUrlLoading(web, page);

        assertEquals(Arrays.asList(101, 103, 112), codes);
        // The shop event carries the entity code and id from its query.
        assertEquals("SH01", responses.get(0).getpFlowEnityCode());
        assertEquals("12", responses.get(0).getId());
        assertEquals("Z3", responses.get(1).getId());
    }
}
