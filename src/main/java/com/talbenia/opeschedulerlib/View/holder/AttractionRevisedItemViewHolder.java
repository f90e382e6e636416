/*
 * Holds a RecyclerView row whose root view is an AttractionRevisedItemView, and keeps that same
 * view in a typed public field so binding code needs no cast.
 */
package com.talbenia.opeschedulerlib.View.holder;

import android.support.v7.widget.RecyclerView;

import com.talbenia.opeschedulerlib.View.AttractionRevisedItemView;

public class AttractionRevisedItemViewHolder extends RecyclerView.ViewHolder{

    public AttractionRevisedItemView attractionRevisedItemView;

    public AttractionRevisedItemViewHolder(AttractionRevisedItemView itemView) {
        super(itemView);
        this.attractionRevisedItemView = itemView;
    }
}
