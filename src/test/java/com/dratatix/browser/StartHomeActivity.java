/*
 * Starts HomeActivity under Robolectric once PortalSetting.apply() has set the portal URL
 * property. It then turns the main looper until the web view is visible with a loaded URL or a
 * dialog is showing. It prints which of the two it reached, or the loading screen's texts if
 * neither came within waitFor's limit. It asserts nothing and ignores waitFor's result, so the
 * printed line alone tells the outcome.
 */
package com.dratatix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratatix.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the portal launcher (README): starts HomeActivity by its explicit intent under
 * Robolectric with the run setting and prints what it shows. Not a test; the default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeActivity {

    @Test
    public void start() throws Exception {
        // Applied before the activity is built, so the overridden property is already in place
        // when setup() drives the activity through its start.
        String portalUrl = PortalSetting.apply();
        System.out.println("[start] portal URL (" + PortalSetting.PORTAL_URL_PROPERTY + "): " + portalUrl);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).setup().get();
        WebView web = activity.findViewById(R.id.load_web);
        // The two outcomes are joined by ||; && binds tighter, so each side is one whole outcome
        // and either one ends the wait.
        PortalSetting.waitFor(() -> web.getVisibility() == View.VISIBLE && shadowOf(web).getLastLoadedUrl() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is checked first, so it is reported even when the web view is visible as
        // well.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog: " + texts(dialog.getWindow().getDecorView()));
        } else if (web.getVisibility() == View.VISIBLE) {
            System.out.println("[start] web view shows: " + shadowOf(web).getLastLoadedUrl());
        } else {
            System.out.println("[start] still loading: " + texts(activity.findViewById(R.id.load_root)));
        }
    }

    /**
     * Walks the view tree depth first and appends " [text]" for each shown TextView. A TextView is
     * not descended into, and any other leaf adds nothing; "" means no shown text was found.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
