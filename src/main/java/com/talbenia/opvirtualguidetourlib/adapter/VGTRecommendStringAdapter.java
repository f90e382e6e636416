/*
 * Backs an auto-complete style list of strings that can be narrowed by a search key. The
 * constructors that take items keep the full set in originalContainer and a working copy in
 * tempContainer. getCount and getItem read only tempContainer, so the visible rows are whatever
 * setKey last left there. Calling setKey refilters from the full set and tells the attached view
 * to redraw.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VGTRecommendStringAdapter extends ArrayAdapter<String> {
    /**
     * Rows currently shown. It stays empty for the constructors without items, so the adapter then
     * reports zero rows.
     */
    protected List<String> tempContainer = new ArrayList<String>();

    protected List<String> originalContainer = new ArrayList<String>();
    protected String key;

    public VGTRecommendStringAdapter(Context context, int resource) {
        super(context, resource);
    }

    public VGTRecommendStringAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public VGTRecommendStringAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        tempContainer = new ArrayList<String>(objects);
        originalContainer = objects;
    }

    public VGTRecommendStringAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        tempContainer = new ArrayList<String>(Arrays.asList(objects));
        originalContainer = Arrays.asList(objects);
    }

    /**
     * The constructors taking objects fill the filter lists: tempContainer starts as a copy of objects, and
     * originalContainer holds the passed list itself.
     */
    public VGTRecommendStringAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        tempContainer = new ArrayList<String>(objects);
        originalContainer = objects;
    }

    public VGTRecommendStringAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        tempContainer = new ArrayList<String>(Arrays.asList(objects));
        originalContainer = Arrays.asList(objects);
    }

    @Override
    public String getItem(int position) {
        return tempContainer.get(position);
    }

    @Override
    public int getCount() {
        return tempContainer.size();
    }


    public String getKey() {
        return key;
    }

    /**
     * Rebuilds tempContainer from originalContainer with a case-insensitive substring match. For
     * example, key "par" over ["Park", "Harbour", "Spare"] keeps ["Park", "Spare"]. An empty key
     * keeps every item. A null key throws NullPointerException as soon as originalContainer holds
     * an item.
     */
    public void setKey(String key) {
        this.key = key;

        tempContainer.clear();
        for (String str : originalContainer) {
            if (str.toUpperCase().contains(key.toUpperCase())) {
                tempContainer.add(str);
            }
        }
        this.notifyDataSetChanged();
    }
}
