package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The hot keywords of a search screen, one text row each.
 */
public class HotKeyListAdapter extends ArrayAdapter<String> {
    public HotKeyListAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
