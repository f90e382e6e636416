/*
 * Keeps a notification count in the default Paper book and copies it to the launcher icon badge
 * through ShortcutBadger. Each method that changes the count writes the new value first and then
 * calls updateShortcutBadges, so the badge is updated from the stored value. Clearing also
 * destroys the separate NOTIFICATION_COUNTED book.
 */
package com.talbenia.opsharedlib.util;

import android.content.Context;

import io.paperdb.Paper;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationUtils {
    public static final String NOTIFICATION_SHOW_NUMBER= "NOTIFICATION_SHOW_NUMBER";
    public final static String TAG_NOTIFICATION_COUNTED = "NOTIFICATION_COUNTED";

    // region Notification
    public static int getNotificationShowNumber() {
        // Returns 0 when no count has been stored yet.
        return Paper.book().read(NOTIFICATION_SHOW_NUMBER, 0);
    }

    public static void clearNotificationShowNumber(Context context) {
        Paper.book().write(NOTIFICATION_SHOW_NUMBER, 0);
        // Deletes the whole book named by TAG_NOTIFICATION_COUNTED along with resetting the count.
        Paper.book(TAG_NOTIFICATION_COUNTED).destroy();
        updateShortcutBadges(context);
    }

    public static void increaseNotificationShowNumber(Context context) {
        int newNotificationShowNumber = getNotificationShowNumber() + 1;
        Paper.book().write(NOTIFICATION_SHOW_NUMBER, newNotificationShowNumber);
        updateShortcutBadges(context);
    }

    public static void decreaseNotificationShowNumber(Context context) {
        // The count does not go below 0. The badge is still removed, because only
        // counts above 0 are shown.
        int newNotificationShowNumber = Math.max(0, getNotificationShowNumber() - 1);
        Paper.book().write(NOTIFICATION_SHOW_NUMBER, newNotificationShowNumber);
        updateShortcutBadges(context);
    }

    /**
     * Stores newValue exactly as given, with no clamping. A value of 0 or below makes
     * updateShortcutBadges remove the badge.
     */
    public static void setNotificationShowNumber(Context context, int newValue) {
        Paper.book().write(NOTIFICATION_SHOW_NUMBER, newValue);
        updateShortcutBadges(context);
    }

    /**
     * A null context skips only the badge, because callers have already written the count. For
     * example, a stored 3 applies a badge of 3, while 0 or any negative value removes it.
     */
    public static void updateShortcutBadges(Context context) {
        if (context == null) {
            return;
        }
        if (getNotificationShowNumber() > 0) {
            ShortcutBadger.applyCount(context, getNotificationShowNumber());
        } else {
            ShortcutBadger.removeCount(context);
        }
    }
    // endregion Notification
}
