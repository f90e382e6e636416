package com.talbenia.opmobileadslib.util;

import android.content.Context;

import com.talbenia.opmobileadslib.domain.Ecoupon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rules of the collected e-coupon list. Coupons are matched on ecoupon_id. Every change is saved
 * through DataUtil. A coupon ends at its eCouponEndTime ("yyyy-MM-dd HH:mm:ss"), or else at the
 * end of its validity_period_to day ("yyyy-MM-dd"); an ended coupon leaves the list.
 */
public class EcouponUtil {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /** Opens the device's storage of the collected list, which every change below saves to. */
    public static void init(Context context) {
        DataUtil.openCollectEcouponList(context);
    }

    public static boolean hasEcoupon(LinkedList<Ecoupon> list, Ecoupon ecoupon) {
        return list != null && ecoupon != null && list.contains(ecoupon);
    }

    public static void addEcoupon(LinkedList<Ecoupon> list, Ecoupon ecoupon) {
        if (list == null || hasEcoupon(list, ecoupon)) {
            return;
        }
        list.add(ecoupon);
        DataUtil.saveCollectEcouponList(list);
    }

    public static void removeEcoupon(LinkedList<Ecoupon> list, Ecoupon ecoupon) {
        if (list != null && list.remove(ecoupon)) {
            DataUtil.saveCollectEcouponList(list);
        }
    }

    /**
     * The collected copy of the coupon is replaced by this one, which holds the server's state.
     */
    public static void updataEcoupon(LinkedList<Ecoupon> list, Ecoupon ecoupon) {
        if (list == null || ecoupon == null) {
            return;
        }
        int index = list.indexOf(ecoupon);
        if (index >= 0 && list.get(index) != ecoupon) {
            list.set(index, ecoupon);
            DataUtil.saveCollectEcouponList(list);
        }
    }

    /**
     * Collected copies take the server's state (redeemed, picked, keep). Coupons the server keeps
     * for the user (keep) and surprise coupons picked by the user join the collected list.
     */
    public static void updataEcouponList(LinkedList<Ecoupon> list, List<Ecoupon> fresh) {
        if (list == null || fresh == null) {
            return;
        }
        for (Ecoupon ecoupon : fresh) {
            int index = list.indexOf(ecoupon);
            if (index >= 0) {
                list.set(index, ecoupon);
            } else if (ecoupon.isKeep() || (ecoupon.isSurprise() && ecoupon.isPicked())) {
                list.add(ecoupon);
            }
        }
        DataUtil.saveCollectEcouponList(list);
    }

    /**
     * Drops the coupons that have ended. A coupon without a readable end date stays.
     */
    public static void filterEcouponList(LinkedList<Ecoupon> list) {
        if (list == null) {
            return;
        }
        Date now = new Date();
        boolean changed = false;
        for (Iterator<Ecoupon> it = list.iterator(); it.hasNext(); ) {
            Date end = getEndTime(it.next());
            if (end != null && end.before(now)) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            DataUtil.saveCollectEcouponList(list);
        }
    }

    private static Date getEndTime(Ecoupon ecoupon) {
        try {
            if (ecoupon.geteCouponEndTime() != null && !ecoupon.geteCouponEndTime().isEmpty()) {
                return new SimpleDateFormat(TIME_FORMAT).parse(ecoupon.geteCouponEndTime());
            }
            if (ecoupon.getValidity_period_to() != null && !ecoupon.getValidity_period_to().isEmpty()) {
                Date day = new SimpleDateFormat(DAY_FORMAT).parse(ecoupon.getValidity_period_to());
                return new Date(day.getTime() + 24L * 60 * 60 * 1000);
            }
        } catch (ParseException e) {
            return null;
        }
        return null;
    }
}
