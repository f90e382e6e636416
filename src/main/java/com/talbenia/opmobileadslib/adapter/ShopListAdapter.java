/*
 * Shows shops of one type as rows of thumbnail, name, location name and map icon, optionally
 * limited to given location ids. mListData holds every shop and mFilterData holds the subset that
 * filterData last chose. The constructor runs filterData for the "souvenir" type with no location
 * limit, and getCount, getView and getFilterShop all read the subset. filterData does not call
 * notifyDataSetChanged, so a caller that filters again must call it for the list to redraw.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Shop;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopListAdapter extends BaseAdapter{
    
    private ArrayList<Shop> mFilterData;
    private ArrayList<Shop> mListData;
    private Context mContext;
    
    private String TAG = "ADS ShopListAdapter";
    
    public ShopListAdapter(Context mContext,ArrayList mListData){
        this.mContext = mContext;
        this.mListData = mListData;
        // Must run here, because getCount reads mFilterData and filterData is what creates it.
        filterData("souvenir", null);
    }
    @Override
    public int getCount() {
    	return mFilterData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getFilterShop gives the shop at a displayed position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
    	Shop mInfo = mFilterData.get(position);
        ViewHolder mViewHolder;
        if(convertView!=null){
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        else{
            convertView=View.inflate(mContext, R.layout.item_shop, null);
            mViewHolder=new ViewHolder();
            mViewHolder.icon=(ImageView) convertView.findViewById(R.id.item_image);
            mViewHolder.location_image=(ImageView) convertView.findViewById(R.id.location);
            mViewHolder.location=(TextView) convertView.findViewById(R.id.item_location); 
            mViewHolder.title=(TextView) convertView.findViewById(R.id.item_title);

            mViewHolder.title.setTypeface(FontUtil.getFont(mContext, 2));
            convertView.setTag(mViewHolder);
        }
        
        // Rechecked on every bind so each row follows the current map setting.
        if (Settings.isMapFunction() == true) {
    		mViewHolder.location_image.setVisibility(View.VISIBLE);
           	} else {
    		mViewHolder.location_image.setVisibility(View.GONE);
           	}

        if(mInfo.getLocation() != null){
        	mViewHolder.location.setText(mInfo.getLocation().getName());
        } else {
        	// Set to empty rather than left alone, since a recycled row would otherwise keep the
        	// previous shop's location.
        	mViewHolder.location.setText("");
        }

        mViewHolder.title.setText(mInfo.getName());

        if (mInfo.getThumbnail() != null ) {
            ImageLoader.getInstance().displayImage(mInfo.getThumbnail().getUrl(), mViewHolder.icon,OptionUtil.imageOptions);
        } else {
            // Any load still running for this recycled view is cancelled before the image is
            // cleared, so an earlier shop's thumbnail cannot arrive afterwards.
            ImageLoader.getInstance().cancelDisplayTask(mViewHolder.icon);
            mViewHolder.icon.setImageDrawable(null);
        }
        
        
        
        return convertView;
    }

    static class ViewHolder{
        ImageView icon;
        ImageView location_image;
        TextView title;
        TextView location;
    }
    
    public void filterData(String mShopType,JSONArray locationIds){
		
    	// The same list object is reused and cleared rather than replaced.
    	if(mFilterData == null){
    		mFilterData = new ArrayList<Shop>();
    	}else{
    		mFilterData.clear();
    	}
		boolean locationMatches = false;
		for (Shop shop : mListData) {
			// With a non-empty id array, a shop is kept only if its type matches and its location
			// id equals one of the ids, so shops with no location are dropped. Example: shops A
			// (souvenir, location "1"), B (souvenir, "2") and C (food, "1") with type souvenir and
			// ids ["1"] keep only A; with a null array they keep A and B.
			if(locationIds != null && locationIds.length() != 0){
				locationMatches = false;
				if(shop.getShopType().equals(mShopType)){
					for(int j=0;j < locationIds.length();j++){
						try {
							String locationId = locationIds.getString(j);
							if(shop.getLocation() != null && shop.getLocation().get_id().equals(locationId)){
								locationMatches = true;
							}
						} catch (JSONException e) {
							// An unreadable entry is logged and skipped, and the other ids are
							// still checked.
							Log.i(TAG, e.toString());
						}
					}
					if(locationMatches){
						mFilterData.add(shop);
					}
				}
			}else{
				if(shop.getShopType().equals(mShopType)){
					mFilterData.add(shop);
				}
			}
		}

    }
    
    public Shop getFilterShop(int position){
    	return mFilterData.get(position);
    }

}
