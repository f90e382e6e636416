/*
 * Supplies a single-choice language list. Each row is a ChoiceListItemView named by the string at
 * its position, and toggle is called only on the row at selected_pos.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbenia.masterapp.view.ChoiceListItemView;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> dataLagugae;
    /**
     * This starts at 0, so the first language is the toggled row until setSelected changes it.
     */
    private int selected_pos = 0;

    public LanguageAdapter(Context context, ArrayList<String> dataLagugae) {
        super();
        this.context = context;
        this.dataLagugae = dataLagugae;
    }

    @Override
    public int getCount() {
        if (dataLagugae != null) return dataLagugae.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the language string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so toggle always acts on a
        // freshly created view, never on a recycled one that was already toggled.
        ChoiceListItemView newView = new ChoiceListItemView(context, null);
        newView.setName(dataLagugae.get(position));
        if (selected_pos == position) {
            newView.toggle();
        }
        return newView;

    }

    /**
     * Nothing is notified here, so the new choice appears only once the list builds its rows
     * again.
     */
    public void setSelected(int pos) {
        selected_pos = pos;
    }
}
