/*
 * Pages through the images of one POI, creating each page on demand from a local image file with
 * an optional caption overlay. The POI set through setPoi drives getCount, the page titles and the
 * image bound to each position. Scale type, zoom and caption placement are read when a page is
 * created, so changing them affects only pages made afterwards. A tap on a page passes its image
 * and the full image list to the listener.
 */
package com.talbenia.opvirtualguidetourlib.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiImage;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class VGTViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    protected OnSelectPOIImageListener mPoiImageListener;
    private VGTPoi poi;
    protected ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    protected boolean zoomable = false;
    protected boolean isCaptionAtBottom = false;

    public VGTViewPagerAdapter(Context context) {
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {



        LayoutInflater inflater = LayoutInflater.from(this.mContext);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.vgt_poi_a_view_flipper_page, container, false);

        PhotoView iv_poi_image = (PhotoView) layout.findViewById(R.id.iv_poi_image);
        TextView tvCaption = (TextView) layout.findViewById(R.id.tv_caption);
        View bgCaptionView = layout.findViewById(R.id.id_bg_caption);

        // With no images, the page is returned without being bound or added to the container.
        // getCount is 0 for such a POI.
        if (poi.getImages().isEmpty()) {

            return layout;
        }


        // Moves the caption band from the top to the bottom of the page and enlarges the caption
        // text. removeRule exists only from API 17, so on older versions the top rule stays
        // alongside the added bottom rule.
        if (isCaptionAtBottom) {
            View idBgCaption = layout.findViewById(R.id.id_bg_caption);
            RelativeLayout.LayoutParams capViewLayout = (RelativeLayout.LayoutParams) idBgCaption.getLayoutParams();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                capViewLayout.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            capViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            idBgCaption.setLayoutParams(capViewLayout);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCaption.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF);

            tvCaption.setTextSize(20f);


        }
        VGTPoiImage poiImage = poi.getImages().get(position);

        // Decodes the image file for this position, passing 320 by 160 as the size bounds to
        // decodeSampledBitmapFromFilePath.
        Bitmap bitmap = VGTStatic.decodeSampledBitmapFromFilePath(poi.getImageFilePath(position), 320, 160);
        iv_poi_image.setImageBitmap(bitmap);
        // The caption band starts hidden and is shown only for a non-null, non-empty caption.
        bgCaptionView.setVisibility(View.GONE);
        if (poiImage.getCaption() != null && !poiImage.getCaption().isEmpty()) {
            tvCaption.setText(poiImage.getCaption());
            tvCaption.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
            bgCaptionView.setVisibility(View.VISIBLE);
        }


        container.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception, including a NullPointerException when no listener is set, is
                // caught and logged instead of reaching the click dispatch.
                try {
                    mPoiImageListener.onClicked(poi.getImages().get(position), poi.getImages());
                } catch (Exception e) {
                    Log.d("VGTViewPagerAdapter", e.toString());
                }
            }
        });
        iv_poi_image.setScaleType(mScaleType);
        iv_poi_image.setZoomable(zoomable);
        return layout;
    }

    public void setCaptionAtBottom(boolean isCaptionAtBottom) {
        this.isCaptionAtBottom = isCaptionAtBottom;
    }

    /**
     * The object passed in is the page view returned by instantiateItem, so it can be removed
     * directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);

    }

    @Override
    public int getCount() {
        return poi.getImages().size();
    }

    /**
     * A page's key object is the page view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return poi.getImages().get(position).getCaption();
    }

    public VGTPoi getPoi() {
        return poi;
    }

    /**
     * Does not call notifyDataSetChanged. The POI must be set before the pager first asks for its
     * count.
     */
    public void setPoi(VGTPoi poi) {
        this.poi = poi;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public interface OnSelectPOIImageListener {
        public void onClicked(VGTPoiImage poiImage, List<VGTPoiImage> poiImages);
    }

    public void setPoiImageListener(OnSelectPOIImageListener poiImageListener) {
        mPoiImageListener = poiImageListener;
    }
}
