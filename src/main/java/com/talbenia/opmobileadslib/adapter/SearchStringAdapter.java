/*
 * Holds a list of strings and shows only those that contain a search key, ignoring case.
 * originalContainer keeps every item and tempContainer holds the current matches. getItem and
 * getCount read tempContainer, so the view sees only the filtered entries once setKey has run.
 * Before any key is set, all items are shown.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchStringAdapter extends ArrayAdapter<String>{

	protected String key;
	protected List<String> tempContainer;
	protected List<String> originalContainer;
	
	public SearchStringAdapter(Context context, int resource) {
		super(context, resource);
		tempContainer = new ArrayList<String>();
		originalContainer = new ArrayList<String>();
	}

	public SearchStringAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		tempContainer = new ArrayList<String>();
		originalContainer = new ArrayList<String>();
	}

	public SearchStringAdapter(Context context, int resource,
			int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		tempContainer = new ArrayList<String>(objects);
		originalContainer = objects;
	}

	public SearchStringAdapter(Context context, int resource,
			int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
		tempContainer = new ArrayList<String>(Arrays.asList(objects));
		// Arrays.asList gives a fixed-size list backed by the array, so changes to the array's
		// elements reach later filtering.
		originalContainer = Arrays.asList(objects);
	}

	/**
	 * This constructor shares the caller's list as originalContainer. Constructors given no items
	 * start both lists empty, so setKey never matches anything there.
	 */
	public SearchStringAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		tempContainer = new ArrayList<String>(objects);
        originalContainer = objects;
	}

	public SearchStringAdapter(Context context, int resource, String[] objects) {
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

	public void setKey(String key) {
		this.key = key;
		tempContainer.clear();
		for (String s: originalContainer) {
			// The key must not be null, because toUpperCase is called on it, and an empty key
			// matches every item. Example: items "Apple", "grape" and "Lemon" with key "ap" keep
			// "Apple" and "grape".
			if (s.toUpperCase().contains(key.toUpperCase())) {
				tempContainer.add(s);
			}
		}
		// Tells the attached list view to redraw with the new matches.
		notifyDataSetChanged();
	}

}
