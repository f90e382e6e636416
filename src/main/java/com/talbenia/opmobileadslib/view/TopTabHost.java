/*
 * A FragmentTabHost whose tab strip gets equal margins on all sides, no dividers and a blue_1
 * background each time a tab is added. The cast on the widget's layout params requires the tab
 * widget's parent to be a LinearLayout.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.talbenia.opmobileadslib.R;

public class TopTabHost extends FragmentTabHost{
	private Context mContext;
	public TopTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args){
		super.addTab(tabSpec, clss, args);
		// These settings are applied after super.addTab and again on every call, so they stay in
		// place however many tabs are added.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getTabWidget().getLayoutParams();
		int distance = getResources().getDimensionPixelSize(R.dimen.top_tab_host_margin);
		params.setMargins(distance, distance, distance, distance);
		getTabWidget().setLayoutParams(params);
		getTabWidget().setDividerDrawable(null);
		getTabWidget().setBackgroundColor(getResources().getColor(R.color.blue_1));
	}
}
