/*
 * Shows a banner naming the zone of the current access point, sliding it in from above when it
 * appears and hiding it when there is none. At construction it reads the current access point from
 * the VGTZoneDetector singleton, so the panel matches the detector's state straight away. Later
 * changes arrive through setAp, which refreshes the text on each call. The bold typeface for the
 * text line is applied once during init.
 */
package com.talbenia.opvirtualguidetourlib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTZoneDetector;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;

/**
 * Zone Detect Panel
 */
public class VGTZoneDetectView extends RelativeLayout {

    /**
     * Constructor context, used in setAp to resolve the alert string.
     */
    protected Context pContext;
    protected VGTAp currentAp = null;

    public VGTZoneDetectView(Context context) {
        super(context);
        init(context);
    }

    public VGTZoneDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VGTZoneDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VGTZoneDetectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.vgt_view_zone_detect, this);

        this.pContext = context;

        TextView tvLine1 = findViewById(R.id.id_tv_line1);
        Typeface typeface = VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf");
        tvLine1.setTypeface(typeface);

        // Must come after the inflate and the pContext assignment, because setAp looks up the text
        // view and reads the string through pContext.
        setAp(VGTZoneDetector.Instance().getCurrentAp());
    }

    public VGTAp getAp() {
        return currentAp;
    }

    /**
     * A null ap hides the panel with GONE. A non-null ap rewrites the text on every call but
     * animates only when the panel was not already visible.
     */
    public void setAp(VGTAp ap) {
        this.currentAp = ap;
        if (this.currentAp != null) {

            TextView tvLine1 = findViewById(R.id.id_tv_line1);
            // Assumes the access point has a non-null zone; for a zone named Hall, the text reads
            // as the alert string, a space, "Hall", then " >>".
            String text = pContext.getString(R.string.vgt_red_alert_text) + " " + currentAp.getZone().getName();
            tvLine1.setText(text + " >>");

            if (getVisibility() != View.VISIBLE) {
                // slide in from above while fading in
                float currentTransY = getHeight();
                setVisibility(View.VISIBLE);
                setAlpha(0);
                setTranslationY(-currentTransY);
                animate().setDuration(500).translationY(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pins the translation at zero once the slide ends, so the panel rests at
                        // its laid-out position.
                        setTranslationY(0);
                    }
                });
            }

        } else {
            setVisibility(GONE);
        }
    }

}
