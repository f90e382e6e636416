package com.talbenia.opvirtualguidetourlib.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows its first lines until expand() is called. Whether there is more to show is
 * decided from the text laid out at the screen width, so it is known right after setText.
 */
public class VGTExpandableTextView extends TextView {

    public static final int COLLAPSED_MAX_LINES = 4;

    private boolean expanded = false;

    public VGTExpandableTextView(Context context) {
        super(context);
        setMaxLines(COLLAPSED_MAX_LINES);
    }

    public VGTExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_MAX_LINES);
    }

    public VGTExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_MAX_LINES);
    }

    public boolean isExpandable() {
        if (expanded || getText() == null || getText().length() == 0) {
            return false;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        width = Math.max(1, width - getPaddingLeft() - getPaddingRight());
        StaticLayout layout = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineCount() > COLLAPSED_MAX_LINES;
    }

    public void expand() {
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
    }
}
