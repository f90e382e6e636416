/*
 * Inflates a two-option chooser in which tapping the HD row or the SD row checks that row's box,
 * unchecks the other, and reports the choice to a listener. The value 1 stands for HD and 0 for
 * SD. The click handlers and setCurrentSelectedIndex share currentSelectedIndex, which lets a tap
 * report whether the choice actually changed. Clicks are wired only when setListener is called;
 * the setter updates the boxes without notifying anyone.
 */
package com.talbenia.opvirtualguidetourlib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talbenia.opvirtualguidetourlib.R;

/**
 * HD / SD resolution chooser
 */
public class VGTRoundedResolutionChoicesView extends LinearLayout {


    public interface OnChooseResolutionListener {
        void onResolution(int resolution, boolean changed);
    }

    protected CheckBox checkBoxSd, checkBoxHd;
    protected OnChooseResolutionListener mListener;
    /**
     * Holds 1 for HD and 0 for SD, and starts at 0 as an int field. Before any setter call, a
     * first SD tap therefore reports changed as false and a first HD tap reports true.
     */
    protected int currentSelectedIndex;

    protected View layoutHd, layoutSd;

    public VGTRoundedResolutionChoicesView(Context context) {
        super(context);
        init();
    }

    public VGTRoundedResolutionChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VGTRoundedResolutionChoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VGTRoundedResolutionChoicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor routes here, and the child lookups only work because the layout is inflated
     * into this view first.
     */
    private void init() {

        inflate(getContext(), R.layout.vgt_video_resolution_choice, this);
        checkBoxHd = findViewById(R.id.id_checkbox_hd);
        checkBoxSd = findViewById(R.id.id_checkbox_sd);

        layoutHd = findViewById(R.id.id_btn_layout_hd);
        layoutSd = findViewById(R.id.id_btn_layout_sd);

    }

    /**
     * The rows get click handlers only from this call, so before it taps on them do nothing here;
     * the handlers call the captured parameter rather than the field.
     */
    public void setListener(final OnChooseResolutionListener mListener) {
        this.mListener = mListener;

        layoutHd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBoxHd.setChecked(true);
                checkBoxSd.setChecked(false);
                // Compared against the previous choice before it is overwritten below, so a
                // repeated tap on HD yields changed as false.
                boolean changed = currentSelectedIndex != 1;
                mListener.onResolution(1, changed);

                currentSelectedIndex = 1;

            }
        });

        layoutSd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                checkBoxHd.setChecked(false);
                checkBoxSd.setChecked(true);

                boolean changed = currentSelectedIndex != 0;
                mListener.onResolution(0, changed);

                currentSelectedIndex = 0;

            }
        });

    }

    public int getCurrentSelectedIndex() {
        return currentSelectedIndex;
    }

    /**
     * Syncs both boxes without calling the listener; a value other than 0 or 1 leaves both
     * unchecked.
     */
    public void setCurrentSelectedIndex(int currentSelectedIndex) {
        this.currentSelectedIndex = currentSelectedIndex;

        checkBoxHd.setChecked(this.currentSelectedIndex == 1);
        checkBoxSd.setChecked(this.currentSelectedIndex == 0);
    }
}
