/*
 * Builds xUtils image options that differ only in scaling and shape. Each one shows the loading
 * drawable both while an image loads and when it fails, and every call builds a new options
 * object.
 */
package com.talbenia.opeschedulerlib.utils;

import android.widget.ImageView;

import com.talbenia.opeschedulerlib.R;

import org.xutils.image.ImageOptions;

/**
 * The xUtils image options the screens bind their images with.
 */
public class ImageBitmapUtils {

    public static ImageOptions getImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.loading)
                .setFailureDrawableId(R.drawable.loading)
                .build();
    }

    /**
     * Same crop and placeholders as getImageOptions, with the image drawn as a circle.
     */
    public static ImageOptions getCircleImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.loading)
                .setFailureDrawableId(R.drawable.loading)
                .build();
    }

    /**
     * Fits the whole image inside the view instead of cropping it.
     */
    public static ImageOptions getFitCenterImageOptions() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.loading)
                .setFailureDrawableId(R.drawable.loading)
                .build();
    }
}
