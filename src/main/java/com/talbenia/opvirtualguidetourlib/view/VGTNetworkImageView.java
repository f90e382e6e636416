package com.talbenia.opvirtualguidetourlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that can also show a bitmap read from a local file.
 */
public class VGTNetworkImageView extends NetworkImageView {

    public VGTNetworkImageView(Context context) {
        super(context);
    }

    public VGTNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept as the default image, so that a layout pass without a URL does not clear it.
     */
    public void setLocalImageBitmap(Bitmap bitmap) {
        setDefaultImageBitmap(bitmap);
        setImageBitmap(bitmap);
    }
}
