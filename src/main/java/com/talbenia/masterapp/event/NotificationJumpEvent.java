/*
 * Int codes for notification targets: a detail (1002) or ECOUPON (5000).
 */
package com.talbenia.masterapp.event;

public class NotificationJumpEvent {
    public static final int NOTIFICATION_DETAIL_EVENT = 1002;
    public static final int NOTIFICATION_ECOUPON_EVENT = 5000;
}
