/*
 * Map marker for one MapPoint that toggles between a small icon and a detail flag with thumbnail,
 * title and icon. setMapPoint must come before closeMapFlag, setIconImage, initDetail or the size
 * getters, since it inflates the layout and finds the child views they use. Tapping the icon opens
 * the flag on the left for points with x below 1000 and on the right otherwise. Tapping the open
 * flag closes it. Each tap reports to the callback, which is called without a null check, so
 * setCallBack must come first. getHeightF and getWidthF give the size and offset for the current
 * state.
 */
package com.talbenia.opsharedlib.map.oldmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opsharedlib.R;
import com.talbenia.opsharedlib.util.BitmapUtils;

public class MapFlagView extends RelativeLayout {
    public interface Callback {
        void OnSateChange(MapFlagView view);
    }

    /**
     * Holds the view itself so the anonymous click listeners can pass it to the callback.
     */
    MapFlagView m_this = null;
    // Points with x below this value show their detail flag on the left side
    private final int RIGHT_FLAG_RANGE_WIDTH = 1000;
    RelativeLayout icon;
    RelativeLayout flag_left;
    RelativeLayout flag_right;
    ImageView flag_img_left;
    ImageView flag_img_right;
    TextView flag_text_left;
    TextView flag_text_right;
    ImageView icon_img;
    ImageView flag_icon_left;
    ImageView flag_icon_right;
    MapPoint m_point = null;
    Callback callback = null;
    /**
     * Kept so initDetail can copy the marker icon into the flag when it opens.
     */
    Bitmap icon_bm = null;

    public MapFlagView(Context context) {
        super(context);
    }

    public MapFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public MapPoint getMapPoint() {
        return m_point;
    }

    /**
     * Inflating and wiring listeners happens here, so this is the call that makes the view usable.
     */
    public void setMapPoint(MapPoint m_point) {
        this.m_point = m_point;
        init();
    }

    private void init() {
        m_this = this;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_old_park_map_flag, this, true);

        icon = (RelativeLayout) findViewById(R.id.icon);
        icon_img = (ImageView) findViewById(R.id.icon_img);

        flag_left = (RelativeLayout) findViewById(R.id.flag_left);
        flag_right = (RelativeLayout) findViewById(R.id.flag_right);

        flag_img_left = (ImageView) findViewById(R.id.flag_img_left);
        flag_img_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
        flag_img_right = (ImageView) findViewById(R.id.flag_img_right);
        flag_img_right.setScaleType(ImageView.ScaleType.CENTER_CROP);

        flag_text_left = (TextView) findViewById(R.id.flag_text_left);
        flag_text_right = (TextView) findViewById(R.id.flag_text_right);

        flag_icon_left = (ImageView) findViewById(R.id.flag_icon_left);
        flag_icon_right = (ImageView) findViewById(R.id.flag_icon_right);


        // Points with instance_id 0, including those where the optional element was absent, get no
        // click listeners and only ever show the icon.
        if (m_point.getInstance_id() != 0) {
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setVisibility(View.GONE);
                    initDetail();
                    // Uses the same side rule as initDetail, so the flag shown is the one just
                    // filled; x = 999 opens the left flag, x = 1000 the right.
                    if (m_point.getX() < RIGHT_FLAG_RANGE_WIDTH) {
                        flag_left.setVisibility(View.VISIBLE);
                    } else {
                        flag_right.setVisibility(View.VISIBLE);
                    }
                    callback.OnSateChange(m_this);
                }
            });

            flag_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setVisibility(View.VISIBLE);
                    flag_right.setVisibility(View.GONE);
                    callback.OnSateChange(m_this);
                }
            });

            flag_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setVisibility(View.VISIBLE);
                    flag_left.setVisibility(View.GONE);
                    callback.OnSateChange(m_this);
                }
            });
        }
    }

    /**
     * Returns to the icon state without notifying the callback.
     */
    public void closeMapFlag(){
        icon.setVisibility(View.VISIBLE);
        flag_right.setVisibility(View.GONE);
        flag_left.setVisibility(View.GONE);
    }

    /**
     * Only stored and shown on the icon here. An image set after a flag is opened reaches the flag
     * only the next time initDetail runs.
     */
    public void setIconImage(Bitmap bm) {
        icon_bm = bm;
        icon_img.setImageBitmap(icon_bm);
    }

    public void initDetail() {
        // Thumbnails are read from the assets folder under map/; a null result falls back to the
        // default_image drawable.
        Bitmap thumbImage = BitmapUtils.loadBitmapFromAssets(getContext(), "map/" + m_point.getThumbImage());
        if (m_point.getX() < RIGHT_FLAG_RANGE_WIDTH) {
            if (thumbImage != null) {
                flag_img_left.setImageBitmap(BitmapUtils.loadBitmapFromAssets(getContext(), "map/" + m_point.getThumbImage()));
            } else {
                flag_img_left.setImageResource(R.drawable.default_image);
            }
            // Only the left flag trims the title.
            flag_text_left.setText(m_point.getTitle() != null ? m_point.getTitle().trim() : null);
            flag_icon_left.setImageBitmap(icon_bm);
        } else {
            if (thumbImage != null) {
                flag_img_right.setImageBitmap(BitmapUtils.loadBitmapFromAssets(getContext(), "map/" + m_point.getThumbImage()));
            } else {
                flag_img_right.setImageResource(R.drawable.default_image);
            }
            flag_text_right.setText(m_point.getTitle());
            flag_icon_right.setImageBitmap(icon_bm);
        }

        // Brings this marker above sibling markers so the open flag is not covered.
        bringToFront();
    }

    /**
     * The detail counts as open when either side flag is visible.
     */
    public boolean getIsShowDetail() {
        return flag_left.getVisibility() == VISIBLE || flag_right.getVisibility() == VISIBLE;
    }

    /**
     * Both heights come from dimension resources: the flag height when closed and the detail
     * height when open.
     */
    public float getHeightF() {
        if (!getIsShowDetail()) {
            return getContext().getResources().getDimension(R.dimen.pm_flag_height);
        } else {
            return getContext().getResources().getDimension(R.dimen.pm_details_height);
        }
    }

    /**
     * An offset applies only while the right flag is open; the left flag or the closed state gives
     * 0.
     */
    public float getWidthF() {
        if (flag_right.getVisibility() == VISIBLE) {
            return getContext().getResources().getDimension(R.dimen.pm_details_right_offset);
        }
        return 0;
    }

}
