/*
 * Feeds a list of keyword strings to an AdapterView, inflating the cell layout only for rows
 * without a recycled view. setKeywords swaps the whole list and tells the view to redraw.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of hot search keywords, one text cell each.
 */
public class VGTHotSearchAdapter extends BaseAdapter {

    private final Context context;

    private LayoutInflater pInflater;

    /**
     * Starts empty, so getCount is 0 until keywords are set.
     */
    protected List<String> keywords = new ArrayList<String>();

    public VGTHotSearchAdapter(Context context) {
        this.context = context;
        pInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view already holds the cell layout; only a fresh row is inflated, not yet
        // attached to the parent.
        if (view == null) {
            view = pInflater.inflate(R.layout.vgt_hot_search_cell, parent, false);
        }

        TextView tv = (TextView) view.findViewById(R.id.id_tv);
        tv.setText(keywords.get(position));

        return view;
    }

    /**
     * Returns the list the adapter reads from, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        // The caller's list is stored by reference, so the caller's later edits reach the adapter
        // too.
        this.keywords = keywords;
        notifyDataSetChanged();
    }
}
