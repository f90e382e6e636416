/*
 * Restaurant search rows. They start empty and without a listener, and each new result replaces
 * the contents of mListData in place.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;

import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.util.ArrayList;

/**
 * Restaurant rows of a search result; getItem gives the Restaurant of the row.
 */
public class RestaurantSearchListAdapter extends RestaurantListAdapter {
    public RestaurantSearchListAdapter(Context context) {
        this(context, new ArrayList(), null);
    }

    public RestaurantSearchListAdapter(Context context, ArrayList list, OnFragmentInteractionListener listener) {
        super(context, list, listener);
    }

    public void setListData(ArrayList list) {
        mListData.clear();
        mListData.addAll(list);
    }

    /**
     * Returns the element stored in mListData for the row, as it is.
     */
    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }
}
