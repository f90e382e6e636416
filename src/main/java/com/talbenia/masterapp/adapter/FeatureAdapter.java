/*
 * Turns a LinkedHashMap of label to icon resource into RecyclerView rows. The constructor copies
 * the entries into a list once, so row i is the map's i-th entry. Each bound row forwards a tap to
 * the listener set through setOnItemClickListener.
 */
package com.talbenia.masterapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shortcut buttons of the home screen: one icon and label per map entry, in the map's order.
 * A tap reports the entry's position.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Activity activity;
    private List<Map.Entry<String, Integer>> items;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public FeatureAdapter(Activity activity, LinkedHashMap<String, Integer> map) {
        this.activity = activity;
        // Entries added to the map afterwards don't show up in the list.
        this.items = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_feature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Map.Entry<String, Integer> item = items.get(position);
        holder.text.setText(item.getKey());
        // The value must be a drawable resource id.
        holder.icon.setImageResource(item.getValue());
        // The listener is replaced on every bind, since a recycled holder may now show another
        // entry; position is the one passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            icon = (ImageView) itemView.findViewById(R.id.iv_feature);
            text = (TextView) itemView.findViewById(R.id.tv_feature);
        }
    }
}
