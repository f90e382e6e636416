/*
 * Shows a MapPoint on the park map as a small icon that, when tapped, expands into a detail flag
 * on the left or right side holding a thumbnail, the title and the same icon bitmap. setMapPoint
 * must be called before any other method, because it inflates the layout and looks up the child
 * views that the other methods use. Tapping the icon or an open flag switches between the two
 * states and reports each change through the Callback. The owner can then use getIsShowDetail,
 * getHeightF and getWidthF to size and place the view.
 */
package com.talbenia.masterapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.masterapp.model.parkmap.MapPoint;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

public class MapFlagView extends RelativeLayout {

    RelativeLayout icon;
    ImageView icon_img;
    RelativeLayout flag_left;
    RelativeLayout flag_right;
    ImageView flag_img_left;
    ImageView flag_img_right;
    TextView flag_text_left;
    TextView flag_text_right;
    ImageView flag_icon_left;
    ImageView flag_icon_right;

    MapPoint m_point = null;
    MapFlagView m_this;
    Callback callback = null;
    Bitmap icon_bm = null;

    /**
     * Points with x below 1000 open the left flag and all others open the right flag; for example,
     * x 640 uses flag_left and x 1200 uses flag_right.
     */
    private final int RIGHT_FLAG_RANGE_WIDTH = 1000;

    public void setCallBack(Callback cb) {
        callback = cb;
    }

    public MapPoint getMapPoint() {
        return m_point;
    }

    /**
     * Stores the point before init, which reads it to decide whether the view reacts to taps.
     */
    public void setMapPoint(MapPoint p) {
        m_point = p;
        init();
    }

    public MapFlagView(Context context) {
        super(context);
    }

    public MapFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the flag layout as children of this view, caches the child views and installs click
     * handlers only for points with a non-zero instance_id; points with instance_id 0 stay a
     * static icon.
     */
    private void init() {

        m_this = this;
        // Inflate the layout
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.master_view_map_flag, this, true);

        icon = (RelativeLayout) findViewById(R.id.icon);
        icon_img = (ImageView) findViewById(R.id.icon_img);
        flag_left = (RelativeLayout) findViewById(R.id.flag_left);
        flag_right = (RelativeLayout) findViewById(R.id.flag_right);

        flag_img_left = (ImageView) findViewById(R.id.flag_img_left);
        // CENTER_CROP fills each thumbnail frame by cropping the image instead of leaving empty
        // bars.
        flag_img_left.setScaleType(ImageView.ScaleType.CENTER_CROP);
        flag_img_right = (ImageView) findViewById(R.id.flag_img_right);
        flag_img_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
        flag_text_left = (TextView) findViewById(R.id.flag_text_left);
        flag_text_right = (TextView) findViewById(R.id.flag_text_right);
        flag_icon_left = (ImageView) findViewById(R.id.flag_icon_left);
        flag_icon_right = (ImageView) findViewById(R.id.flag_icon_right);


        if (m_point.getInstance_id() != 0) {
            // Opening hides the icon, fills in the detail content and then shows the flag on the
            // side picked by the same x test that initDetail uses, so the content and the visible
            // flag always match.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setVisibility(View.GONE);
                    initDetail();
                    if (m_point.getX() < RIGHT_FLAG_RANGE_WIDTH) {
                        flag_left.setVisibility(View.VISIBLE);
                    } else {
                        flag_right.setVisibility(View.VISIBLE);
                    }

                    // callback is used without a null check, so setCallBack must have been called
                    // before the first tap.
                    callback.OnSateChange(m_this);
                }
            });

            // Tapping an open flag collapses it back to the icon and reports the change.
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
     * Resets to the collapsed state without notifying the callback.
     */
    public void closeMapFlag() {

        icon.setVisibility(View.VISIBLE);
        flag_right.setVisibility(View.GONE);
        flag_left.setVisibility(View.GONE);
    }

    /**
     * Keeps the bitmap so that initDetail can reuse it for the small icon inside the flag.
     */
    public void setIconImage(Bitmap bm) {
        icon_bm = bm;
        icon_img.setImageBitmap(icon_bm);
    }

    /**
     * Loads the thumbnail from assets under "map/" and falls back to default_image when loading
     * returns null. It then raises this view above its siblings so that the open flag is not
     * covered by other markers.
     */
    public void initDetail() {

        Bitmap bm = Utils.loadBitmapFromAssets(this.getContext(), "map/"  + m_point.getThumbImage());

        if (m_point.getX() < RIGHT_FLAG_RANGE_WIDTH) {
            if (bm != null)
                flag_img_left.setImageBitmap(Utils.loadBitmapFromAssets(this.getContext(), "map/" +
                        m_point.getThumbImage()));
            else
                flag_img_left.setImageResource(R.drawable.default_image);
            // The left-side title is trimmed when present, while the right-side text below is set
            // as it is.
            flag_text_left.setText(m_point.getTitle() != null ? m_point.getTitle().trim() : null);
            flag_icon_left.setImageBitmap(icon_bm);
        } else {
            if (bm != null)
                flag_img_right.setImageBitmap(Utils.loadBitmapFromAssets(this.getContext(), "map/" +
                        m_point.getThumbImage()));
            else
                flag_img_right.setImageResource(R.drawable.default_image);
            flag_text_right.setText(m_point.getTitle());
            flag_icon_right.setImageBitmap(icon_bm);

        }

        this.bringToFront();
    }


    /**
     * Detail counts as open when either flag is visible.
     */
    public boolean getIsShowDetail() {
        return flag_left.getVisibility() == VISIBLE ||
                flag_right.getVisibility() == VISIBLE;
    }

    /**
     * Returns the collapsed or expanded height from dimension resources, in pixels.
     */
    public float getHeightF() {
        if (!getIsShowDetail())
            return getContext().getResources().getDimension(R.dimen.pm_flag_height);
        else
            return getContext().getResources().getDimension(R.dimen.pm_details_height);
    }

    /**
     * Only the open right flag adds a horizontal offset; the icon and the left flag report 0.
     */
    public float getWidthF() {
        if (flag_right.getVisibility() == VISIBLE)
            return getContext().getResources().getDimension(R.dimen.pm_details_right_offset);
        else
            return 0;
    }

    /**
     * Receives this view after each open or close that a tap triggers.
     */
    public interface Callback {
        void OnSateChange(MapFlagView v);
    }
}
