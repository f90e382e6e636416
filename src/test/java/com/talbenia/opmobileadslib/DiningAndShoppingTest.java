/*
 * Drives the whole app through Visitor, launched in the park, to check the dining and shopping
 * screens. Each test gets a new visitor that allows storage and is marked as returning, and leaves
 * after the test. The helpers open left-menu entries by index (11 for Dining, 13 for Shopping) and
 * wait until a list shows a known row. The tests then filter, tap rows and compare the texts
 * shown. v.shown is used as the view of the screen with that fragment name, and it is checked for
 * null while that screen may not yet be there.
 */
package com.talbenia.opmobileadslib;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
import static org.junit.Assert.assertTrue;

/** Dining (restaurants, kiosks, menus) and shopping, from the left menu of the app started in the park. */
@RunWith(RobolectricTestRunner.class)
public class DiningAndShoppingTest {

    /**
     * A new Visitor for each test, set in setUp.
     */
    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // The chained calls configure the visitor before launchInPark starts the app.
        v = new Visitor().allowingStorage().returning();
        v.launchInPark();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so no app state is left running for the
        // next test.
        v.leave();
    }

    @Test
    public void restaurantsFilterByCuisine() throws Exception {
        ListView list = restaurants();
        // The filter bar opens a popup, which popup() then returns.
        v.shown("RestaurantListFragment").findViewById(R.id.filterbar).performClick();
        View filter = popup();
        // tap picks the cuisine row by its text, and done applies it.
        tap(filter.findViewById(R.id.pop_listview), "Asian");
        filter.findViewById(R.id.pop_done).performClick();
        // The wait ends once Harbour Grill is gone, and then both Asian restaurants must remain.
        waitFor(() -> !rows(list).contains("Harbour Grill"));
        List<String> asian = rows(list);
        assertTrue(asian.toString(), asian.contains("Noodle House") && asian.contains("Garden Cafe"));
        assertFalse(asian.contains("Harbour Grill"));
    }

    @Test
    public void aRestaurantsDetailShowsIt() throws Exception {
        View detail = restaurant("Harbour Grill");
        List<String> texts = texts(detail);
        // Each string must match one shown text exactly.
        for (String t : Arrays.asList("Steaks and seafood by the water.", "11:00 - 21:00", "+00 1234 5678", "Cash, card")) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // This restaurant is expected to offer a menu.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewmenu).getVisibility());
    }

    @Test
    public void aRelatedEcouponOpensItsDetail() throws Exception {
        View detail = restaurant("Harbour Grill");
        ViewGroup coupons = detail.findViewById(R.id.group_ecoupon);
        // The related coupons load after the detail appears, so the test waits for them.
        waitFor(() -> texts(coupons).contains("Welcome drink"));
        child(coupons, "Welcome drink").performClick();
        waitFor(() -> texts(v.shown("EcouponDetailFragment")).contains("One soft drink at any restaurant."));
        assertTrue(texts(v.shown("EcouponDetailFragment")).contains("Welcome drink"));
    }

    @Test
    public void theRemoteQueueOpensThePartnersDialog() throws Exception {
        View detail = restaurant("Harbour Grill");
        detail.findViewById(R.id.ll_detail_restaurant__remote_queue_container).performClick();
        boolean[] seen = {false};
        // The |= latches seen, so a start noticed in one poll stays counted even if a later poll
        // reports false.
        waitFor(() -> seen[0] |= v.started("EnhancementCustomDialogActivity"));
        assertTrue(seen[0]);
    }

    @Test
    public void aRestaurantsMenusAndItsSetMenu() throws Exception {
        restaurant("Harbour Grill").findViewById(R.id.viewmenu).performClick();
        // Both the menu screen and its "Lunch set" row must be there before the list is read.
        waitFor(() -> v.shown("RestaurantMenuListFragment") != null
                && rows(v.shown("RestaurantMenuListFragment").findViewById(R.id.mListView)).contains("Lunch set"));
        ListView menus = v.shown("RestaurantMenuListFragment").findViewById(R.id.mListView);
        List<String> categories = rows(menus);
        // The categories are expected in the order Mains, then Lunch set, then Drinks.
        assertTrue(categories.toString(), categories.indexOf("Mains") < categories.indexOf("Lunch set")
                && categories.indexOf("Lunch set") < categories.indexOf("Drinks"));
        // showmore on the Lunch set row opens its set detail.
        row(menus, "Lunch set").findViewById(R.id.showmore).performClick();
        waitFor(() -> v.shown("RestaurantSetDetailFragment") != null);
        assertTrue(rows(v.shown("RestaurantSetDetailFragment").findViewById(R.id.mListView)).contains("Soup, steak and coffee"));
    }

    @Test
    public void kiosksFilterByCuisine() throws Exception {
        ListView list = kiosks();
        v.shown("KioskListFragment").findViewById(R.id.filterbar).performClick();
        View filter = popup();
        // Filtering to Western is expected to drop Popcorn Cart and keep Hot Dog Stand.
        tap(filter.findViewById(R.id.pop_listview), "Western");
        filter.findViewById(R.id.pop_done).performClick();
        waitFor(() -> !rows(list).contains("Popcorn Cart"));
        assertTrue(rows(list).toString(), rows(list).contains("Hot Dog Stand"));
        assertFalse(rows(list).contains("Popcorn Cart"));
    }

    @Test
    public void aKiosksDetailAndItsMenu() throws Exception {
        // Opening Popcorn Cart from the kiosk list, with its text awaited because the detail fills
        // in later.
        tap(kiosks(), "Popcorn Cart");
        waitFor(() -> texts(v.shown("KioskDetailFragment")).contains("Sweet and salted popcorn."));
        View detail = v.shown("KioskDetailFragment");
        assertTrue(texts(detail).contains("10:00 - 21:00"));
        detail.findViewById(R.id.viewmenu).performClick();
        waitFor(() -> v.shown("RestaurantMenuListFragment") != null
                && rows(v.shown("RestaurantMenuListFragment").findViewById(R.id.mListView)).contains("Popcorn"));
        assertTrue(rows(v.shown("RestaurantMenuListFragment").findViewById(R.id.mListView)).contains("Popcorn"));
    }

    @Test
    public void aKioskTheMapNamesButTheListLacksKeepsItsScreen() throws Exception {
        // The map names a kiosk code that the list does not have, and a detail screen is still
        // expected to open.
        v.tapOnMap("action=outletkiosk&pflow_entity_code=K-NOWHERE");
        waitFor(() -> v.shown("KioskDetailFragment") != null);
        // After the map button is pressed and the looper idles, the detail screen is expected to
        // remain.
        v.shown("KioskDetailFragment").findViewById(R.id.parkmap).performClick();
        Visitor.idle();
        assertTrue(v.shown("KioskDetailFragment") != null);
    }

    @Test
    public void shopsByTabAndLocation() throws Exception {
        ListView list = shops();
        // The tab host of the Shopping page, switched in code below.
        FragmentTabHost tabs = v.shown("ShoppingFragment").findViewById(android.R.id.tabhost);
        // a tap on a tab is the strip's call (the host draws no strip of its own)
        tabs.setCurrentTab(1);
        // Tab 1 lists Harbour Photo Studio and not Plush Corner.
        waitFor(() -> rows(list).contains("Harbour Photo Studio"));
        assertFalse(rows(list).contains("Plush Corner"));
        // Child 2 of the page is its filter bar, which opens the location popup.
        shopping().getChildAt(2).performClick();
        View filter = popup();
        tap(filter.findViewById(R.id.pop_listview), "Main Street");
        filter.findViewById(R.id.pop_done).performClick();
        waitFor(() -> !rows(list).contains("Harbour Photo Studio"));
        assertFalse(rows(list).contains("Harbour Photo Studio"));
        // After the location filter, tab 2 is still expected to list Game Arcade.
        tabs.setCurrentTab(2);
        waitFor(() -> rows(list).contains("Game Arcade"));
        assertTrue(rows(list).contains("Game Arcade"));
    }

    @Test
    public void aShopsDetailShowsItAndItsEcoupons() throws Exception {
        tap(shops(), "Plush Corner");
        waitFor(() -> texts(v.shown("ShopDetailFragment")).contains("Free keyring at Plush Corner"));
        List<String> texts = texts(v.shown("ShopDetailFragment"));
        for (String t : Arrays.asList("Plush Corner", "Plush toys and keyrings.", "Main Street", "Plush toys",
                "Free keyring at Plush Corner")) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }

    /** The Shopping page's own filter bar and list lie beside the tab content (the Souvenir tab's page has its own). */
    private ViewGroup shopping() {
        // The parent of the tab content is the page whose children include the filter bar and the
        // list.
        return (ViewGroup) v.shown("ShoppingFragment").findViewById(android.R.id.tabcontent).getParent();
    }

    /** Left-menu Shopping: the souvenir shops. */
    private ListView shops() throws Exception {
        // Left-menu entry 13, then a wait until child 3's list shows Plush Corner.
        v.menu(13);
        waitFor(() -> v.shown("ShoppingFragment") != null && rows(shopping().getChildAt(3).findViewById(R.id.mListView)).contains("Plush Corner"));
        return shopping().getChildAt(3).findViewById(R.id.mListView);
    }

    /** Left-menu Dining: its first page lists the restaurants. */
    private ListView restaurants() throws Exception {
        // Left-menu entry 11.
        v.menu(11);
        waitFor(() -> v.shown("RestaurantListFragment") != null
                && rows(v.shown("RestaurantListFragment").findViewById(R.id.mListView)).contains("Harbour Grill"));
        return v.shown("RestaurantListFragment").findViewById(R.id.mListView);
    }

    /** Left-menu Dining, then its Kiosks tab. */
    private ListView kiosks() throws Exception {
        restaurants();
        // The Kiosks entry is found by its text among the children of the dining group.
        child(v.shown("DiningFragment").findViewById(R.id.group), "Kiosks").performClick();
        waitFor(() -> v.shown("KioskListFragment") != null
                && rows(v.shown("KioskListFragment").findViewById(R.id.mListView)).contains("Popcorn Cart"));
        return v.shown("KioskListFragment").findViewById(R.id.mListView);
    }

    /** The child of the group that shows that text. */
    private static View child(ViewGroup group, String text) {
        // The first child whose texts include the text wins, and a miss fails with every text of
        // the group.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(group));
    }

    private View restaurant(String name) throws Exception {
        // Opens the dining list, taps the named row and waits until the detail shows that name.
        tap(restaurants(), name);
        waitFor(() -> texts(v.shown("RestaurantDetailFragment")).contains(name));
        return v.shown("RestaurantDetailFragment");
    }
}
