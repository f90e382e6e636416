/*
 * Shows a level from 1 to 5 as a row of five icons: the first icons up to the level turn
 * icon_money_green and the rest keep their layout images. initView stores each icon's original
 * drawable so that a lower level can restore it.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbenia.opmobileadslib.R;

import java.util.ArrayList;

public class PriceBarView extends LinearLayout{

	String TAG = "ADS TitleBar";

	private LinearLayout group;
	private Context context;
	private ArrayList<ImageView>progressList;
	private ArrayList<Drawable> defaultList;
	/**
	 * Starts at 1, so a new bar shows one green icon.
	 */
	private int progress = 1;

	public PriceBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_pricebar, this, true);
		this.context = context;
		initView();
		initProgress(progress);
	}

	public PriceBarView(Context context) {
		this(context, null);
		this.context = context;
	}

	private void initProgress(int progress) {
		// This guard matters only before initView has run; the constructors always call initView
		// first.
		if (progressList == null) {
			return;
		}
		// Clamps the value: 0 shows one green icon, 7 shows all five, and 3 makes icons 0 to 2
		// green and gives 3 and 4 their stored images back.
		if (progress<1) {
			progress = 1;
		}
		if (progress>5) {
			progress = 5;
		}
		for (int i = 0; i < progressList.size(); i++) {
			if (i < progress) {
				progressList.get(i).setImageResource(R.drawable.icon_money_green);
			} else {
				progressList.get(i).setImageDrawable(defaultList.get(i));
			}
		}
	}

	private void initView() {
		progressList = new ArrayList<ImageView>();
		group = (LinearLayout) findViewById(R.id.group);
		progressList.add((ImageView)findViewById(R.id.icon_1));
		progressList.add((ImageView)findViewById(R.id.icon_2));
		progressList.add((ImageView)findViewById(R.id.icon_3));
		progressList.add((ImageView)findViewById(R.id.icon_4));
		progressList.add((ImageView)findViewById(R.id.icon_5));
		// The drawables are saved before initProgress first runs, so they are the images from the
		// layout and not the green one.
		defaultList = new ArrayList<Drawable>();
		for (ImageView icon : progressList) {
			defaultList.add(icon.getDrawable());
		}
	}
	
	public void setProgress(int progress){
		// Stores the value before clamping; only the drawing uses the clamped value.
		this.progress = progress ;
		initProgress(progress);
		
	}
	
	
}
