/*
 * Lists menu categories, each drawn by a RestaurantMenuItem view that shows the category's entries
 * under an optional header. The click listener and feature map given to the constructor are handed
 * to each new RestaurantMenuItem once, when it is created. Each bind passes the view its category
 * and decides whether the header shows.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbenia.opmobileadslib.domain.RestaurantMenuCategory;
import com.talbenia.opmobileadslib.view.RestaurantMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantMenuListAdapter extends BaseAdapter{
    
    private String TAG="ADS MenuListAdapter";
    private ArrayList<RestaurantMenuCategory> mListData;
    private Context mContext;
    private RestaurantMenuItem.OnSubListItemClickListener onSubListItemClickListener;
    
    private HashMap<String,String> featureMap;
    
    public RestaurantMenuListAdapter(Context ctx, ArrayList<RestaurantMenuCategory> data, RestaurantMenuItem.OnSubListItemClickListener l,HashMap<String,String> featureMap){
        mContext = ctx;
        mListData = data;
        onSubListItemClickListener = l;
        this.featureMap = featureMap;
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
    public View getView(int position, View convertView, ViewGroup arg2) {
    	RestaurantMenuItem mRestaurantMenuItem;
    	RestaurantMenuCategory category = mListData.get(position);
        if(convertView!=null){
            // The recycled view is cast directly, so it must be a RestaurantMenuItem made by this
            // adapter. It keeps the listener and feature map it was given at creation.
            mRestaurantMenuItem = (RestaurantMenuItem) convertView;
        }
        else{
        	Log.i(TAG, "new RestaurantMenuItem()");
            mRestaurantMenuItem = new RestaurantMenuItem(mContext);
            mRestaurantMenuItem.setOnSubListItemClickListener(onSubListItemClickListener);
            mRestaurantMenuItem.setFeature(featureMap);
        }
        
        // show the header only where the menu changes from the previous category
        if(position != 0){
            // Example: menu_ind values X, X, Y give header shown, hidden, shown, and row 0 always
            // shows it. equals is called on the previous category's value, so that value must not
            // be null.
            RestaurantMenuCategory previousCategory = mListData.get(position-1);
            if(previousCategory.getMenu_ind().equals(category.getMenu_ind())){
                mRestaurantMenuItem.hideTop();
            }else{
            	mRestaurantMenuItem.showTop();
            }
        }else{
        	mRestaurantMenuItem.showTop();
        }
        
        mRestaurantMenuItem.setItemListData(category);
        
        return mRestaurantMenuItem;
    }
}
