/*
 * Shows promotions as rows of banner image, caption, end-of-validity text and an optional in-park
 * label. The constructor copies the given list into mFilterData, and every count, item and row
 * lookup reads that copy rather than mListData. Each row view is inflated once with its typefaces
 * and a ViewHolder in its tag. Later binds only refill the text, the label visibility and the
 * image.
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
import com.talbenia.opmobileadslib.api.UserManager;
import com.talbenia.opmobileadslib.domain.Promotion;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter{
    
    private ArrayList<Promotion> mListData;
    /**
     * A separate list filled from mListData in the constructor, so later changes to the caller's
     * list do not reach it.
     */
    protected ArrayList<Promotion> mFilterData;
    private Context mContext;
    private boolean isUserInPark = false;
    
    String TAG="ADS PromotionListAdapter";
    
    public PromotionListAdapter(Context mContext,ArrayList mListData){
        this.mContext = mContext;
        this.mListData = mListData;
        // Read once at construction and not refreshed afterwards.
        isUserInPark = UserManager.getInstance(mContext).hasUserBeenToPark();
        mFilterData = new ArrayList<Promotion>();
        mFilterData.addAll(mListData);
    }
    @Override
    public int getCount() {
        // A null mFilterData is reported as zero rows instead of failing.
        if (mFilterData != null) {
            return mFilterData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        Promotion mP = null;
        // An out-of-range position, or any other exception from the lookup, gives null instead of
        // propagating.
        try {
            mP = mFilterData.get(position);
        } catch (Exception e) {
            return null;
        }
        return mP;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Promotion mInfo = mFilterData.get(position);

        ViewHolder mViewHolder;
        if(convertView!=null){
            mViewHolder=(ViewHolder) convertView.getTag();
        }
        else{
            convertView=View.inflate(mContext, R.layout.item_promotion, null);
            mViewHolder=new ViewHolder();
            mViewHolder.icon=(ImageView) convertView.findViewById(R.id.item_image);
            mViewHolder.title=(TextView) convertView.findViewById(R.id.item_title);
            mViewHolder.inpark=(TextView) convertView.findViewById(R.id.inpark);
            mViewHolder.time=(TextView) convertView.findViewById(R.id.item_time);
            //set font
            mViewHolder.title.setTypeface(FontUtil.getFont(mContext, 2));
            mViewHolder.inpark.setTypeface(FontUtil.getFont(mContext, 2));
            mViewHolder.time.setTypeface(FontUtil.getFont(mContext, 4));
            
            convertView.setTag(mViewHolder);
        }
        mViewHolder.title.setText(mInfo.getCaption());
        mViewHolder.time.setText(mContext.getResources().getString(R.string.MA_PROMOTION_UNTIL)+" "+mInfo.getValidity_period_to());

        // The label shows only for a non-null, non-empty in-park value. Both branches set
        // visibility because a recycled row may still show the previous row's label.
        if (mInfo.getIn_park_offers() != null && (!mInfo.getIn_park_offers().equals(""))) {
            mViewHolder.inpark.setVisibility(View.VISIBLE);
            mViewHolder.inpark.setText(mContext.getResources().getString(R.string.MA_IN_PARK_OFFER));
        }else{
            mViewHolder.inpark.setVisibility(View.GONE);
        }
        
        // The image URL is ApiUtil.getDomain() with the banner path appended, loaded with the
        // shared image options.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain()+mInfo.getBanner_image(), mViewHolder.icon,OptionUtil.imageOptions);
        
        return convertView;
    }

    static class ViewHolder{
        ImageView icon;
        TextView title;
        TextView inpark;
        TextView time;
    }

}
