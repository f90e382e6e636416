/*
 * Shows restaurant menu entries as a name, an optional photo and a row of small feature icons. The
 * feature map passed in links a feature icon id to an image path. getView looks up each of the
 * item's features in that map and adds one image view per hit to the row's icon container. Images
 * load through the shared ImageLoader with the API domain prepended to each path.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.RestaurantMenu;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantMenuItemListAdapter extends BaseAdapter{
    
    private ArrayList<RestaurantMenu> mListData;
    private Context mContext;
    /**
     * Maps a feature icon id to an image path; when the map is null, no feature icons are drawn.
     */
    private HashMap<String,String> mFeatureMap;
    
    public RestaurantMenuItemListAdapter(Context mContext,ArrayList<RestaurantMenu> mListData,HashMap<String,String> mFeatureMap){
        this.mContext = mContext;
        this.mListData = mListData;
        this.mFeatureMap = mFeatureMap;
    }
    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final RestaurantMenu mInfo = mListData.get(position);
        
        ViewHolder mViewHolder;
        if(convertView!=null){
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        else{
            convertView=View.inflate(mContext, R.layout.item_restaurant_menu_list, null);
            mViewHolder=new ViewHolder();

            mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            mViewHolder.title = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.categorys = (LinearLayout) convertView.findViewById(R.id.icons);

            convertView.setTag(mViewHolder);
        }
        
        mViewHolder.title.setText(mInfo.getItem_caption());
        
        // Cleared first because a recycled row still holds the icons of the item it showed before;
        // without this the icons would pile up across binds.
        mViewHolder.categorys.removeAllViews();
        
        if(mFeatureMap!=null){
            for (RestaurantMenu.Feature feature : mInfo.getFeatures()) {
                // Features whose id has no entry in the map get no icon. Example: an item with
                // feature ids "x" and "y" and a map holding only "x" adds one icon.
                String mUrl = mFeatureMap.get(feature.getFeature_food_icon_id());
                if (mUrl != null) {
                    ImageView mImageView = new ImageView(mContext);
                    // getDimension gives pixels for the current density, cut to an int. The same
                    // value bounds the minimum and maximum width and height, so each icon is a
                    // square of that size.
                    int width = (int)mContext.getResources().getDimension(R.dimen.normal_16dp);
                    mImageView.setMinimumWidth(width);
                    mImageView.setMaxWidth(width);
                    mImageView.setMaxHeight(width);
                    mImageView.setMinimumHeight(width);
                    ImageLoader.getInstance().displayImage(ApiUtil.getDomain()+mUrl, mImageView,OptionUtil.imageOptions);
                    mViewHolder.categorys.addView(mImageView);
                }
            }
        }
        
        // The photo is hidden for a null or empty path. Both branches set visibility because
        // recycled rows keep the previous state.
        if(mInfo.getItem_image() != null && ! mInfo.getItem_image().equals("")){
            mViewHolder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ApiUtil.getDomain()+mInfo.getItem_image(), mViewHolder.image,OptionUtil.imageOptions);
        }else{
            mViewHolder.image.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    static class ViewHolder{
        ImageView image;
        TextView title;
        LinearLayout categorys;
    }

}
