package com.dratatix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.BooleanSupplier;

import server.RunSetting;

/** The run setting for HomeActivity: the portal URL property points at the replacement server. */
final class PortalSetting {
    static final String PORTAL_URL_PROPERTY = "persist.sys.portalurl";

    private PortalSetting() {
    }

    /** Applies the run setting and returns the portal URL that HomeActivity will use. */
    static String apply() throws Exception {
        String url = "http://127.0.0.1:" + RunSetting.apply().port() + "/myvod/";
        ShadowSystemProperties.override(PORTAL_URL_PROPERTY, url);
        return url;
    }

    /** The explicit intent that starts the launcher. */
    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** Runs the main looper until the condition holds (10 s at most); returns whether it does. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
