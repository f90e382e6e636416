/*
 * Promotion search rows. They start empty, and each new result replaces the contents of
 * mFilterData in place.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Promotion rows of a search result.
 */
public class PromotionSearchListAdapter extends PromotionListAdapter {
    public PromotionSearchListAdapter(Context context) {
        this(context, new ArrayList());
    }

    public PromotionSearchListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    public void setListData(ArrayList list) {
        mFilterData.clear();
        mFilterData.addAll(list);
    }
}
