/*
 * Opens the attractions page from left menu entry 8 as a returning visitor. It then checks the
 * area radio buttons, the category dropdown and an attraction's detail against three known
 * attractions. attractions() reads the list rows and keeps only those three names, in list order,
 * so header rows and other texts do not count. Each step that changes the list waits until
 * attractions() equals the expected names before asserting.
 */
package com.talbenia.masterapp.activity;

import android.view.View;
import android.widget.ListView;

import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.rows;
import static com.talbenia.masterapp.activity.Visitor.tap;
import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The attractions list of the left menu: its area and category filters and an attraction's detail. */
@RunWith(RobolectricTestRunner.class)
public class AttractionsTest {

    private Visitor v;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        v = new Visitor().returning();
        v.launch();
        v.menu(8);
        waitFor(() -> v.shown("AttractionsPageFragment") != null && attractions().size() > 0);
        list = v.shown("AttractionsPageFragment").findViewById(R.id.listview_attractionpage);
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The names of the attractions listed (the list's header aside). */
    private List<String> attractions() {
        // Looks the ListView up again on each call rather than using the field, so it reads what
        // the shown fragment holds now; setUp calls it before the field is set.
        ListView l = v.shown("AttractionsPageFragment").findViewById(R.id.listview_attractionpage);
        List<String> names = new ArrayList<>();
        for (String t : rows(l)) {
            // Only these three names count; any other row text, such as the header's, is left out,
            // and so would be any attraction with another name.
            if (Arrays.asList("Sky Coaster", "Jellyfish Hall", "Ferris Wheel").contains(t)) names.add(t);
        }
        return names;
    }

    @Test
    public void attractionsFilterByAreaAndCategory() throws Exception {
        // the waterfront first, then the summit
        assertEquals(Arrays.asList("Jellyfish Hall", "Ferris Wheel"), attractions());
        // The area radio buttons are found through the ListView, so they sit inside the list's own
        // views, not beside it.
        list.findViewById(R.id.radio_button_summit).performClick();
        waitFor(() -> attractions().equals(Arrays.asList("Sky Coaster")));
        assertEquals(Arrays.asList("Sky Coaster"), attractions());
        // Back to the waterfront before the category filter, so Animals narrows Jellyfish Hall and
        // Ferris Wheel down to Jellyfish Hall.
        list.findViewById(R.id.radio_button_waterfront).performClick();
        // the category filter: animals only
        list.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> v.shown("AttractionsCategoryListFragment") != null);
        tap(v.shown("AttractionsCategoryListFragment").findViewById(R.id.listview_dropdowm_attractionpage), "Animals");
        waitFor(() -> attractions().equals(Arrays.asList("Jellyfish Hall")));
        assertEquals(Arrays.asList("Jellyfish Hall"), attractions());
    }

    @Test
    public void aTapOnTheListsHeaderOpensNoAttraction() throws Exception {
        // Position 0 is the header row. The click must leave the page in place and open no detail.
        list.performItemClick(null, 0, 0);
        // One idle lets any posted fragment change run before the checks, so a wrongly opened
        // detail would be found.
        Visitor.idle();
        assertTrue(v.shown("AttractionsPageFragment") != null);
        assertTrue(v.find("AttractionDetailFragment") == null);
    }

    @Test
    public void anAttractionDetailShowsItsHoursLocationAndRequirements() throws Exception {
        list.findViewById(R.id.radio_button_summit).performClick();
        waitFor(() -> attractions().equals(Arrays.asList("Sky Coaster")));
        tap(list, "Sky Coaster");
        // Waits for the area and category line, which appears only once the detail's data has been
        // shown.
        waitFor(() -> texts(v.shown("AttractionDetailFragment")).contains("Summit | Hill Rides"));
        View detail = v.shown("AttractionDetailFragment");
        List<String> shown = texts(detail);
        // containsAll ignores order and any extra texts; the detail must show the name, the hours,
        // the height number and the requirement line, and the full text list is the failure
        // message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sky Coaster", "10:00 am - 6:00 pm", "140", "Height 140 cm or above")));
    }
}
