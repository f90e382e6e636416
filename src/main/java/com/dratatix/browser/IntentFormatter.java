package com.dratatix.browser;

import android.content.Intent;

public class IntentFormatter {

    /** The intent's action and flags, for the log. */
    public static String format(Intent intent) {
        return intent.getAction() + " 0x" + Integer.toHexString(intent.getFlags());
    }
}
