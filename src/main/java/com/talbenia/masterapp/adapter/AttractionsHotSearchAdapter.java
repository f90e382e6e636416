/*
 * Shows a list of hot-search keyword strings, one text cell per keyword. setKeywords swaps in a
 * new list and asks for a redraw, and getView reuses recycled cells.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class AttractionsHotSearchAdapter extends BaseAdapter {

	private final Context context;

	private LayoutInflater pInflater;

	/**
	 * setKeywords stores the caller's list itself, so changes to it show up on the next redraw; a
	 * null list breaks getCount.
	 */
	protected List<String> keywords = new ArrayList<String>();

	public AttractionsHotSearchAdapter(Context context) {
		this.context = context;
		pInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a missing view is inflated; a recycled cell just gets its text replaced.
		if (view == null) {
			view = pInflater.inflate(R.layout.attractions_search_hot_searches_cell, parent, false);
		}

		TextView tv = (TextView) view.findViewById(R.id.id_tv);
		tv.setText(keywords.get(position));

		return view;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
		notifyDataSetChanged();
	}

}
