/*
 * Tests the rules for collected e-coupons. coupon builds an Ecoupon from an id, an end time and a
 * validity end, and ids reduces a list to its ids. The first test stores a list through Settings
 * and expects ended coupons to be gone when it is read back through both Settings and DataUtil.
 * The second merges server copies into the collected list with EcouponUtil and checks the two
 * adapters. The third clicks the heart twice and reads the stored list after each click.
 */
package com.talbenia.opmobileadslib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ImageView;

import com.talbenia.opmobileadslib.adapter.EcouponCollectAdapter;
import com.talbenia.opmobileadslib.adapter.EcouponRedeemedAdapter;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.listener.EcouponCollectListenner;
import com.talbenia.opmobileadslib.util.DataUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** The rules of the collected e-coupons: end dates, server state, the heart. */
@RunWith(RobolectricTestRunner.class)
public class EcouponRulesTest {
    /**
     * Milliseconds in one day, used to move the end time and validity dates by a day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void endedCouponsLeaveTheCollectedList() {
        // End times carry seconds, while validity ends are dates only.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        // The stored collected list, which is filled here and written back with setCollectList.
        LinkedList<Ecoupon> list = DataUtil.openCollectEcouponList(context);
        // The end time passed a minute ago even though validity runs until tomorrow, so this
        // coupon is expected to be dropped.
        list.add(coupon("ended", time.format(new Date(now.getTime() - 60000)), day.format(new Date(now.getTime() + DAY))));
        // The end time is a minute ahead while validity ended yesterday, and this coupon is
        // expected to stay.
        list.add(coupon("running", time.format(new Date(now.getTime() + 60000)), day.format(new Date(now.getTime() - DAY))));
        // No end time and validity ending today, and this coupon is expected to stay.
        list.add(coupon("lastDay", null, day.format(now)));
        // An empty end time and validity ending yesterday, and this coupon is expected to be
        // dropped.
        list.add(coupon("dayBefore", "", day.format(new Date(now.getTime() - DAY))));
        // With no dates at all the coupon is expected to stay.
        list.add(coupon("undated", null, null));
        Settings.setCollectList(list);

        // Both readers return the survivors in the order they were added.
        assertEquals(Arrays.asList("running", "lastDay", "undated"), ids(Settings.getCollectList()));
        assertEquals(Arrays.asList("running", "lastDay", "undated"), ids(DataUtil.openCollectEcouponList(context)));
    }

    @Test
    public void serverStateReachesTheCollectedCopies() {
        LinkedList<Ecoupon> collected = DataUtil.openCollectEcouponList(context);
        collected.add(coupon("used", null, null));
        // The server's copy of "used" now has redeemed set to 1.
        Ecoupon usedNow = coupon("used", null, null);
        usedNow.setRedeemed(1);
        Ecoupon kept = coupon("kept", null, null);
        kept.setKeep(true);
        Ecoupon picked = coupon("picked", null, null);
        picked.setSurprise(1);
        picked.setPicked(true);
        // The server list holds "other", which has neither keep nor surprise-picked set.
        List<Ecoupon> fresh = new ArrayList<>(Arrays.asList(usedNow, kept, picked, coupon("other", null, null)));

        // "kept" and "picked" join the list while "other" does not, and the redeemed state is
        // copied onto the collected "used".
        EcouponUtil.updataEcouponList(collected, fresh);

        assertEquals(Arrays.asList("used", "kept", "picked"), ids(collected));
        assertEquals(1, collected.get(0).getRedeemed());
        // Of the three collected coupons, the collect adapter is expected to show two.
        assertEquals(2, new EcouponCollectAdapter(context, collected).getCount());
        // The redeemed adapter is expected to list "used" first.
        assertEquals("used", new EcouponRedeemedAdapter(context, collected, fresh).get(0).getEcoupon_id());
    }

    @Test
    public void theHeartCollectsOnceAndIsKeptOnTheDevice() {
        LinkedList<Ecoupon> collected = DataUtil.openCollectEcouponList(context);
        Ecoupon coupon = coupon("EC001", null, null);
        EcouponCollectListenner heart = new EcouponCollectListenner(new EcouponCollectAdapter(context, collected), collected, coupon);
        ImageView view = new ImageView(context);

        // The first click collects the coupon, and adding the same id again is expected to leave a
        // single EC001 stored.
        heart.onClick(view);
        EcouponUtil.addEcoupon(collected, coupon("EC001", null, null));
        assertEquals(Arrays.asList("EC001"), ids(DataUtil.openCollectEcouponList(context)));

        // A second click removes it, so the stored list is empty.
        heart.onClick(view);
        assertEquals(0, DataUtil.openCollectEcouponList(context).size());
    }

    /**
     * Builds a coupon with only an id, an end time and a validity end; either date may be null.
     */
    private static Ecoupon coupon(String id, String endTime, String validTo) {
        Ecoupon coupon = new Ecoupon();
        coupon.setEcoupon_id(id);
        coupon.seteCouponEndTime(endTime);
        coupon.setValidity_period_to(validTo);
        return coupon;
    }

    /**
     * Ids in list order, so the assertions also check order.
     */
    private static List<String> ids(List<Ecoupon> list) {
        List<String> ids = new ArrayList<>();
        for (Ecoupon e : list) {
            ids.add(e.getEcoupon_id());
        }
        return ids;
    }
}
