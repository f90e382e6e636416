/*
 * A RelativeLayout that clips its own drawing in onDraw to a rectangle with 8 dp rounded corners.
 */
package com.talbenia.masterapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class RoundedCornerRelativeLayout extends RelativeLayout {
    public RoundedCornerRelativeLayout(Context context) {
        super(context);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        int cornerRadius = dpToPx(8);

        // The rounded rectangle covers the canvas's current clip bounds, so the corners follow
        // whatever region is being drawn.
        path.addRoundRect(new RectF(canvas.getClipBounds()), cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip affects only drawing after this point, which is the second super.onDraw call
        // below; the first call above is not clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Converts using the screen's horizontal physical dpi over the 160 dpi baseline, rounded:
        // at an xdpi of 320, 8 dp becomes 16 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
