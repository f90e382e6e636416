/*
 * Binds surprise-pass items to list rows, filling each row with a Volley-loaded image, attraction
 * and zone names, the start text, category icons and a running remaining-time countdown. getView
 * either inflates a row and caches its child views in a ViewHolder, or reuses a recycled row's
 * holder. When it reuses a row, it cancels the countdown that row was showing before
 * setRemainingTime starts one for the new item. Every holder created is also kept in mViewHolders,
 * so cancelCountDowns can reach the countdowns of all rows made so far.
 */
package com.talbenia.opeschedulerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RemainingTimeCountDown;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;
import com.talbenia.opeschedulerlib.utils.ViewLoaderUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SurprisePassListAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * The constructor casts the given List to this type, so callers must pass an ArrayList or a
     * ClassCastException is thrown; null is accepted and gives a count of 0.
     */
    private ArrayList<SurprisePassListResponse.SurprisePassListItem> mSurprisePassListItem;

    /**
     * Supplies the category list that loadCategoryIcon matches against each item's category ids.
     */
    private RACategoryResponse mRACategoryResponse;

    /** The holders of the rows made so far, each with the countdown of the row it shows. */
    private final List<ViewHolder> mViewHolders = new ArrayList<>();

    public SurprisePassListAdapter(Context context, List<SurprisePassListResponse.SurprisePassListItem> surprisePassListItem,
                                   RACategoryResponse mRACategoryResponse){
        this.mContext = context;
        this.mSurprisePassListItem = (ArrayList<SurprisePassListResponse.SurprisePassListItem>) surprisePassListItem;
        this.mRACategoryResponse  = mRACategoryResponse;
    }

    @Override
    public int getCount() {
        return (mSurprisePassListItem!=null)?mSurprisePassListItem.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mSurprisePassListItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null ;

        // A null view means there is no recycled row. The row is inflated against the parent for
        // its layout params, with attach set to false because the AdapterView adds the row itself.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_surprise_pass_listview,viewGroup,false);
            viewHolder.net_imge_surprise_pass_list_item = view.findViewById(R.id.net_imge_surprise_pass_list_item);
            viewHolder.linearout_icon_surprise_pass_item = view.findViewById(R.id.linearout_icon_surprise_pass_item);
            viewHolder.txt_circle_surprise_pass_item = view.findViewById(R.id.txt_circle_surprise_pass_item);
            viewHolder.txt_zone_name_surprise_pass_item = view.findViewById(R.id.txt_zone_name_surprise_pass_item);
            viewHolder.txt_attraction_name_surprise_pass_item = view.findViewById(R.id.txt_attraction_name_surprise_pass_item);
            viewHolder.imgbtn_showmap_surprise_pass_item = view.findViewById(R.id.imgbtn_showmap_surprise_pass_item);
            viewHolder.txt_remaining_time_surprise_pass__item = view.findViewById(R.id.txt_remaining_time_surprise_pass__item);
            view.setTag(viewHolder);
            // Only newly created holders are added here, so the list grows with the number of
            // inflated rows, not with the number of getView calls.
            mViewHolders.add(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
            // A recycled row still runs the countdown of the item it showed before, and that
            // countdown holds the same TextViews. Stopping it first keeps the old timer from
            // running alongside the new one.
            viewHolder.remainingTimeCountDown.cancel();
            viewHolder.remainingTimeCountDown = null;  // 將他放置為null  可以讓 GC 進行回收
        }

        SurprisePassListResponse.SurprisePassListItem surprisePassListItem = mSurprisePassListItem.get(i);
        // The item's image path is appended to the OCEAN_HOST base. The loading drawable is the
        // default image while the fetch runs and also the error image.
        final String imageUrl = ConstantDefinition.OCEAN_HOST +surprisePassListItem.getBgImageUrl();
        viewHolder.net_imge_surprise_pass_list_item.setImageUrl(imageUrl, VolleyQueueController.getInstance(mContext).getImageLoader());
        viewHolder.net_imge_surprise_pass_list_item.setErrorImageResId(R.drawable.loading);
        viewHolder.net_imge_surprise_pass_list_item.setDefaultImageResId(R.drawable.loading);

        viewHolder.txt_attraction_name_surprise_pass_item.setText(surprisePassListItem.getAttraction_name());
        viewHolder.txt_zone_name_surprise_pass_item.setText(surprisePassListItem.getZone_name());
        viewHolder.txt_circle_surprise_pass_item.setText(surprisePassListItem.getStart());
        // The map button is hidden on every row of this list.
        viewHolder.imgbtn_showmap_surprise_pass_item.setVisibility(View.GONE);

        // Gives the holder a fresh countdown for this item; in the recycle branch its field was
        // just set to null.
        setRemainingTime(viewHolder, surprisePassListItem.getStart(), surprisePassListItem.getEnd());

        ViewLoaderUtils.loadCategoryIcon(mContext,viewHolder.linearout_icon_surprise_pass_item,
                mRACategoryResponse.getRa_category_list(), surprisePassListItem.getCategory_id_list());


        return view;
    }

    /** Stops the rows' countdowns; the list screen calls this when its view goes. */
    public void cancelCountDowns() {
        // Visits every holder created so far, including rows that are off screen, and cancels the
        // countdown each one currently holds.
        for (ViewHolder viewHolder : mViewHolders) {
            if (viewHolder.remainingTimeCountDown != null) {
                viewHolder.remainingTimeCountDown.cancel();
            }
        }
    }

    /**
     * Caches a row's child views together with the countdown bound to it; each instance is both
     * the row's tag and an entry in mViewHolders.
     */
    class ViewHolder{
        NetworkImageView net_imge_surprise_pass_list_item;
        LinearLayout linearout_icon_surprise_pass_item ;
        TextView txt_circle_surprise_pass_item;
        TextView txt_zone_name_surprise_pass_item;
        TextView txt_attraction_name_surprise_pass_item;
        ImageView imgbtn_showmap_surprise_pass_item;
        TextView txt_remaining_time_surprise_pass__item;
        RemainingTimeCountDown remainingTimeCountDown;
    }


    /**
     * Builds and starts a countdown for the time left until end_time, handing it the
     * remaining-time TextView, the start TextView and start_time.
     */
    private void setRemainingTime(ViewHolder viewHolder ,String start_time, String end_time ){

        // If end_time cannot be parsed, the exception is only printed and diffTime stays 0, so the
        // countdown is still created and started with a remaining time of 0.
        long diffTime = 0;
        try {
            diffTime = TimeCalculator.getRemainingTime(end_time);//time difference
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // initiate timer and start the countdown of the remaining time
        viewHolder.remainingTimeCountDown =  new RemainingTimeCountDown(mContext,viewHolder.txt_remaining_time_surprise_pass__item,
                viewHolder.txt_circle_surprise_pass_item,diffTime,start_time);
        viewHolder.remainingTimeCountDown.start();
    }
}
