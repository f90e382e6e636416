/*
 * A string adapter whose displayed items are a filtered copy of a source list, narrowed by a
 * case-insensitive substring key. getItem and getCount read the filtered list, not ArrayAdapter's
 * own storage, and setKey rebuilds that list and asks for a redraw.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttractionRecommendStringAdapter extends ArrayAdapter<String> {
	/**
	 * Only the List constructor fills this list; with any other constructor both lists stay empty
	 * and getCount returns 0.
	 */
	protected List<String> tempContainer = new ArrayList<String>();
	protected List<String> originalContainer = new ArrayList<String>();
	protected String key;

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

	// Keeps only the entries containing the key, ignoring case
	public void setKey(String key) {
		this.key = key;
		tempContainer.clear();
		// An empty key matches every entry, and a null key throws NullPointerException; key "ride"
		// keeps "Big Ride" because both sides become upper case.
		for (String s : originalContainer) {
			if (s.toUpperCase().contains(key.toUpperCase()))
				tempContainer.add(s);
		}
		notifyDataSetChanged();
	}

	public AttractionRecommendStringAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public AttractionRecommendStringAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public AttractionRecommendStringAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public AttractionRecommendStringAdapter(Context context, int resource) {
		super(context, resource);
	}

	public AttractionRecommendStringAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	public AttractionRecommendStringAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		tempContainer.clear();
		tempContainer.addAll(objects);
		// This keeps a reference to the caller's list, so entries added to it later are seen by
		// the next setKey.
		originalContainer = objects;
	}

}
