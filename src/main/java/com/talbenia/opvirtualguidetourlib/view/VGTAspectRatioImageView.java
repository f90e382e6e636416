/*
 * Sizes the view from its drawable: the width comes from the width measure spec and the height
 * keeps the drawable's intrinsic ratio, ignoring the height spec.
 */
package com.talbenia.opvirtualguidetourlib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image as wide as its cell and as high as the picture's aspect ratio asks.
 */
public class VGTAspectRatioImageView extends ImageView {

    public VGTAspectRatioImageView(Context context) {
        super(context);
    }

    public VGTAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic width, such as a plain color, normal measuring applies;
        // this also keeps the division below from dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example a 400-pixel width and an 800x600 drawable give 400*600/800 = 300.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
