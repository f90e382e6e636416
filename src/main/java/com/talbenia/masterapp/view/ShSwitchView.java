package com.talbenia.masterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. The listener hears the changes the user makes, not those made by setOn.
 */
public class ShSwitchView extends Switch {

    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public ShSwitchView(Context context) {
        super(context);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while setOn changes the state. */
    private boolean settingOn;

    public void setOn(boolean on) {
        settingOn = true;
        setChecked(on);
        settingOn = false;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.onSwitchStateChangeListener = listener;
    }

    /** A tap (through toggle) and a drag of the thumb both end here. */
    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !settingOn && onSwitchStateChangeListener != null) {
            onSwitchStateChangeListener.onSwitchStateChange(checked);
        }
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
