/*
 * The tutorials are driven through a Visitor that launches MainActivity as a returning visitor and
 * waits for the whole home before any tap. The tests then tap left-menu rows by position and count
 * the pages of the tutorial ViewPager in the fragment shown. Teardown delivers pending replies and
 * ends the activities, so nothing reaches the next test.
 */
package com.talbenia.masterapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tutorials: each topic of the tutorial menu and the park map's first visit show their pages. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private Visitor v;

    @Before
    public void setUp() throws Exception {
        // returning() stores the tutorial-end flag before launch, so the first-run tutorial does
        // not cover the home that launch() waits for.
        v = new Visitor().returning();
        v.launch();
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    private int pages(String screen) {
        ViewPager pager = v.shown(screen).findViewById(R.id.tutorialmainviewpager);
        // A pager without an adapter yet counts 0 pages, so waitFor conditions can poll it without
        // a null failure.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void eachTopicOfTheTutorialMenuOpensItsPages() throws Exception {
        v.menu(36);
        waitFor(() -> v.shown("MenuTutorialFragment") != null);
        // about this app, ride reservation, guided tours, e-coupons, the park map in and out of the park
        ListView topics = v.shown("MenuTutorialFragment").findViewById(R.id.list_tutorial);
        assertEquals(6, topics.getCount());
        for (int pos = 0; pos < 6; pos++) {
            // The fragments present before the tap are kept so that opened() accepts only a new
            // OtherTutorialFragment, not one left from the previous topic.
            List<Fragment> before = v.all();
            topics.performItemClick(null, pos, pos);
            waitFor(() -> v.opened("OtherTutorialFragment", before));
            assertTrue("topic " + pos + " opens its pages", v.opened("OtherTutorialFragment", before));
            assertEquals(2, pages("OtherTutorialFragment"));
            // Back closes the topic's pages, and the wait until none is shown makes the next pass
            // start from the tutorial menu again.
            v.activity.onBackPressed();
            waitFor(() -> v.shown("OtherTutorialFragment") == null);
        }
    }

    @Test
    public void theParkMapsFirstVisitShowsItsTutorial() throws Exception {
        v.menu(14);
        // Both conditions are needed because pages() reads 0 until the pager's adapter is set.
        waitFor(() -> v.shown("AboutAppTutorialFragment") != null && pages("AboutAppTutorialFragment") > 0);
        assertEquals(2, pages("AboutAppTutorialFragment"));
        assertTrue(v.shown("OPParkMapFragment") != null);
    }
}
