package com.talbenia.masterapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.RunSetting;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part, not a test. Starts the replacement server, applies the run
 * setting, launches the app's start activity under Robolectric, waits for the home screen, prints
 * the visible texts and writes target/start-home.png. On a first run the app shows its tutorial
 * over the home screen; the start closes it as a visitor would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartMainActivity {

    @Test
    public void start() throws Exception {
        RunSetting.apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        idle(root, 30);
        View close = root.findViewById(com.talbenia.mobileapp.R.id.ib_close);
        if (close != null && close.isShown()) {
            System.out.println("== first run: the tutorial is closed");
            close.performClick();
        }
        idle(root, 40);
        System.out.println("== visible texts ==");
        printTexts(root);
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && f.getView() != null && f.getView().isShown()) {
                System.out.println("== over it, " + f.getClass().getSimpleName() + " ==");
                printTexts(f.getView());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** Runs the main looper for n tenths of a second, laying the screen out as a device would. */
    private static void idle(View root, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(100);
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) System.out.println(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
