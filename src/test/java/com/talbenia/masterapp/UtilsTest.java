/*
 * Checks Utils.getDefaultLangStr and the time formatters, which read the language chosen in Paper
 * storage. setUp empties the Paper book so no earlier choice carries over between tests. tearDown
 * restores the default locale that the tests change.
 */
package com.talbenia.masterapp;

import com.talbenia.masterapp.utils.Utils;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;

/** The rules of utils.Utils that the screens rest on: the app language and times in the park's zone. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Locale deviceLocale;

    @Before
    public void setUp() {
        // Saved so tearDown can restore it; Locale.setDefault is JVM-wide and would otherwise leak
        // into later tests.
        deviceLocale = Locale.getDefault();
        Utils.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    @After
    public void tearDown() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void languageFollowsTheChoiceThenTheDevice() {
        // With no stored choice the result follows the default locale: traditional Chinese gives
        // "zh", simplified gives "cn", and any other, such as France, gives "en".
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zh", Utils.getDefaultLangStr());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("cn", Utils.getDefaultLangStr());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("en", Utils.getDefaultLangStr());

        // A stored choice wins over the default locale, which is still France at this point.
        Paper.book().write(ConstantDefinition.MASTER_APP_LANGUAGE, "zh");
        assertEquals("zh", Utils.getDefaultLangStr());
    }

    @Test
    public void timesShowInTheParksZoneAndLanguage() throws Exception {
        // 02:00 UTC is 10:00 in the park
        assertEquals("2026-12-16 10:00", Utils.converTime("2026-12-16T02:00:00.000Z"));
        // The park's zone is eight hours ahead of UTC: 02:00Z shows as 10:00am and 10:30Z as 6:30
        // pm. 16:30Z is already past midnight in the park, so the date moves to the next day.
        assertEquals("10:00am", Utils.converTime12APM("2026-12-16T02:00:00.000Z"));
        assertEquals("6:30 pm", Utils.standardTimeFormat("2026-12-16T10:30:00.000Z"));
        assertEquals("2026-12-17", Utils.getDateString("2026-12-16T16:30:00.000Z"));

        // With "zh" stored, both 12-hour formats switch to Chinese, with the day-half marker
        // placed before the time.
        Paper.book().write(ConstantDefinition.MASTER_APP_LANGUAGE, "zh");
        assertEquals("上午10:00", Utils.converTime12APM("2026-12-16T02:00:00.000Z"));
        assertEquals("下午 6:30", Utils.standardTimeFormat("2026-12-16T10:30:00.000Z"));
    }
}
