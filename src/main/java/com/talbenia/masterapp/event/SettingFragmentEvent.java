package com.talbenia.masterapp.event;

public class SettingFragmentEvent {
    /**
     * Only code is 100, so any added setting event needs a different value.
     */
    public static final int NOTIFICATIONSETTING_CHANGED = 100;
    //add more setting event here
}
