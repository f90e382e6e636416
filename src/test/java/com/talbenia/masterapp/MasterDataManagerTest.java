/*
 * Checks two rules of the MasterDataManager instance from getInstance(). The ad hoc notice counts
 * as shown only on the day it was marked. The app settings' switch strings decide which screens
 * are native and whether the collection game is on. setUp hands the instance the current test's
 * application context before each test.
 */
package com.talbenia.masterapp;

import android.content.Context;

import com.google.gson.Gson;
import com.talbenia.masterapp.domain.AppSettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of MasterDataManager that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataManagerTest {

    private Context context;
    private MasterDataManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = MasterDataManager.getInstance();
        manager.setContext(context);
    }

    @Test
    public void adhocNoticeIsShownOncePerDay() {
        // Robolectric starts each test with empty shared preferences, so no mark exists yet.
        assertFalse(manager.isAdhocNoticeShown());
        manager.setAdhocNoticeShown();
        assertTrue(manager.isAdhocNoticeShown());

        // shown yesterday: due again today
        context.getSharedPreferences("ES_PREF_NAME", Context.MODE_PRIVATE).edit()
                .putLong("ADHOC_NOTICE_SHOWN_DATE_KEY", System.currentTimeMillis() - 24L * 3600 * 1000).commit();
        // The test writes the preference file and key directly, so it holds only while the manager
        // stores its mark under that name. Moving the time back 24 hours makes the mark belong to
        // the day before.
        assertFalse(manager.isAdhocNoticeShown());
    }

    @Test
    public void appSettingsChooseNativeScreensAndGame() {
        AppSettingsModel settings = new Gson().fromJson("{\"data\":{\"switchConservationMatter\":\"App\","
                + "\"switchTicketInformation\":\"web\",\"switchGuestServices\":\"app\",\"enableAnimalCollectionGame\":\"ON\"}}",
                AppSettingsModel.class);
        manager.setupAppSetting(settings);
        // Going by the expected values, "App" and "app" both select native, while "web" does not.
        // Transportation, absent from the JSON, is not native, and "ON" turns the game on.
        assertTrue(manager.isNativeConservationMatter());
        assertFalse(manager.isNativeTicketInformation());
        assertTrue(manager.isNativeGuestServices());
        assertFalse(manager.isNativeTransportation());
        assertTrue(manager.animalCollectionGameEnabled());
    }
}
