/*
 * Lists restaurants with a banner, caption, opening-hours line and a location icon. Whether the
 * icon shows follows Settings.isMapFunction at each bind. Tapping the icon passes the restaurant's
 * map location to the fragment interaction listener with the TO_PARK_MAP target.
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
import com.talbenia.opmobileadslib.domain.Restaurant;
import com.talbenia.opmobileadslib.fragments.FragmentNavigationController;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.util.ArrayList;

public class RestaurantListAdapter extends BaseAdapter{
    
    protected ArrayList<Restaurant> mListData;
    private Context mContext;
	/**
	 * May be null, and taps on the location icon are then ignored.
	 */
	private OnFragmentInteractionListener mListener;
    
    public RestaurantListAdapter(Context mContext,ArrayList mListData, OnFragmentInteractionListener mListener){
        this.mContext = mContext;
        this.mListData = mListData;
		this.mListener = mListener;
    }
    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the row data is reached only inside getView.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final Restaurant mInfo = mListData.get(position);
        ViewHolder mViewHolder;
        if(convertView!=null){
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        else{
            convertView=View.inflate(mContext, R.layout.item_restaurant, null);
            mViewHolder=new ViewHolder();
            mViewHolder.icon=(ImageView) convertView.findViewById(R.id.item_image);
            mViewHolder.loction=(ImageView) convertView.findViewById(R.id.location);
            mViewHolder.title=(TextView) convertView.findViewById(R.id.item_title);
            mViewHolder.time=(TextView) convertView.findViewById(R.id.item_time);
            // The holder goes into the tag so recycled views skip the view lookups; the typefaces
            // below are also set only once per view.
            convertView.setTag(mViewHolder);
            //set font
            mViewHolder.title.setTypeface(FontUtil.getFont(mContext, 2));
            mViewHolder.time.setTypeface(FontUtil.getFont(mContext, 2));
        }

        //set map visible
       	if (Settings.isMapFunction() == true) {
    		mViewHolder.loction.setVisibility(View.VISIBLE);
       	} else {
    		mViewHolder.loction.setVisibility(View.GONE);
       	}
        
        mViewHolder.title.setText(mInfo.getCaption());
        mViewHolder.time.setText(mContext.getResources().getString(R.string.ma_opening_hours)+" "+mInfo.getOpening_hour());
        // A new listener replaces the old one on every bind. A recycled row therefore opens the
        // map location of the restaurant it now shows, captured through the final mInfo.
        mViewHolder.loction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onFragmentInteraction(null, FragmentNavigationController.TO_PARK_MAP,
							mInfo.getMap_location());
			}
		});
        // The banner URL is the API domain followed by the restaurant's banner path.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain()+mInfo.getBanner_image(), mViewHolder.icon,OptionUtil.imageOptions);
        
        return convertView;
    }

    static class ViewHolder{
        ImageView icon, loction;
        TextView title;
        TextView time;
    }

}
