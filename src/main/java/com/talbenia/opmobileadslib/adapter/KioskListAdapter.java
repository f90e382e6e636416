/*
 * Shows a list of kiosks, each row with a banner, a caption and optional opening hours. The
 * location icon appears only when Settings reports the map function as on. Tapping it passes the
 * kiosk's map location to the fragment listener with the TO_PARK_MAP navigation code. The list
 * passed to the constructor is used directly as the backing data.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Kiosk;
import com.talbenia.opmobileadslib.fragments.FragmentNavigationController;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.util.ArrayList;

public class KioskListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Kiosk> mListData;
    /**
     * May be null, in which case location taps do nothing.
     */
    private OnFragmentInteractionListener mListener;

    public KioskListAdapter(Context privateContext, ArrayList list, OnFragmentInteractionListener listener) {
        mContext = privateContext;
        mListData = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Kiosk mInfo = mListData.get(position);

        // A recycled row keeps its old visibility and text, so every view below is set on each
        // bind.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_kiosk, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.loction = (ImageView) convertView.findViewById(R.id.location);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_time);

            viewHolder.title.setTypeface(FontUtil.getFont(mContext, 2));
            viewHolder.time.setTypeface(FontUtil.getFont(mContext, 2));

            convertView.setTag(viewHolder);
        }

        // Read on every bind rather than once, so a recycled row follows the current setting.
        if (Settings.isMapFunction()) {
            viewHolder.loction.setVisibility(View.VISIBLE);
        } else {
            viewHolder.loction.setVisibility(View.GONE);
        }

        viewHolder.title.setText(mInfo.getCaption());

        // Example: an opening hour of 10:00-18:00 shows the ma_opening_hours string, a space, then
        // 10:00-18:00. A null or empty value hides the field instead.
        if (mInfo.getOpening_hour() == null || mInfo.getOpening_hour().isEmpty()) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(mContext.getResources().getString(R.string.ma_opening_hours) + " " + mInfo.getOpening_hour());
        }

        // The banner path is always appended to ApiUtil.getDomain().
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + mInfo.getBanner_image(), viewHolder.icon, OptionUtil.imageOptions);

        // A new listener per bind captures this row's kiosk, so a recycled view never opens the
        // previous kiosk's location.
        viewHolder.loction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The first argument is always null, and the map location goes as the third.
                    mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP, mInfo.getMap_location());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView icon, loction;
        TextView title, time;
    }
}
