package com.talbenia.opmobileadslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.util.PostUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The library's screens as the app opens them, loading from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MobileAdsScreensTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server.RunSetting.apply();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.frame);
        activity.setContentView(frame);
        io.paperdb.Paper.init(activity);
        PostUtil.setToken("0");
        // the visitor has been in the park today (what UserManager keeps)
        activity.getSharedPreferences("userLastDay", 0).edit()
                .putString("userLastDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        MAApplicationAPIManager.setActivity(activity);
        MAApplicationAPIManager.setMainActivityLayoutId(R.id.frame);
    }

    @Test
    public void landingListsPromotionsAndEcoupons() throws Exception {
        show(MAApplicationAPIManager.getMainFragment(0));
        waitUntil(() -> count(R.id.mList) == 3 + 1);
        waitUntil(() -> count(R.id.mListView) >= 4 + 1);
        // the coupon the park keeps for the visitor joins My e-coupons
        assertTrue(Settings.getCollectList().contains(coupon("EC004")));
    }

    @Test
    public void myEcouponsShowsWhatStaffRedeemed() throws Exception {
        show(MAApplicationAPIManager.getMainFragment(1));
        waitUntil(() -> !PostUtil.getParam(activity).optString("token").equals("0") && Settings.getAllList() != null);
        String token = PostUtil.getParam(activity).getString("token");
        java.net.HttpURLConnection redeem = (java.net.HttpURLConnection) new java.net.URL(
                "http://dev.mobile-api.example/maws/admin/RedeemECoupon?token=" + token + "&ecoupon_id=EC004").openConnection();
        assertEquals(200, redeem.getResponseCode());

        show(MAApplicationAPIManager.getMyEcouponFragment());
        waitUntil(() -> {
            Fragment page = redeemedPage();
            ListView list = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.mListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
    }

    private int count(int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private Fragment redeemedPage() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && f.getClass().getSimpleName().equals("EcouponMyFragment")) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page != null && page.getClass().getSimpleName().equals("EcouponMyRedeemedFragment")) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitNow();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Ecoupon coupon(String id) {
        Ecoupon e = new Ecoupon();
        e.setEcoupon_id(id);
        return e;
    }
}
