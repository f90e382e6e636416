package com.talbenia.opsharedlib.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talbenia.masterapp.activity.Visitor;
import com.talbenia.mobileapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.talbenia.masterapp.activity.Visitor.texts;
import static com.talbenia.masterapp.activity.Visitor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner's remote queue from the left menu: its dialog, then the partner app with the park's link. */
@RunWith(RobolectricTestRunner.class)
public class PartnerDialogTest {

    private Visitor v;

    @After
    public void tearDown() throws Exception {
        v.leave();
    }

    /** The left menu's remote queue: what the app starts, with the scheme that the partner's server gave. */
    private Intent queue() throws InterruptedException {
        v.menu(12);
        Intent[] started = {null};
        waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }

    private Intent next() {
        Intent i = shadowOf(v.activity).getNextStartedActivity();
        while (i != null && i.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) i = shadowOf(v.activity).getNextStartedActivity();
        return i;
    }

    @Test
    public void thePartnersDialogOpensThePartnerAppAndIsNotShownAgainWhenToldSo() throws Exception {
        v = new Visitor().returning();
        v.launch();
        // the partner app is on the phone
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.foodgulu";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partner);

        Intent intent = queue();
        assertEquals(EnhancementCustomDialogActivity.class.getName(), intent.getComponent().getClassName());
        EnhancementCustomDialogActivity dialog = Robolectric.buildActivity(EnhancementCustomDialogActivity.class, intent).setup().get();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Queue with our partner app", "Open partner app")));
        // "don't show again", then the partner app
        dialog.findViewById(R.id.ll_enhancement_custom_dialog__option_container).performClick();
        dialog.findViewById(R.id.tv_enhancement_custom_dialog__confirm_button).performClick();
        Intent app = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString(), app.getDataString().startsWith("partnerqueue://restaurant?restCode="));
        assertTrue(dialog.isFinishing());
        // from then on the row opens the partner app at once
        Intent again = queue();
        assertEquals(Intent.ACTION_VIEW, again.getAction());
        assertEquals(app.getDataString(), again.getDataString());
    }
}
