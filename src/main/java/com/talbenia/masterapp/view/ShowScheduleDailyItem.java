/*
 * A compound row that inflates the daily schedule item layout into itself and shows a zone name
 * and a zone time, which bindView fills in. Every constructor calls initView, so the two text
 * views are ready however the row is created.
 */
package com.talbenia.masterapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

public class ShowScheduleDailyItem extends RelativeLayout {
    TextView mTv_schedule_daily__zone_name;
    TextView mTv_schedule_daily__zone_time;

    public ShowScheduleDailyItem(Context context) {
        super(context);
        initView(context);
    }

    public ShowScheduleDailyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShowScheduleDailyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowScheduleDailyItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        // With attachToRoot true, the layout's views are added as children of this row and the row
        // itself is returned, so the lookups below search this item.
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_daily, this, true);
        mTv_schedule_daily__zone_name = (TextView) view.findViewById(R.id.tv_schedule_daily__zone_name);
        mTv_schedule_daily__zone_time = (TextView) view.findViewById(R.id.tv_schedule_daily__zone_time);
    }

    public void bindView(String zoneName, String zoneTime) {
        // Each string is set on its own text view, and TextView shows empty text for null.
        mTv_schedule_daily__zone_name.setText(zoneName);
        mTv_schedule_daily__zone_time.setText(zoneTime);
    }
}
