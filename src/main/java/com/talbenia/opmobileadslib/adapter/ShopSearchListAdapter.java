/*
 * Shows shop search results as rows of thumbnail, name and a location name in the app's language.
 * The data list comes from the two-argument constructor or from setmListData. getCount, getItem
 * and getView all read it directly, so it must be set before the adapter is attached to a list.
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
import com.talbenia.opmobileadslib.domain.ShopSearch;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

public class ShopSearchListAdapter extends BaseAdapter{
    
    private ArrayList<ShopSearch> mFilterData;
    private ArrayList<ShopSearch> mListData;
    private Context mContext;
    
    private String TAG = "ADS ShopSearchListAdapter";
    
    /**
     * Leaves mListData null, so setmListData must be called before getCount runs.
     */
    public ShopSearchListAdapter(Context mContext){
        this.mContext = mContext;
    }
    
    public ShopSearchListAdapter(Context mContext,ArrayList mListData){
    	Log.i(TAG,"ShopSearchListAdapter()");
        this.mContext = mContext;
        this.mListData = mListData;
    }
    
    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * the redraw.
     */
    public void setmListData(ArrayList<ShopSearch> mListData){
    	this.mListData = mListData;
    }
    
    @Override
    public int getCount() {
    	return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
    	ShopSearch mInfo = mListData.get(position);
        ViewHolder mViewHolder;
        if(convertView!=null){
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        else{
            convertView=View.inflate(mContext, R.layout.item_shop_search, null);
            mViewHolder=new ViewHolder();
            mViewHolder.icon=(ImageView) convertView.findViewById(R.id.image);
            mViewHolder.text=(TextView) convertView.findViewById(R.id.text); 
            mViewHolder.title=(TextView) convertView.findViewById(R.id.title);
            convertView.setTag(mViewHolder);
        }
        
        // The language code comes from the ma_lang string resource, so the location name follows
        // whichever translated resource set is active.
        mViewHolder.text.setText(mInfo.getLocationName(mContext.getString(R.string.ma_lang)));

        mViewHolder.title.setText(mInfo.getName());

        if (mInfo.getThumbnailPath() != null) {
        	ImageLoader.getInstance().displayImage(mInfo.getThumbnailPath(), mViewHolder.icon,OptionUtil.imageOptions);
        } else {
        	// A recycled row may still have a load running for an earlier result. When this result
        	// has no thumbnail, that load is cancelled and the image cleared.
        	ImageLoader.getInstance().cancelDisplayTask(mViewHolder.icon);
        	mViewHolder.icon.setImageDrawable(null);
        }
        
        
        
        return convertView;
    }

    static class ViewHolder{
        ImageView icon;
        TextView title;
        TextView text;
    }
}
