package com.talbenia.masterapp.activity;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The jobs of the start in the park: the device's Wi-Fi is one of the park's access points. */
@RunWith(RobolectricTestRunner.class)
public class InParkStartTest {

    private Visitor v;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // during the park's hours, when timeslots are left
        Visitor.clockAt("12:00");
        v = new Visitor();
        activity = v.launchInPark();
        assertTrue(OPHKBNWifiManager.getInstance(activity).isConnectingInPark());
    }

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    @Test
    public void eachInParkMorePopupRowOpensItsScreen() throws Exception {
        // in the park, not yet paired, the popup has five rows: the fifth is the paired tickets' summary
        String[] screens = {"NotificationFragment", "PairingFragment", "EcouponMyFragment", "SwitchDeviceFragment",
                "TicketSummaryFragment"};
        for (int pos = 0; pos < screens.length; pos++) {
            String screen = screens[pos];
            List<Fragment> before = v.all();
            ListView rows = v.more();
            assertEquals(5, rows.getAdapter().getCount());
            rows.performItemClick(null, pos, pos);
            waitFor(() -> v.opened(screen, before));
            assertTrue("row " + pos + " opens " + screen, v.opened(screen, before));
            v.home();
        }
    }
}
