/*
 * Fills LinearLayouts with views built from scheduler data. A static helper turns a list of
 * category ids into a row of small icons, and an instance method turns a list of scheduled
 * attractions into clickable summary rows. Each row shows the zone and attraction names, the first
 * timeslot's start time, a remaining-time text from CommonUtils, category icons from the static
 * helper and a background image. A click packs the attraction's identifiers into a Bundle and
 * hands it to the optional item click listener. That listener is read at click time, so it may be
 * set after the rows are built.
 */
package com.talbenia.opeschedulerlib.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.ScheduledRAListResponse;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opsharedlib.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.x;

public class ViewLoaderUtils {
    
    private Context mContext;
    
    public ViewLoaderUtils(Context mContext){
        this.mContext=mContext;
    }
    
    public static void loadCategoryIcon(Context mContext, LinearLayout linearout_icon, List<RACategoryResponse.Ra_category_list> categoryListResponse, List<String> category_id) {
        // Does nothing when the container, the category list or the id list is null; an empty id
        // list just clears the container.
        if (linearout_icon != null && categoryListResponse != null && category_id != null) {
            linearout_icon.removeAllViews();
            // Icons follow the order of category_id, not the order of the response list.
            for (int i = 0; i < category_id.size(); i++) {
                String categoryId = category_id.get(i);
                final ImageView category_icon = new ImageView(mContext);
                category_icon.setPadding(0, 0, 0, 0);
                // Each icon is a 35 dp square, converted to pixels for this device.
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 35), DensityUtil.dip2px(mContext, 35));
                // Only the first icon uses the off-left margin, so the row's leading inset can
                // differ from the spacing between icons.
                if (i == 0) {
                    margin.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.category_off_left_margin), 0, 0, 0);
                } else {
                    margin.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.category_icon_margin_left_icon), 0, 0, 0);
                }
                //遍历好的ra参观点配对的类型id
                for (int j = 0; j < categoryListResponse.size(); j++) {
                    RACategoryResponse.Ra_category_list ra_category_list = categoryListResponse.get(j);
                    if (categoryId.equals(ra_category_list.getCategory_id())) {
                        String url = "";
                        // Only the third icon entry is used here; with fewer than three entries
                        // the URL is just the OCEAN_HOST prefix.
                        if (ra_category_list != null && ra_category_list.getIcon() != null && ra_category_list.getIcon().size() > 2) {
                            url = ra_category_list.getIcon().get(2).getIcon();
                        }
                        Log.d("ViewLoaderUtils", url);
                        // Picasso loads the image asynchronously into the ImageView, which is
                        // added to the row below.
                        Picasso.with(mContext).load(ConstantDefinition.OCEAN_HOST + url).into(category_icon);
                        break;
                    }
                }
                linearout_icon.addView(category_icon, margin);
            }
        }
    }
    
    /**
     * Public and also settable through the setter. When it is null, clicks build the Bundle and
     * then drop it.
     */
    public onEscheduleListItemClickListener onEscheduleListItemClickListener;
    
    /**
     * Replaces every child of linearout_listview with one row per scheduled attraction. Each entry
     * must have at least one schedule timeslot, because get(0) is read both here and in the click
     * handler.
     */
    public void loadScheduledRa2LinearLayout(LinearLayout linearout_listview, List<ScheduledRAListResponse.ScheduledRA> listResponses, RACategoryResponse mRACategoryResponse) {
        linearout_listview.removeAllViews();
        
        for (int i = 0; i < listResponses.size(); i++) {
            
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_summary_attraction_listview, linearout_listview, false);
            TextView txt_zone_name_item = (TextView) layout.findViewById(R.id.txt_zone_name_item);
            TextView txt_attraction_name_item = (TextView) layout.findViewById(R.id.txt_attraction_name_item);
            ImageView imageview_bg_item = (ImageView) layout.findViewById(R.id.imageview_bg_item);
            LinearLayout linearout_icon_item = (LinearLayout) layout.findViewById(R.id.linearout_icon_item);
            Button button_circle_item = (Button) layout.findViewById(R.id.button_circle_item);
            TextView txt_circle_item = (TextView) layout.findViewById(R.id.txt_circle_item);
            TextView txt_remaining_time_item = (TextView) layout.findViewById(R.id.txt_remaining_time_item);
            TextView title_surprise_pass_list_item = (TextView) layout.findViewById(R.id.title_surprise_pass_list_item);
            // In this list, the start time appears as text in the circle instead of on the button.
            button_circle_item.setVisibility(View.GONE);
            txt_circle_item.setVisibility(View.VISIBLE);
            
            final ScheduledRAListResponse.ScheduledRA scheduledRa = listResponses.get(i);
            
            // A surprise pass is flagged by the string 1, compared ignoring case. A null or any
            // other value leaves the title at its layout default.
            if (scheduledRa.getSurprise_pass() != null && "1".equalsIgnoreCase(scheduledRa.getSurprise_pass())) {
                title_surprise_pass_list_item.setVisibility(View.VISIBLE);
            }
            
            txt_zone_name_item.setText(scheduledRa.getZone_name());
            txt_attraction_name_item.setText(scheduledRa.getAttraction_name());
            
            // Only the first timeslot is shown; any later ones are ignored.
            AttractionData.AttractionTime attractionTime = scheduledRa.getSchedule_timeslot().get(0);
            String startTime = attractionTime.getStartTime();
            txt_circle_item.setText(startTime);
            txt_circle_item.setTextSize(16);
            txt_circle_item.setBackgroundResource(R.drawable.pick_btn_blue);
            
            CommonUtils.setRemainingTime(mContext, txt_remaining_time_item, startTime, attractionTime.getEndTime());
            
            // Without a category response, the icon row is left as inflated.
            if (mRACategoryResponse != null) {
                List<RACategoryResponse.Ra_category_list> ra_category_list = mRACategoryResponse.getRa_category_list();
                loadCategoryIcon(mContext, linearout_icon_item, ra_category_list, scheduledRa.getCategory_id());
            }
            
            // The background path is appended to OCEAN_HOST and loaded through xUtils with the
            // shared options from ImageBitmapUtils.
            x.image().bind(imageview_bg_item, ConstantDefinition.OCEAN_HOST + scheduledRa.getBgImageUrl(), ImageBitmapUtils.getImageOptions());
            
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh Bundle per click carries the event type, attraction id and start
                    // time. Surprise-pass rows also add the end time and the pass id.
                    Bundle bundle = new Bundle();
                    bundle.putInt("detailfragment_event", DetailFragmentEvent.ESCHEDULE_LIST_FRAGMENT);
                    bundle.putString("detailfragment_pickedAttraction", scheduledRa.getRa_id());
                    bundle.putString("detailfragment_pickedStartTime", scheduledRa.getSchedule_timeslot().get(0).getStartTime());
                    if (scheduledRa.getSurprise_pass() != null && "1".equalsIgnoreCase(scheduledRa.getSurprise_pass())) {
                        bundle.putString("detailfragment_pickedEndTime", scheduledRa.getSchedule_timeslot().get(0).getEndTime());
                        bundle.putString("detailfragment_picked_surprise_pass_id", scheduledRa.getSurprise_pass_id());
                    }
                    if (onEscheduleListItemClickListener != null) {
                        onEscheduleListItemClickListener.onEscheduleListItemClick(bundle);
                    }
                }
            });
            linearout_listview.addView(layout);
        }
    }
    
    public void setonEscheduleListItemClickListener(onEscheduleListItemClickListener onEscheduleListItemClickListener) {
        this.onEscheduleListItemClickListener = onEscheduleListItemClickListener;
    }
    
    /**
     * Receives the Bundle built in the row click handler, typed as Object.
     */
    public interface onEscheduleListItemClickListener{
        void onEscheduleListItemClick(Object o);
    }
    
}
