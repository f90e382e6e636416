/*
 * Pairs tickets in the park through the app's screens: typed numbers, camera scans delivered by
 * reflection, the summary with its add and start-over buttons, the read-only list of paired
 * tickets, and a web page that asks for a ticket through its JavaScript interface. Each test
 * starts from an in-park launch of a returning visitor, with storage and camera allowed. scan
 * reads the scanner view's private result handler and empties that field before delivering one
 * result. A later scan therefore works only after the screen has put a handler back. summary
 * answers the completed-scanning dialog and returns the summary's non-empty rows.
 */
package com.talbenia.masterapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talbenia.masterapp.fragement.WebviewFragment;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ride reservation's tickets in the park: pairing (typed, scanned, the summary), the paired tickets, a web page's scanner. */
@RunWith(RobolectricTestRunner.class)
public class TicketPairingTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().allowingStorage().returning();
        // the camera, which the pairing screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        v.launchInPark();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The camera of the screen's scanner reads that code; as on a device, it reads no more until the screen resumes it. */
    private void scan(String screen, String code) throws Exception {
        // The private field is looked up on ZXingScannerView itself, so the scanner view found
        // below must be that class or a subclass of it.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        View scanner = v.shown(screen).findViewById(R.id.zxsv_pairing__scanner);
        ZXingScannerView.ResultHandler reader = (ZXingScannerView.ResultHandler) handler.get(scanner);
        // Cleared before the result is delivered; a second scan done before the screen sets a
        // handler again gets null from the field and fails.
        handler.set(scanner, null);
        // The Result carries only the text and the QR format; its raw bytes and points are null.
        reader.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }

    /** Chooses the number of tickets on the pairing screen. */
    private void ticketCount(int radio) {
        // radio is a view id such as R.id.rb_1; it is clicked before Next.
        v.shown("SelectTicketDialogFragment").findViewById(radio).performClick();
        v.shown("SelectTicketDialogFragment").findViewById(R.id.btn_pairing_selectticketdialog_next).performClick();
    }

    /** The tickets that the summary lists. */
    private List<String> tickets() {
        List<String> out = rows((ListView) v.shown("TicketSummaryFragment").findViewById(R.id.lv_ticket));
        // Blank rows are dropped, so the lists compare ticket numbers only.
        out.removeIf(String::isEmpty);
        return out;
    }

    /** The last ticket is read: Next opens the summary; its tickets. */
    private List<String> summary() throws InterruptedException {
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_completed_scanning)));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> v.shown("TicketSummaryFragment") != null);
        return tickets();
    }

    @Test
    public void aTypedTicketThatIsNotValidIsRefused() throws Exception {
        v.typeTicket("T2000001");
        // The joined text lets the ticket number be found inside a longer line, while the list
        // check below needs one text equal to the invalid-ticket string.
        waitFor(() -> texts(dialog()).toString().contains("T2000001 IS NOT VALID TODAY"));
        assertTrue(texts(dialog()).contains(v.activity.getString(R.string.ES_invalid_ticket)));
        assertTrue(texts(dialog()).toString(), texts(dialog()).toString().contains("T2000001 IS NOT VALID TODAY"));
    }

    @Test
    public void aScannedTicketIsAddedFromTheSummaryAndStartOverClearsThem() throws Exception {
        // Row 16 of the left menu leads to the question about the number of tickets.
        v.menu(16);
        waitFor(() -> v.find("SelectTicketDialogFragment") != null);
        ticketCount(R.id.rb_1);
        scan("PairingFragment", "T1000005");
        // With one ticket chosen, the completed dialog follows the single read.
        assertEquals(Collections.singletonList("T1000005"), summary());
        // add a ticket: back to the camera for one more
        v.shown("TicketSummaryFragment").findViewById(R.id.ib_addscan_ticket).performClick();
        // Adding returns to the camera, so the summary must be gone and the pairing screen shown
        // before the next scan.
        waitFor(() -> v.shown("TicketSummaryFragment") == null && v.shown("PairingFragment") != null);
        scan("PairingFragment", "T1000006");
        // The new read is listed after the earlier one, in this order.
        assertEquals(Arrays.asList("T1000005", "T1000006"), summary());
        // start over: the count is asked again and the tickets read before are gone
        v.shown("TicketSummaryFragment").findViewById(R.id.btn_startover).performClick();
        // The start-over confirmation is answered with btn_no, which leads back to the count
        // question with the summary gone.
        dialog().findViewById(R.id.btn_no).performClick();
        waitFor(() -> v.shown("TicketSummaryFragment") == null && v.shown("SelectTicketDialogFragment") != null);
        ticketCount(R.id.rb_1);
        scan("PairingFragment", "T1000006");
        // Only the new read is listed, so the tickets read before start over were cleared.
        assertEquals(Collections.singletonList("T1000006"), summary());
    }

    @Test
    public void aScanThatCouldNotBeCheckedCanBeReadAgain() throws Exception {
        v.menu(16);
        waitFor(() -> v.find("SelectTicketDialogFragment") != null);
        ticketCount(R.id.rb_1);
        // out of the park's Wi-Fi: refused, and the camera reads on
        v.atAccessPoint("02:00:00:00:00:00");
        scan("PairingFragment", "T1000005");
        waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.ES_no_connect_wifi_error_message)));
        dialog().findViewById(R.id.btn_yes).performClick();
        v.inPark();
        // the server out of reach: the network error, and the same ticket is not taken as read
        String host = com.talbenia.opeschedulerlib.ConstantDefinition.OCEAN_HOST;
        // A server socket on port 0 gets a free local port, and closing it at the end of the try
        // leaves nothing listening there, so requests to OCEAN_HOST are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            com.talbenia.opeschedulerlib.ConstantDefinition.OCEAN_HOST = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        try {
            scan("PairingFragment", "T1000005");
            waitFor(() -> texts(dialog()).contains(v.activity.getString(R.string.network_error)));
            assertTrue(texts(dialog()).contains(v.activity.getString(R.string.network_error)));
        } finally {
            com.talbenia.opeschedulerlib.ConstantDefinition.OCEAN_HOST = host;
            System.setProperty("http.nonProxyHosts", "");
        }
        // The network error is an alert dialog, and its positive button closes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scan("PairingFragment", "T1000005");
        // The ticket that failed twice is accepted on the third read and listed once.
        assertEquals(Collections.singletonList("T1000005"), summary());
    }

    @Test
    public void thePairedTicketsListShowsThePairedTickets() throws Exception {
        v.pair("T1000007");
        v.home();
        v.more().performItemClick(null, 4, 4);
        // Rows are awaited too, since the list can fill after the screen appears.
        waitFor(() -> v.shown("TicketSummaryFragment") != null && !tickets().isEmpty());
        assertEquals(Collections.singletonList("T1000007"), tickets());
        View summary = v.shown("TicketSummaryFragment");
        // read only: no start over, no confirm
        assertNotEquals(View.VISIBLE, summary.findViewById(R.id.btn_startover).getVisibility());
        assertNotEquals(View.VISIBLE, summary.findViewById(R.id.btn_confirm).getVisibility());
        // back leaves it
        v.activity.onBackPressed();
        // Back may remove the summary or finish the activity; either one passes.
        waitFor(() -> v.shown("TicketSummaryFragment") == null || v.activity.isFinishing());
        assertTrue(v.shown("TicketSummaryFragment") == null || v.activity.isFinishing());
    }

    /** The web page shown, or "" while another screen is. */
    private String page() {
        Fragment f = v.content();
        // String.valueOf turns a null last URL into "null", so callers' contains checks never
        // throw.
        return f instanceof WebviewFragment ? String.valueOf(shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl()) : "";
    }

    /** The page shown asks the app for a ticket (window.app.scanTicket()). */
    private void pageScansATicket() throws Exception {
        // Looks up the object registered under "app" and invokes its public no-argument scanTicket
        // by reflection, as the page's script would; setAccessible allows the call even when the
        // object's class is not public.
        Object app = shadowOf((WebView) v.content().getView().findViewById(R.id.webview)).getJavascriptInterface("app");
        Method scan = app.getClass().getMethod("scanTicket");
        scan.setAccessible(true);
        scan.invoke(app);
        waitFor(() -> v.shown("TicketScannerFragment") != null);
    }

    private void typeInScanner(String ticket) throws InterruptedException {
        View page = v.shown("ScanPageTicketFragment");
        ((EditText) page.findViewById(R.id.et_fragment_pairing_ticketpage_inputid)).setText(ticket);
        page.findViewById(R.id.btn_fragment_pairing_ticketpage_sumit).performClick();
    }

    @Test
    public void aWebPagesTicketScannerRefusesAnInvalidTicketAndReturnsATypedOrScannedOne() throws Exception {
        // the special event's page
        ViewGroup home = (ViewGroup) v.content().getView();
        // The home view's last child is tapped to open the special event's page.
        home.getChildAt(home.getChildCount() - 1).performClick();
        waitFor(() -> page().contains("special.html"));
        pageScansATicket();
        // typed: one not valid today, then a valid one, which the page gets
        v.shown("TicketScannerFragment").findViewById(R.id.btn_switch).performClick();
        waitFor(() -> v.shown("ScanPageTicketFragment") != null);
        typeInScanner("T2000002");
        waitFor(() -> texts(dialog()).toString().contains("T2000002 IS NOT VALID TODAY"));
        assertTrue(texts(dialog()).contains(v.activity.getString(R.string.ES_invalid_ticket)));
        dialog().findViewById(R.id.btn_yes).performClick();
        typeInScanner("T1000008");
        // An accepted ticket reaches the page as a ticketNo parameter in a newly loaded URL.
        waitFor(() -> page().contains("ticketNo=T1000008"));
        assertTrue(page(), page().startsWith("http://dev-content-host.example/pages/special.html?") && page().contains("ticketNo=T1000008"));
        // scanned: the page asks again and the camera reads one
        pageScansATicket();
        // The second request is answered by the scanner on TicketScannerFragment, which uses the
        // same scanner view id.
        scan("TicketScannerFragment", "T1000006");
        waitFor(() -> page().contains("ticketNo=T1000006"));
        assertTrue(page(), page().contains("ticketNo=T1000006"));
    }
}
