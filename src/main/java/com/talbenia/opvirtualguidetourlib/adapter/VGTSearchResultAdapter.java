/*
 * Presents search hits, held as a list of groups, as one flat sequence of rows. getCount sums the
 * group sizes, and getItem walks the groups in order to map a flat position to a hit. getView then
 * binds that hit into a search cell with its thumbnail, its name and a breadcrumb path built from
 * its parent tour and zone. The list is shared by reference through getList and setList.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultZone;

import java.util.ArrayList;
import java.util.List;

public class VGTSearchResultAdapter extends BaseAdapter {


    protected ArrayList<List<VGTSearchResult>> list = new ArrayList<List<VGTSearchResult>>();
    private final Context context;
    private LayoutInflater pInflater;

    public VGTSearchResultAdapter(Context context) {
        this.context = context;
        pInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<List<VGTSearchResult>> getList() {
        return list;
    }

    /**
     * Replaces the groups without calling notifyDataSetChanged, so the caller must notify for the
     * list to refresh.
     */
    public void setList(ArrayList<List<VGTSearchResult>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<VGTSearchResult> results : list) {
            count += results.size();
        }
        return count;
    }

    @Override
    public VGTSearchResult getItem(int position) {

        int count = 0;
        for (List<VGTSearchResult> results : list) {
            for (int i = 0; i < results.size(); i++) {
                if (count == position) {
                    return results.get(i);
                } else {
                    count++;
                }
            }

        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = pInflater.inflate(R.layout.vgt_search_cell, parent, false);
        }

        // getItem walks all preceding groups, so each bind costs time proportional to the
        // position.
        VGTSearchResult result = getItem(position);

        NetworkImageView thumbNail = (NetworkImageView) view.findViewById(R.id.id_thumbnail);
        thumbNail.setImageUrl(result.getThumbnail().getUrl(), VGTApiManager.Instance().getImageLoader());


        TextView tv_name = (TextView) view.findViewById(R.id.id_tv_name);
        // The label views use the regular face and the matching content views use the bold face.
        // tv_name and tv_location are each reused for their content view.
        tv_name.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

        tv_name = (TextView) view.findViewById(R.id.id_tv_name_content);
        tv_name.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
        tv_name.setText(result.getName());

        TextView tv_location = (TextView) view.findViewById(R.id.id_tv_location);
        tv_location.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

        tv_location = (TextView) view.findViewById(R.id.id_tv_location_content);
        tv_location.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        // Builds the breadcrumb: a zone hit gives "Tour > Zone", a POI hit gives "Tour > Zone >
        // POI", and any other hit shows only its own name.
        String searchResultPath = "";
        if (result instanceof VGTSearchResultZone) {
            VGTSearchResultZone theResult = (VGTSearchResultZone) result;
            searchResultPath += theResult.getParentTour().getName();
            searchResultPath += " > ";
        } else if (result instanceof VGTSearchResultPoi) {
            VGTSearchResultPoi theResult = (VGTSearchResultPoi) result;
            searchResultPath += theResult.getParentTour().getName();
            searchResultPath += " > ";
            searchResultPath += theResult.getParentZone().getName();
            searchResultPath += " > ";
        }

        searchResultPath += result.getName();
        tv_location.setText(searchResultPath);


        return view;
    }
}
