package com.dratatix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.auth.token.service.TokenService;
import com.browser.core.BrowserEventBus;
import com.browser.core.BrowserManager;
import com.dratatix.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private String portalUrl;

    @Before
    public void setUp() throws Exception {
        portalUrl = PortalSetting.apply();
    }

    private HomeActivity startAndWaitForPage() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).setup().get();
        WebView web = activity.findViewById(R.id.load_web);
        assertTrue(PortalSetting.waitFor(() -> portalUrl.equals(shadowOf(web).getLastLoadedUrl())));
        return activity;
    }

    @Test
    public void showsTheNetworkDialogWhenThePortalServerDoesNotAnswer() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ShadowSystemProperties.override(PortalSetting.PORTAL_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/myvod/");
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).setup();
            HomeActivity activity = controller.get();
            assertTrue(PortalSetting.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkAbnormalDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(View.GONE, activity.findViewById(R.id.load_web).getVisibility());

            ShadowDialog.getLatestDialog().findViewById(R.id.network_abnormal_settings).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.gehua.standard.setting", started.getComponent().getPackageName());

            // back from the settings with the server still gone: the dialog again, and its live TV button
            controller.pause().stop().restart().start().resume();
            assertTrue(PortalSetting.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.network_abnormal_live).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("com.inspur.live", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        } finally {
            System.setProperty("http.nonProxyHosts", "");
        }
    }

    @Test
    public void watchesTheLinkAndShowsTheDialogWhileTheServerIsGone() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // through the proxy the replacement server answers for this address; without it nothing does
        portalUrl = "http://127.0.0.1:" + closedPort + "/myvod/";
        ShadowSystemProperties.override(PortalSetting.PORTAL_URL_PROPERTY, portalUrl);
        try {
            HomeActivity activity = startAndWaitForPage();
            View web = activity.findViewById(R.id.load_web);
            // the upgrade timeout checks the link once more and shows the page again
            web.setVisibility(View.GONE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(PortalSetting.waitFor(() -> web.getVisibility() == View.VISIBLE));

            System.setProperty("http.nonProxyHosts", "127.0.0.1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(PortalSetting.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkAbnormalDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(View.GONE, web.getVisibility());

            System.setProperty("http.nonProxyHosts", "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(PortalSetting.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(View.VISIBLE, web.getVisibility());
        } finally {
            System.setProperty("http.nonProxyHosts", "");
        }
    }

    @Test
    public void showsLoadingAndTheUpgradeCheckThenLoadsThePortalPage() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).create();
        HomeActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.load_web);
        View loading = activity.findViewById(R.id.load_doing);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        List<String> hints = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        TextView hint = activity.findViewById(R.id.hint_msg);
        hint.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(android.text.Editable s) { hints.add(s.toString()); }
        });
        SeekBar bar = activity.findViewById(R.id.upgrade_progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                progress.add(value);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_part).getVisibility());
            }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        controller.start().resume().visible();
        assertTrue(PortalSetting.waitFor(() -> portalUrl.equals(shadowOf(web).getLastLoadedUrl())));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        assertEquals(List.of(activity.getString(R.string.checking_upgrade_info),
                activity.getString(R.string.updating_system_config)), hints);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.upgrade_part).getVisibility());
    }

    @Test
    public void aLocalPortalPageLoadsAndSurvivesStopAndRestart() throws Exception {
        String page = "file:///android_asset/portal.html";
        ShadowSystemProperties.override(PortalSetting.PORTAL_URL_PROPERTY, page);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).setup();
        WebView web = controller.get().findViewById(R.id.load_web);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void homeRequestBringsThePortalPageBack() throws Exception {
        HomeActivity activity = startAndWaitForPage();
        WebView web = activity.findViewById(R.id.load_web);
        web.loadUrl(portalUrl + "vod.html");

        activity.sendBroadcast(new Intent("com.gehua.launcher.is_home_frame_req"));
        assertTrue(PortalSetting.waitFor(() -> portalUrl.equals(shadowOf(web).getLastLoadedUrl())));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("com.gehua.launcher.is_home_frame_rsp", reply.getAction());
        assertEquals(0, reply.getIntExtra("is_home_frame", -1));
    }

    @Test
    public void backKeyStaysAndHomeKeyReloadsThePortal() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, PortalSetting.intent()).setup();
        HomeActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.load_web);
        assertTrue(PortalSetting.waitFor(() -> portalUrl.equals(shadowOf(web).getLastLoadedUrl())));
        web.loadUrl(portalUrl + "vod.html");

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertTrue(PortalSetting.waitFor(() -> portalUrl.equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void theTokenServiceHandsItsTokenToTheEngineAndItsUpdatesToThePage() throws Exception {
        // the box's token service, as a device's package manager knows it
        String[] token = {"TK1"};
        TokenService.Stub service = new TokenService.Stub() {
            public String getToken() { return token[0]; }
            public IBinder asBinder() { return this; }
        };
        service.attachInterface(service, TokenService.DESCRIPTOR);
        ComponentName component = new ComponentName("com.sumaott.auth", "com.sumaott.auth.TokenServiceImpl");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(component,
                new IntentFilter("com.sumaott.auth.service.GetTokenService"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sumaott.auth.service.GetTokenService").setPackage("com.sumaott.auth"), component, service);
        HomeActivity activity = startAndWaitForPage();
        assertEquals("TK1", BrowserManager.getInstance().getToken());

        token[0] = "TK2";
        activity.sendBroadcast(new Intent("com.sumaott.auth.UPDATE_TOKEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BrowserEventBus").stream().anyMatch(l -> l.msg.equals("post 400 TK2")));
    }

    @Test
    public void engineMessagesLoadAPageAndCallThePageBack() throws Exception {
        HomeActivity activity = startAndWaitForPage();
        WebView web = activity.findViewById(R.id.load_web);
        // the handler that the launcher gave the engine's event bus, where the engine posts its messages
        Field field = BrowserEventBus.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler engine = (Handler) field.get(null);

        engine.obtainMessage(7, portalUrl + "vod.html").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(portalUrl + "vod.html", shadowOf(web).getLastLoadedUrl());

        keyPressCallback(engine, "OK");
        assertEquals("javascript:onEvent(1,'keyPress','OK')", shadowOf(web).getLastLoadedUrl());
        // a quote or '%' in the data stays inside the string that the page is given
        keyPressCallback(engine, "it's 100%");
        assertEquals("javascript:onEvent(1,'keyPress','it\\u0027s 100\\u0025')", shadowOf(web).getLastLoadedUrl());

        engine.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_video).getVisibility());
    }

    /** The engine calls the page's onEvent back with a key press that carries that data. */
    private static void keyPressCallback(Handler engine, String data) {
        Message callback = engine.obtainMessage(8);
        callback.getData().putInt("type", 1);
        callback.getData().putString("eventName", "keyPress");
        callback.getData().putString("data", data);
        callback.getData().putString("jsCallbackFunctionName", "onEvent");
        callback.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
