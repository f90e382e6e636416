/*
 * Exercises the promotion and e-coupon screens under Robolectric, reached the way a visitor
 * reaches them. Tests get there either through openFromLeftMenu(), which launches in the park and
 * picks a left-menu row by index, or through v.start() with a push naming a screen and an item.
 * They then wait on the texts or rows shown and tap onward to details, filters, the More popup and
 * the code popup. The surprise e-coupon test runs three pushes of one coupon in order: outside the
 * park, then on a faked park Wi-Fi connection, then again once it is got. Each step depends on the
 * state the previous one left.
 */
package com.talbenia.opmobileadslib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.popup;
import static com.talbenia.masterapp.activity.Visitor.row;
import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotions and e-coupons as a visitor reaches them: the left menu, the More popup, a push. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsAndEcouponsTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // No launch here: each test either opens from the left menu, which launches in the park,
        // or starts the app with a push.
        v = new Visitor().allowingStorage().returning();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void landingTabsSwitchThePageAndTitle() throws Exception {
        View landing = openFromLeftMenu(4, "PromotionListFragment");
        ViewPager pager = landing.findViewById(R.id.pager);
        String[] titles = {"e-Coupons", "Dining", "Shopping", "Promotions"};
        int[] tabs = {R.id.menu_coupon, R.id.menu_dining, R.id.menu_shopping, R.id.menu_promotion};
        for (int i = 0; i < tabs.length; i++) {
            landing.findViewById(tabs[i]).performClick();
            Visitor.idle();
            // Tab i moves the pager to (i + 1) % 4. So the e-Coupons tab shows page 1, and the
            // last tab, Promotions, wraps round to page 0. The title must be titles[i] alone.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertEquals(Arrays.asList(titles[i]), texts(landing.findViewById(R.id.estitlebartitle)));
        }
    }

    @Test
    public void aTappedPromotionShowsItsDetail() throws Exception {
        View list = openFromLeftMenu(4, "PromotionListFragment");
        tap(list.findViewById(R.id.mList), "Annual Pass Week");
        waitFor(() -> texts(v.shown("PromotionDetailFragment")).contains("Annual Pass Week"));
        List<String> detail = texts(v.shown("PromotionDetailFragment"));
        // The full list of texts is the failure message, so a miss shows what the detail did show.
        assertTrue(detail.toString(), detail.contains("Ten percent off every annual pass bought at the gate."));
        assertTrue(detail.toString(), detail.contains("Until 2027-01-15"));
    }

    @Test
    public void aPromotionPushOpensThatPromotion() throws Exception {
        // A push of type promotion with an id opens that promotion's detail without going through
        // the menu.
        v.start(Visitor.push("promotion", "P003"));
        waitFor(() -> texts(v.shown("PromotionDetailFragment")).contains("Plush Parade"));
        List<String> detail = texts(v.shown("PromotionDetailFragment"));
        assertTrue(detail.toString(), detail.contains("A free keyring with every plush toy from the souvenir shops."));
    }

    @Test
    public void theEcouponFilterKeepsTheChosenUsage() throws Exception {
        View page = openFromLeftMenu(18, "EcouponListFragment");
        ListView list = page.findViewById(R.id.mListView);
        // Both coupons must be listed first, so that the later absence of Welcome drink comes from
        // the filter.
        waitFor(() -> rows(list).contains("Free keyring at Plush Corner") && rows(list).contains("Welcome drink"));
        page.findViewById(R.id.show_type).performClick();
        View filter = popup();
        ListView usages = filter.findViewById(R.id.listView);
        // Picks the first usage row, then Shopping in its sub-list. subdone confirms the sub-list
        // before done applies the filter.
        usages.performItemClick(null, 0, 0);
        tap(filter.findViewById(R.id.sublistView), "Shopping");
        filter.findViewById(R.id.subdone).performClick();
        filter.findViewById(R.id.done).performClick();
        waitFor(() -> !rows(list).contains("Welcome drink"));
        List<String> shopping = rows(list);
        assertTrue(shopping.toString(), shopping.contains("Free keyring at Plush Corner"));
        assertFalse(shopping.contains("Welcome drink") || shopping.contains("20% off at the Harbour Grill"));
    }

    @Test
    public void aCollectedEcouponIsInMyEcoupons() throws Exception {
        View page = openFromLeftMenu(18, "EcouponListFragment");
        ListView list = page.findViewById(R.id.mListView);
        waitFor(() -> rows(list).contains("Popcorn combo 10% off"));
        // The heart on the row collects the coupon. The fragments are snapshotted next, so
        // opened() can tell a newly opened My e-Coupons fragment from one already there.
        row(list, "Popcorn combo 10% off").findViewById(R.id.heart).performClick();
        List<Fragment> before = v.all();
        // Position 2 of the More popup's list is the entry leading to My e-Coupons.
        v.more().performItemClick(null, 2, 2);
        waitFor(() -> v.opened("EcouponMyCollectedFragment", before)
                && rows(v.shown("EcouponMyCollectedFragment").findViewById(R.id.mListView)).contains("Popcorn combo 10% off"));
        List<String> collected = rows(v.shown("EcouponMyCollectedFragment").findViewById(R.id.mListView));
        assertTrue(collected.toString(), collected.contains("Popcorn combo 10% off"));
        // A coupon that was not collected must not appear.
        assertFalse(collected.contains("Free keyring at Plush Corner"));
    }

    @Test
    public void anEcouponsDetailShowsItsCodeAndPin() throws Exception {
        View page = openFromLeftMenu(18, "EcouponListFragment");
        ListView list = page.findViewById(R.id.mListView);
        waitFor(() -> rows(list).contains("20% off at the Harbour Grill"));
        tap(list, "20% off at the Harbour Grill");
        waitFor(() -> texts(v.shown("EcouponDetailFragment")).contains("20% off at the Harbour Grill"));
        View detail = v.shown("EcouponDetailFragment");
        assertTrue(texts(detail).contains("One coupon per bill."));
        detail.findViewById(R.id.qr_code).performClick();
        // The popup opened by the QR code tap carries the PIN and a code image.
        View code = popup();
        assertEquals(Arrays.asList("4711"), texts(code.findViewById(R.id.pin)));
        assertNotNull(((ImageView) code.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void aSurpriseEcouponPushIsRefusedOutOfTheParkThenGotInItAndKept() throws Exception {
        v.start(Visitor.push("coupondetail", surprise()));
        waitFor(() -> visible(R.id.get));
        v.shown("EcouponDetailFragment").findViewById(R.id.get).performClick();
        // The refusal appears in a PopupWindow, read from the application shadow as the latest one
        // shown.
        PopupWindow message = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(message.isShowing());
        assertEquals(Arrays.asList("Surprise e-coupons can only be got on the park Wi-Fi."), texts(message.getContentView().findViewById(R.id.get)));
        assertFalse(visible(R.id.qr_code));

        // in the park, on its Wi-Fi, the visitor taps the message again
        v.inPark();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes the active network as a connected Wi-Fi link. The wait below also requires the
        // Wi-Fi manager to report being in the park before Get is tapped.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        v.start(Visitor.push("coupondetail", surprise()));
        v.allowAsked();
        waitFor(() -> visible(R.id.get) && OPHKBNWifiManager.getInstance(v.activity).isConnectingInPark());
        v.shown("EcouponDetailFragment").findViewById(R.id.get).performClick();
        waitFor(() -> visible(R.id.qr_code));
        // Getting the coupon reveals its QR code, and a popup confirms where to find it.
        assertEquals(Arrays.asList("The e-coupon is yours. Find it in My e-Coupons."), texts(popup().findViewById(R.id.get)));
        assertTrue(visible(R.id.qr_code));

        // a second push of the same coupon shows it as got: its code, no Get
        v.start(Visitor.push("coupondetail", surprise()));
        waitFor(() -> visible(R.id.qr_code) && texts(v.shown("EcouponDetailFragment")).contains("Surprise: 30% off one plush toy"));
        assertTrue(visible(R.id.qr_code));
        assertFalse(visible(R.id.get));
    }

    /** The app launched in the park; a left-menu row opens the landing at that page. */
    private View openFromLeftMenu(int row, String page) throws Exception {
        v.launchInPark();
        v.menu(row);
        waitFor(() -> v.shown(page) != null && v.shown(page).isShown());
        // The promotion landing is the content fragment's view, which holds the pager, tabs and
        // title. Other pages return the shown fragment's view.
        return page.equals("PromotionListFragment") ? v.content().getView() : v.shown(page);
    }

    private static String surprise() {
        // Push payload for the surprise coupon, as JSON: its id and the start and end of its
        // window.
        return "{\"eCoupon\":\"EC101\",\"eCouponStartTime\":\"2026-12-01 10:00:00\",\"eCouponEndTime\":\"2027-01-31 22:00:00\"}";
    }

    private boolean visible(int id) {
        View detail = v.shown("EcouponDetailFragment");
        // Returns false while the e-coupon detail is not shown.
        return detail != null && detail.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
