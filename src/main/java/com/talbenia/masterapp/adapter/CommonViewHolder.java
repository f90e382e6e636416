/*
 * Wraps one inflated row. getView finds each child by id once and serves later calls from the
 * SparseArray, and setText returns the holder so calls can be chained.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView holder that inflates a row layout and caches its views by id.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that isn't in the layout is stored as null and looked up again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public CommonViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
