/*
 * Feeds a list screen for one tour. Row 0 is a header showing the tour's image, location, name, a
 * park-map button and an expandable description, and each later row shows one zone of the tour.
 * Both row kinds come from the same VGTTourDetails set through setTourDetails, and a row index n
 * above 0 maps to zone n - 1. Clicks on the park-map button are forwarded to the listener set
 * through setListener, if there is one.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.model.VGTTourDetails;
import com.talbenia.opvirtualguidetourlib.model.VGTZone;
import com.talbenia.opvirtualguidetourlib.view.VGTExpandableTextView;

public class VGTTourDetailsAdapter extends BaseAdapter {
    private static final String TAG = "VGTTourDetailsAdapter";

    /**
     * Must be set before the list asks for its count or rows, as every read dereferences it.
     */
    private VGTTourDetails tourDetails;

    public Context getpContext() {
        return pContext;
    }

    public void setpContext(Context pContext) {
        this.pContext = pContext;
    }

    private Context pContext;

    public VGTTourDetailsAdapter(Context pContext) {
        this.pContext = pContext;
    }

    @Override
    public int getCount() {
        // One header row plus one row per zone, so three zones give four rows.
        return tourDetails.getZones().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // position 0 is the tour header, zones follow
        return position == 0 ? tourDetails : tourDetails.getZones().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The adapter reports a single view type, so a recycled view may carry the other row's
        // layout. The id check re-inflates whenever the root id does not match the layout this row
        // needs.
        if (position == 0) {
            if (view == null || view.getId() != R.id.id_vgt_zone_list_header) {
                LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.vgt_zone_list_header, null);
            }

            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.iv_tour);

            imageView.setDefaultImageResId(R.drawable.loading);
            imageView.setImageUrl(tourDetails.getImage().getUrl(), VGTApiManager.Instance().getImageLoader());
            TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
            tv_location.setText(tourDetails.getLocation().getName());
            tv_location.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

            TextView tv_tour_name = (TextView) view.findViewById(R.id.tv_tour_name);
            tv_tour_name.setText(tourDetails.getName());
            tv_tour_name.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

            View park_map_view = view.findViewById(R.id.id_park_map);
            TextView textView = (TextView) park_map_view.findViewById(R.id.id_park_map_tv);
            textView.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

            // A new click handler replaces the old one on each bind. It reads the listener field
            // at click time, so a listener set later is still used.
            park_map_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onHeaderParkMapButtonClicked(v);
                }
            });

            final VGTExpandableTextView tv_description = (VGTExpandableTextView) view.findViewById(R.id.tv_description);
            tv_description.setText(tourDetails.getDescription());
            tv_description.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

            // The show-more bar is visible only when the description can expand. Pressing it
            // expands the text and hides the bar with INVISIBLE, which keeps its space in the
            // layout.
            final View ll_bottom = view.findViewById(R.id.id_ll_bottom);
            if (tv_description.isExpandable()) {
                ll_bottom.setVisibility(View.VISIBLE);
                Button button = (Button) view.findViewById(R.id.id_btn_show_more);
                button.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_description.expand();
                        ll_bottom.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                ll_bottom.setVisibility(View.INVISIBLE);
            }

        } else {
            if (view == null || view.getId() != R.id.id_vgt_zone_list_cell) {
                LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.vgt_zone_list_cell, null);
            }

            // Row positions start after the header, so position 1 shows zone 0.
            VGTZone zone = tourDetails.getZones().get(position - 1);

            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.iv_zone);

            imageView.setDefaultImageResId(R.drawable.loading);
            imageView.setImageUrl(zone.getThumbnail().getUrl(), VGTApiManager.Instance().getImageLoader());

            TextView tv_zone_name = (TextView) view.findViewById(R.id.tv_zone_name);
            tv_zone_name.setText(zone.getName());
            tv_zone_name.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Medium.ttf"));

            TextView tv_zone_caption = (TextView) view.findViewById(R.id.tv_zone_caption);
            tv_zone_caption.setText(zone.getDescription());
            tv_zone_caption.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
        }

        return view;
    }

    /**
     * Returns the BaseAdapter default of type 0 for every row, paired with a view type count of 1.
     * The id checks in getView make up for this.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {

        return super.getViewTypeCount();
    }

    /**
     * BaseAdapter reports empty when getCount is zero. That cannot happen here once tourDetails is
     * set, since the header row is always counted.
     */
    @Override
    public boolean isEmpty() {

        return super.isEmpty();
    }

    public interface VGTTourCellUIActionListener {
        void onHeaderParkMapButtonClicked(View view);
    }

    public VGTTourDetails getTourDetails() {
        return tourDetails;
    }

    /**
     * Replaces the tour and redraws every row, header included.
     */
    public void setTourDetails(VGTTourDetails tourDetails) {
        this.tourDetails = tourDetails;
        this.notifyDataSetChanged();
    }

    private VGTTourCellUIActionListener listener;

    public void setListener(VGTTourCellUIActionListener listener) {
        this.listener = listener;
    }


}
