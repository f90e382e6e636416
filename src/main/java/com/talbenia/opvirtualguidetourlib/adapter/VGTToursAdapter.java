/*
 * Lists tours as cells showing location, name, image and a download button. The tours come from
 * setTours, which also redraws the list, and getCount treats a null list as empty. The button's
 * visibility depends on whether the device is in the park and whether the tour is already
 * available locally. A press hands the tour to the OnDownloadListener.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;

import java.util.List;

public class VGTToursAdapter extends BaseAdapter {

    private List<VGTTour> tours;
    private final Context context;
    private LayoutInflater pInflater;
    /**
     * Must be set before any visible download button is pressed, as the click handler calls it
     * without a null check.
     */
    protected OnDownloadListener mListener;

    public void setListener(OnDownloadListener mListener) {
        this.mListener = mListener;
    }

    public VGTToursAdapter(Context context) {
        this.context = context;
        pInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = pInflater.inflate(R.layout.vgt_tour_cell, parent, false);
        }


        TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
        TextView tv_tour_name = (TextView) view.findViewById(R.id.tv_tour_name);
        NetworkImageView iv_tour_image = (NetworkImageView) view.findViewById(R.id.iv_tour_image);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_download);
        // Final so the click handler below captures this row's tour.
        final VGTTour tour = tours.get(position);

        tv_location.setText(tour.getLocation().getName());
        tv_location.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        tv_tour_name.setText(tour.getName());
        tv_tour_name.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        iv_tour_image.setDefaultImageResId(R.drawable.loading);

        iv_tour_image.setImageUrl(tour.getImage().getUrl(), VGTApiManager.Instance().getImageLoader());


        //Show the download button only in the park for tours not yet available
        boolean isInPark = OPHKBNWifiManager.getInstance(this.context).isUserInPark();
        if (isInPark && !VGTFileManager.Instance().isTourAvailable(tour)) {
            imageButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.INVISIBLE);
        }

        // The listener is attached only when the button is visible. Because an invisible child
        // receives no touch events from its parent, a listener left over on a recycled cell is not
        // triggered.
        if (imageButton.getVisibility() == View.VISIBLE) {

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDownloadPressed(tour);
                }
            });
        }


        return view;
    }

    public List<VGTTour> getTours() {
        return tours;
    }

    public void setTours(List<VGTTour> tours) {
        this.tours = tours;
        this.notifyDataSetChanged();
    }

    /**
     * Returns 0 while tours is null, so the list can be attached before setTours is called.
     */
    @Override
    public int getCount() {
        if (tours != null) {
            return tours.size();

        } else {
            return 0;
        }
    }

    @Override
    public VGTTour getItem(int position) {

        return tours.get(position);
    }

    public interface OnDownloadListener {
        public void onDownloadPressed(VGTTour tour);
    }


}
