package com.talbenia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void app() {
        assertEquals("Park Visitor", RuntimeEnvironment.getApplication().getString(com.talbenia.mobileapp.R.string.app_name));
    }
}
