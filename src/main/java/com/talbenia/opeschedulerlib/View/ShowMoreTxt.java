/*
 * Text block that shows at most four lines, with a tappable show more/show less row when the text
 * needs more. setTxt resets the state to spread and clears flag; the next onLayout checks the line
 * count once and either hides the row or posts InnerRunable, which flips between a four-line
 * collapsed view and a ten-line expanded one. Clicking the row clears flag again, so the following
 * layout pass repeats that check and toggle.
 */
package com.talbenia.opeschedulerlib.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;

/**
 * 文件描述: 展开更多文字,显示最少四行<br>
 */
public class ShowMoreTxt extends LinearLayout implements View.OnClickListener {

    private TextView contentView;
    private LinearLayout linearlayout_more_text;
    private TextView showMore;
    private ImageView showMoreIcon; // 展开或合并的图标
    private int mState; // 当前文字的展开状态
    private View rootView;
    private boolean flag = false; // 第一次加载完成后，导致requestLayout()到onlayout()，此时再调用requestLayout()，又到了onlayout

    // 显示内容的最大行数
    private static final int DEFAULT_MAX_LINE_COUNT = 4;// 默认四行
    private static final int MORETEXT_STATE_NONE = 0; // 无文字
    private static final int MORETEXT_STATE_SHRINKUP = 1; // 合并后的状态
    private static final int MORETEXT_STATE_SPREAD = 2; // 全文的状态

    public ShowMoreTxt(Context context) {
        super(context);
        setUpView(context);
    }

    public ShowMoreTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public ShowMoreTxt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView(context);
    }


    private void setUpView(Context context) {
        this.rootView = inflate(context,
                R.layout.esviewgroup_showmoretxt, this);
        this.rootView.setPadding(0, -1,0, 0);
        this.contentView = (TextView) this.rootView
                .findViewById(R.id.text_show_more_content);
        this.linearlayout_more_text = (LinearLayout) this.rootView
                .findViewById(R.id.linearlayout_show);
        this.showMore = (TextView) this.rootView.findViewById(R.id.show_more);
        this.showMoreIcon = (ImageView) this.rootView
                .findViewById(R.id.show_more_icon);
        this.linearlayout_more_text.setOnClickListener(this);
    }

    public void setTxt(CharSequence context) {
        // Five lines, one over the limit, so text longer than four lines can produce a line count
        // above DEFAULT_MAX_LINE_COUNT for onLayout to detect.
        this.contentView.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
        this.contentView.setText(context);
        // Starts as spread so the first toggle collapses the text to four lines.
        this.mState = MORETEXT_STATE_SPREAD;
        this.flag = false;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        this.flag = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // flag limits the check to one run per setTxt or click, since the changes made here
        // trigger further layout passes.
        if (!this.flag) {
            this.flag = true;
            if (this.contentView.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
                this.mState = ShowMoreTxt.MORETEXT_STATE_NONE;
                this.linearlayout_more_text.setVisibility(View.GONE);
                this.contentView.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            } else {
                // Posted so the line limit and labels change after this layout pass finishes
                // instead of during it.
                post(new InnerRunable());
            }
        }
    }

    class InnerRunable implements Runnable {
        @Override
        public void run() {
            if (ShowMoreTxt.this.mState == ShowMoreTxt.MORETEXT_STATE_SPREAD) { // collapse

                ShowMoreTxt.this.contentView
                        .setMaxLines(DEFAULT_MAX_LINE_COUNT);
                ShowMoreTxt.this.linearlayout_more_text
                        .setVisibility(View.VISIBLE);
                ShowMoreTxt.this.showMore.setText("SHOW MORE");
                ShowMoreTxt.this.mState = ShowMoreTxt.MORETEXT_STATE_SHRINKUP;
            } else if (ShowMoreTxt.this.mState == ShowMoreTxt.MORETEXT_STATE_SHRINKUP) { // expand
                // The expanded limit is 4 * 2 + 2 = 10 lines, so text longer than ten lines stays
                // cut even when expanded.
                ShowMoreTxt.this.contentView
                        .setMaxLines(DEFAULT_MAX_LINE_COUNT * 2 + 2);
                ShowMoreTxt.this.linearlayout_more_text
                        .setVisibility(View.VISIBLE);
                ShowMoreTxt.this.showMore.setText("SHOW LESS");
                ShowMoreTxt.this.mState = ShowMoreTxt.MORETEXT_STATE_SPREAD;
            }
        }

    }

}
