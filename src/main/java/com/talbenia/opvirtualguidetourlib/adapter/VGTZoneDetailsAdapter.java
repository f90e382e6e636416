/*
 * Fills a grid with the POIs of a zone. Each cell shows a thumbnail decoded from the POI's local
 * file directory, the POI name, and video and audio icons for the media it has. setPois replaces
 * the list and redraws. getCount and getView read the list directly, so it must be set before the
 * grid asks for rows.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.view.VGTAspectRatioImageView;

import java.util.List;

public class VGTZoneDetailsAdapter extends BaseAdapter {

    private List<VGTPoi> pois;
    private Context pContext;

    public VGTZoneDetailsAdapter(Context pContext) {
        this.pContext = pContext;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the cell's root layout parameters are replaced by
            // the grid's defaults.
            view = inflater.inflate(R.layout.vgt_poi_grid_cell, null);
        }

        VGTPoi poi = pois.get(position);
        VGTAspectRatioImageView poiImageView = (VGTAspectRatioImageView) view.findViewById(R.id.iv_poi);
        // The thumbnail path is the POI's file directory plus "/" plus the thumbnail name, decoded
        // within 240 by 180 bounds.
        String path = VGTFileManager.getVGTFileDir(poi) + "/" + poi.getThumbnail().getName();
        Bitmap bitmap = VGTStatic.decodeSampledBitmapFromFilePath(path, 240, 180);

        // On a null bitmap, the layout's placeholder is set so a recycled cell does not keep its
        // previous image.
        if (bitmap != null) poiImageView.setImageBitmap(bitmap);
        else poiImageView.setImageResource(R.drawable.loading);

        TextView tvCaption = (TextView) view.findViewById(R.id.tv_caption);
        tvCaption.setText(poi.getName());
        tvCaption.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        // Icons use GONE rather than INVISIBLE, so an absent icon takes no space. Both icons are
        // set on each bind, so a recycled cell keeps none from its previous POI.
        ImageView icon_video = (ImageView) view.findViewById(R.id.id_icon_video);
        icon_video.setVisibility(poi.hasVideo() ? View.VISIBLE : View.GONE);
        ImageView icon_audio = (ImageView) view.findViewById(R.id.id_icon_audio);
        icon_audio.setVisibility(poi.hasAudio() ? View.VISIBLE : View.GONE);

        return view;
    }

    public void setPois(List<VGTPoi> pois) {
        this.pois = pois;
        this.notifyDataSetChanged();
    }


}
