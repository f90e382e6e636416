/*
 * Launches a returning visitor and opens a web page from the home's weather area. It then returns
 * home through left-menu row 0 and idles, so replies the home started before it was left can land.
 * The test passes if the home still reports itself loaded.
 */
package com.talbenia.masterapp.activity;

import android.support.v4.app.Fragment;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.idle;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertTrue;

/** The home's replies that arrive after it was left. */
@RunWith(RobolectricTestRunner.class)
public class ShellLateRepliesTest {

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
    public void leftMenuHomeAfterAPageOpenedFromTheHomeShowsTheHome() throws Exception {
        v.launch();
        // The fragments present before the tap are handed to opened, so the wait is for a web page
        // added by this tap.
        List<Fragment> before = v.all();
        v.content().getView().findViewById(R.id.weatherlayout).performClick();
        waitFor(() -> v.opened("WebviewFragment", before));
        v.menu(0);
        // Twenty idle passes give the late replies time to arrive before the check.
        for (int i = 0; i < 20; i++) idle();
        assertTrue(v.homeLoaded());
    }

}
