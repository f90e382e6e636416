/*
 * Checks device registration through MAApplicationAPIManager.itcRegister. The token in PostUtil's
 * params is reset to "0", and a registration must replace it. A second registration must then
 * leave that token unchanged. Each wait pumps the main looper so that posted work can run while
 * the test thread sleeps.
 */
package com.talbenia.opmobileadslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.util.PostUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's registration (PostUtil params) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MobileAdsApiTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationGivesTheDeviceItsToken() throws Exception {
        String token = register();
        assertNotEquals("0", token);
        MAApplicationAPIManager.itcRegister(context);
        waitForIdle();
        assertEquals(token, PostUtil.getParam(context).getString("token"));
    }

    private String register() throws Exception {
        PostUtil.setToken("0");
        MAApplicationAPIManager.itcRegister(context);
        // Polls for at most ten seconds, every 20 ms. If no token arrives, it returns "0" and the
        // caller's assertNotEquals fails.
        long end = System.currentTimeMillis() + 10000;
        while (PostUtil.getParam(context).getString("token").equals("0") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return PostUtil.getParam(context).getString("token");
    }

    private static void waitForIdle() throws Exception {
        // Runs a fixed 25 rounds of about 20 ms, roughly half a second, because a repeat
        // registration gives no change to wait for.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
