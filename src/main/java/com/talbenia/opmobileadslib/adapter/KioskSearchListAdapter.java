package com.talbenia.opmobileadslib.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Kiosk rows of a search result: the kiosk rows without a map listener.
 */
public class KioskSearchListAdapter extends KioskListAdapter {
    public KioskSearchListAdapter(Context context, ArrayList list) {
        super(context, list, null);
    }
}
