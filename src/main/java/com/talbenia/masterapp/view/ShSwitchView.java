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

    public void setOn(boolean on) {
        setChecked(on);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.onSwitchStateChangeListener = listener;
    }

    @Override
    public void toggle() {
        super.toggle();
        if (onSwitchStateChangeListener != null) {
            onSwitchStateChangeListener.onSwitchStateChange(isChecked());
        }
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
