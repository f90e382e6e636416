/*
 * Shows resolution entries in the platform's checkable list row, writing each entry's label and
 * its chosen flag into the row on every bind.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of video resolutions, the chosen one checked.
 */
public class VGTResolutionAdapter extends BaseAdapter {

    private LayoutInflater pInflater;

    /**
     * Starts empty, so the list shows no rows until setResolutions is called.
     */
    protected List<VGTResolutionModel> resolutions = new ArrayList<VGTResolutionModel>();

    public VGTResolutionAdapter(Context context) {
        pInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return resolutions.size();
    }

    @Override
    public Object getItem(int position) {
        return resolutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = pInflater.inflate(android.R.layout.simple_list_item_checked, parent, false);
        }

        // The root of the platform's simple_list_item_checked layout is a CheckedTextView, so the
        // row itself is cast.
        CheckedTextView tv = (CheckedTextView) view;
        tv.setText(resolutions.get(position).resolution);
        // The check mark is set from isChoose on each bind, so a recycled row does not keep an old
        // mark.
        tv.setChecked(resolutions.get(position).isChoose);

        return view;
    }

    public void setResolutions(List<VGTResolutionModel> resolutions) {
        this.resolutions = resolutions;
        notifyDataSetChanged();
    }
}
