/*
 * Drives the app under Robolectric as a returning visitor to check an e-coupon redeemed by staff
 * and a guided-tour zone reached from the park map. Each test gets a fresh Visitor in setUp and
 * releases it in tearDown. The redeem test collects the coupon through the home shortcut, redeems
 * it over HTTP with the device's token, then reads it back from the More popup's coupon page. The
 * two tour tests start with openTheLagoonFromTheMap, which downloads the tour before the zone's
 * flag opens the zone. Every screen is found by fragment name through Visitor.shown and waited on
 * before its views are touched.
 */
package com.talbenia.masterapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.util.PostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.talbenia.masterapp.activity.Visitor.dialog;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E-coupons and guided tours as a visitor meets them. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndToursVisitTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aRedeemedEcouponShowsNoCode() throws Exception {
        v.launchInPark();
        // the home's e-coupons shortcut: the device registers, the coupon the park keeps for the visitor is collected
        ((RecyclerView) v.content().getView().findViewById(R.id.gridview)).findViewHolderForAdapterPosition(4).itemView.performClick();
        // The redeem request below names coupon EC004, so the coupon must be in the collected list
        // first.
        waitFor(() -> Settings.getCollectList().size() > 0);
        // staff redeem it at the counter
        HttpURLConnection redeem = (HttpURLConnection) new URL("http://dev.mobile-api.example/maws/admin/RedeemECoupon?token="
                + PostUtil.getParam(v.activity).getString("token") + "&ecoupon_id=EC004").openConnection();
        // Any status other than 200 fails here, before the UI is checked.
        assertEquals(200, redeem.getResponseCode());
        v.home();
        // The row is clicked with a null view, and its position doubles as the item id.
        v.more().performItemClick(null, 2, 2);
        // myList returns null until the page is shown, so the null check must come first; a count
        // of 1 means the redeemed coupon is the only row.
        waitFor(() -> myList("EcouponMyRedeemedFragment") != null && myList("EcouponMyRedeemedFragment").getCount() == 1);
        myList("EcouponMyRedeemedFragment").performItemClick(null, 0, 0);
        waitFor(() -> v.shown("EcouponDetailFragment") != null);
        View detail = v.shown("EcouponDetailFragment");
        // A redeemed coupon shows its redeemed marker and hides its QR code.
        assertTrue(detail.findViewById(R.id.qr_redemmed).isShown());
        assertFalse(detail.findViewById(R.id.qr_code).isShown());
    }

    @Test
    public void aTourZonesFlagOnTheMapOpensThatZone() throws Exception {
        openTheLagoonFromTheMap();
        assertTrue(texts(v.shown("VGTZoneDetailsFragment")).contains("Blue Lagoon"));
    }

    @Test
    public void theAudioButtonOfAPointOfInterestOfTemplateBShowsItsPlayer() throws Exception {
        openTheLagoonFromTheMap();
        GridView grid = v.shown("VGTZoneDetailsFragment").findViewById(R.id.grid_zone_details);
        // the header takes the first row of two cells; the turtle's page is template B
        grid.performItemClick(null, 3, 3);
        waitFor(() -> v.shown("VGTPoiDetailBFragment") != null);
        View poi = v.shown("VGTPoiDetailBFragment");
        poi.findViewById(R.id.id_btn_play_audio).performClick();
        assertTrue(poi.findViewById(R.id.id_audio_layout).isShown());
    }

    /** In the park, the visitor taps the lagoon's flag on the map, downloads its tour as asked, and taps the flag again. */
    private void openTheLagoonFromTheMap() throws InterruptedException {
        v.launchInPark();
        // Before the tour is downloaded, this flag asks for the download in a dialog that names
        // the tour.
        v.tapOnMap("action=vgt_zone&id=reef-lagoon-en");
        waitFor(() -> texts(dialog()).toString().contains("Reef Explorer"));
        // android.R.id.button1 is the dialog's positive button, which accepts the download.
        dialog().findViewById(android.R.id.button1).performClick();
        // The test waits for the download screen to appear and then to go away; waiting only for
        // its absence could pass before the download has started.
        waitFor(() -> v.shown("VGTDownloadFragment") != null);
        waitFor(() -> v.find("VGTDownloadFragment") == null);
        // With the tour now on the device, the same flag opens the zone itself.
        v.tapOnMap("action=vgt_zone&id=reef-lagoon-en");
        waitFor(() -> v.shown("VGTZoneDetailsFragment") != null);
    }

    /**
     * The list of a "my" page, or null while that page is not shown, so it can be used inside
     * waitFor conditions.
     */
    private ListView myList(String page) {
        View view = v.shown(page);
        return view == null ? null : view.findViewById(R.id.mListView);
    }
}
