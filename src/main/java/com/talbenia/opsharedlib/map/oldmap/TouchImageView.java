/*
 * ImageView that drives its own image matrix for panning and pinch zoom. The image starts fitted
 * to the view by the chosen scale type, and zoom ranges from that fit up to four times it. After
 * every change the translation is clamped so the image covers the view, or is centred on a smaller
 * axis. The matrix is then applied and the listener is told. transformCoordBitmapToTouch maps
 * bitmap pixels through the same matrix so overlaid views can follow the image.
 */
package com.talbenia.opsharedlib.map.oldmap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pans and pinch-zooms its image (up to 4 times the fitted size), keeping it
 * over the view. A tap is a click; every pan or zoom tells the listener, so views placed on the
 * image (through transformCoordBitmapToTouch) can follow it.
 */
public class TouchImageView extends ImageView {
    /**
     * A multiple of fitScale, not an absolute scale.
     */
    private static final float MAX_ZOOM = 4f;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer reused by every matrix read; it is not safe to hold onto between calls.
     */
    private final float[] values = new float[9];
    private ScaleType fitType;
    /**
     * The scale at which the image fits the view, and so the lowest zoom allowed.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calling super directly skips the override below, which would otherwise store MATRIX as
        // the fit type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // With fitScale 0.5, scale 1.8 and a pinch factor of 1.2, 2.16 is capped to 2.0.
                // The matrix is then scaled by 2.0/1.8 around the pinch focus.
                float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous finger position minus the current one, so the
                // negation moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    /** The given type (CENTER_CROP, FIT_CENTER) sets the starting fit; the image is then moved by touch. */
    @Override
    public void setScaleType(ScaleType type) {
        // Only MATRIX reaches the real ImageView; any other type just selects how the image is
        // fitted.
        if (type == ScaleType.MATRIX) {
            super.setScaleType(type);
            return;
        }
        // A null or non-CENTER_CROP type fits the whole image inside the view.
        fitType = type;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // The matrix is still null when ImageView's constructor calls these overrides before field
        // initialisers run. A zero-sized view or a drawable without an intrinsic size is also
        // skipped.
        if (d == null || matrix == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) return;
        float sx = (float) getWidth() / d.getIntrinsicWidth();
        float sy = (float) getHeight() / d.getIntrinsicHeight();
        // For a 1000x500 view and a 2000x2000 image, sx is 0.5 and sy is 0.25. CENTER_CROP takes
        // 0.5, and any other type takes 0.25.
        fitScale = fitType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(fitScale, fitScale);
        // Centres the scaled image. At scale 0.25 the 500x500 image gets an offset of 250 on x and
        // 0 on y.
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2, (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
        fixTranslation();
    }

    private float currentScale() {
        matrix.getValues(values);
        // X scale alone is enough because every scale applied here is uniform.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the image over the view (centred on an axis where it is smaller), then applies the matrix. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d != null) {
            matrix.getValues(values);
            float w = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
            float h = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
            // The current translation is clamped per axis against the view size and the scaled
            // image size.
            float dx = clamp(values[Matrix.MTRANS_X], getWidth(), w);
            float dy = clamp(values[Matrix.MTRANS_Y], getHeight(), h);
            matrix.postTranslate(dx - values[Matrix.MTRANS_X], dy - values[Matrix.MTRANS_Y]);
        }
        setImageMatrix(matrix);
        // This runs after fits as well as gestures, so overlays also move on resize or image
        // changes.
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private static float clamp(float trans, float viewSize, float contentSize) {
        // A 600 px image in a 1000 px view is centred at 200. A 2000 px image may sit between
        // -1000 and 0, so a translation of 100 becomes 0.
        if (contentSize <= viewSize) return (viewSize - contentSize) / 2;
        return Math.max(viewSize - contentSize, Math.min(0, trans));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped while a pinch is under way, so two fingers do not also drag. Every
        // event is consumed.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** A pixel of the bitmap to its place on the view. */
    public PointF transformCoordBitmapToTouch(float x, float y) {
        Drawable d = getDrawable();
        float[] p = {x, y};
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            // The ratio of drawable size to bitmap pixels turns a bitmap pixel into drawable units
            // before the matrix. A 500 px bitmap drawn 1000 units wide maps pixel (10, 20) to (20,
            // 40) first.
            float density = (float) d.getIntrinsicWidth() / ((BitmapDrawable) d).getBitmap().getWidth();
            p[0] *= density;
            p[1] *= density;
        }
        // The same matrix as the display places the point in view coordinates, including the
        // current zoom and pan.
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }
}
