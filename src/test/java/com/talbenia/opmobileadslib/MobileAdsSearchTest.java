/*
 * Drives the app's search screens end to end under Robolectric through the Visitor helper. Each
 * test launches in the park and opens a category's search from the left menu's Search via open().
 * It then types or taps a keyword, waits for result rows and taps one to reach its detail
 * fragment. type() only sets the edit text, while enter() sends the Enter key, so tests that call
 * only type() rely on suggestions appearing as the text changes. Every wait is a waitFor condition
 * on the rows or texts shown, never a fixed delay.
 */
package com.talbenia.opmobileadslib;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.opmobileadslib.adapter.SearchStringAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The searches of promotions, e-coupons, dining and shops, from the left menu's Search (the app started in the park). */
@RunWith(RobolectricTestRunner.class)
public class MobileAdsSearchTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().allowingStorage().returning();
        v.launchInPark();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void aTypedPromotionSearchOpensThePromotion() throws Exception {
        View search = open("Promotions", "SearchFragment");
        type(search, "pass");
        enter(search);
        ListView results = search.findViewById(R.id.listview_result);
        waitFor(() -> rows(results).contains("Annual Pass Week"));
        tap(results, "Annual Pass Week");
        waitFor(() -> texts(v.shown("PromotionDetailFragment")).contains("Ten percent off every annual pass bought at the gate."));
        assertTrue(texts(v.shown("PromotionDetailFragment")).contains("Annual Pass Week"));
    }

    @Test
    public void anEcouponHotKeywordOpensTheEcoupon() throws Exception {
        View search = open("e-Coupons", "SearchFragment");
        ListView hot = search.findViewById(R.id.listview);
        waitFor(() -> rows(hot).contains("keyring"));
        tap(hot, "keyring");
        ListView results = search.findViewById(R.id.listview_result);
        waitFor(() -> rows(results).contains("Free keyring at Plush Corner"));
        // The hot keyword must list this coupon alone, not merely include it.
        assertEquals(1, results.getAdapter().getCount());
        tap(results, "Free keyring at Plush Corner");
        waitFor(() -> texts(v.shown("EcouponDetailFragment")).contains("While stocks last."));
        assertTrue(texts(v.shown("EcouponDetailFragment")).contains("Free keyring at Plush Corner"));
    }

    @Test
    public void aDiningSuggestionOpensTheRestaurant() throws Exception {
        View search = open("Dining", "SearchFragment");
        // No Enter here: the rows awaited next are suggestions shown while typing, in the same
        // result list.
        type(search, "noo");
        ListView suggestions = search.findViewById(R.id.listview_result);
        waitFor(() -> rows(suggestions).contains("Noodle House"));
        tap(suggestions, "Noodle House");
        // The first tap picks the suggestion, which swaps the suggestion adapter for a results
        // adapter on the same list. The restaurant must be listed again there before the second
        // tap opens its detail.
        waitFor(() -> !(suggestions.getAdapter() instanceof SearchStringAdapter) && rows(suggestions).contains("Noodle House"));
        tap(suggestions, "Noodle House");
        waitFor(() -> texts(v.shown("RestaurantDetailFragment")).contains("Hand-pulled noodles and dumplings."));
        assertTrue(texts(v.shown("RestaurantDetailFragment")).contains("10:30 - 20:00"));
    }

    @Test
    public void aTrendingShopKeywordOpensTheShop() throws Exception {
        View search = open("Shopping", "SearchShopFragment");
        ListView trending = search.findViewById(R.id.listview);
        waitFor(() -> rows(trending).contains("plush"));
        tap(trending, "plush");
        ListView results = search.findViewById(R.id.listview_result);
        waitFor(() -> rows(results).contains("Plush Corner"));
        tap(results, "Plush Corner");
        waitFor(() -> texts(v.shown("ShopDetailFragment")).contains("Plush toys and keyrings."));
        assertTrue(texts(v.shown("ShopDetailFragment")).contains("Plush Corner"));
    }

    @Test
    public void aShopSearchWithNoMatchListsNothing() throws Exception {
        View search = open("Shopping", "SearchShopFragment");
        // Waits for the trending keywords first, so the screen has loaded before the search text
        // is typed.
        waitFor(() -> rows(search.findViewById(R.id.listview)).contains("plush"));
        type(search, "volcano");
        enter(search);
        ListView results = search.findViewById(R.id.listview_result);
        // A SearchStringAdapter would still be suggestions, so only a different adapter holds the
        // search's results. Its count of zero is checked next.
        waitFor(() -> results.getAdapter() != null && !(results.getAdapter() instanceof SearchStringAdapter));
        assertEquals(0, results.getAdapter().getCount());
        // With no match, the flash view is GONE too.
        assertEquals(View.GONE, search.findViewById(R.id.flash).getVisibility());
    }

    /** Left-menu Search, then the row of that category. */
    private View open(String category, String screen) throws Exception {
        // Clicks Search inside the left fragment and waits for the integrated search screen. It
        // then taps the category's row by its label, waits for the fragment named by screen and
        // returns its view.
        v.activity.findViewById(com.talbenia.mobileapp.R.id.left_fragment).findViewById(com.talbenia.mobileapp.R.id.search).performClick();
        waitFor(() -> v.shown("IntegratedSearchFragment") != null);
        tap(v.shown("IntegratedSearchFragment").findViewById(com.talbenia.mobileapp.R.id.lv_search_menu), category);
        waitFor(() -> v.shown(screen) != null);
        return v.shown(screen);
    }

    private static void type(View search, String text) {
        ((EditText) search.findViewById(R.id.edittext)).setText(text);
    }

    /** The keyboard's Enter key. */
    private static void enter(View search) {
        // Only a key-down event is sent; no key-up follows.
        search.findViewById(R.id.edittext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
