/*
 * Inflates the attraction summary row layout into this RelativeLayout and exposes its child views
 * as public fields, so callers set text, images and visibility on them directly. Every constructor
 * runs initView right after the superclass constructor, so the fields are filled before any caller
 * can reach the view.
 */
package com.talbenia.opeschedulerlib.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;

public class AttractionRevisedItemView extends RelativeLayout {
    /**
     * Both containers come from the inflated layout; a field stays null if the layout has no view
     * with the matching id, because findViewById returns null then.
     */
    public LinearLayout linearLayoutIocnAttraction,mLl_summary_attraction__container;
    public ImageView imgBgAttraction;
    public TextView txtAttractionName;
    public Button imageButton;
    public TextView txtStatue;
    public TextView txtZoneName;
    public TextView txtRemainingTime;
    public ImageView sideBar;
    public View divider;
    public AttractionRevisedItemView(Context context)  {
        super(context);
        initView(context);
    }

    public AttractionRevisedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttractionRevisedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AttractionRevisedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * returned root is this view itself; each lookup below searches this view's own subtree.
     */
    public void initView(Context context) {

        // The inflater comes from the context passed in, which is the same context handed to the
        // superclass constructor.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View rootView= inflater.inflate(R.layout.item_summary_attraction_listview, this, true);
        mLl_summary_attraction__container =(LinearLayout) rootView.findViewById(R.id.ll_summary_attraction__container);
        txtZoneName = (TextView) rootView.findViewById(R.id.txt_zone_name_item);
        txtAttractionName = (TextView) rootView.findViewById(R.id.txt_attraction_name_item);
        imgBgAttraction =(ImageView)rootView.findViewById(R.id.imageview_bg_item);
        linearLayoutIocnAttraction = (LinearLayout) rootView.findViewById(R.id.linearout_icon_item);
        imageButton = (Button) rootView.findViewById(R.id.button_circle_item);
        txtStatue = (TextView) rootView.findViewById(R.id.txt_circle_item);
        txtRemainingTime = (TextView) rootView.findViewById(R.id.txt_remaining_time_item);
        sideBar = (ImageView) rootView.findViewById(R.id.side_bar);
        // Left uncast, so any View type placed under this id in the layout is accepted.
        divider = rootView.findViewById(R.id.divider_for_eschedule);
    }



}
