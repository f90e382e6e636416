/*
 * A row of equal-width text tabs that highlights one selected position and can drive a ViewPager.
 * setItemList rebuilds the tabs and selects index 0. A tap finds the tab's index by matching its
 * text, and setPosition selects an index directly. Both paths go through updata, which recolours
 * every tab and moves the pager if its page differs.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.util.FontUtil;

import java.util.ArrayList;

public class ViewPageIndicaterView extends LinearLayout implements View.OnClickListener{
	private LinearLayout group;
	private int position;
	private ArrayList<String> itemList;
	private ArrayList<Integer> idList;
	private ArrayList<TextView> textList;
	private ViewPager viewPager;


	String TAG = "ADS ViewPageIndicater";

	private Context context;

	public ViewPageIndicaterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG, "ViewPageIndicaterView()");
		LayoutInflater.from(context).inflate(R.layout.view_viewpage_indicater, this, true);
		this.context = context;
		initView();
	}

	public ViewPageIndicaterView(Context context) {
		this(context, null);
		this.context = context;
	}

	private void initView(){
		group = (LinearLayout)this.findViewById (R.id.group);
		idList = new ArrayList<Integer>();
		textList = new ArrayList<TextView>();
	}

	private void initData(){
		if(itemList == null){
			Log.i(TAG, "itemList == null ");
			return;
		}

		// Only the text views added earlier are removed, so any other children of group stay in
		// place.
		for(TextView old : textList){
			group.removeView(old);
		}
		textList.clear();
		idList.clear();
		for(String item : itemList){
			TextView text = new TextView(context);
			// A weight of 1.0 gives each tab an equal share of the row. For example, three labels
			// each take a third.
			text.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			text.setText(item);
			text.setTextSize(12);
			text.setTextColor(context.getResources().getColor(R.color.white));
			text.setTypeface(FontUtil.getFont(context,2));
			text.setGravity(Gravity.CENTER);
			text.setOnClickListener(this);
			textList.add(text);
			idList.add(text.getId());
			group.addView(text);

		}
		// Rebuilding always resets the selection to the first tab. A non-empty itemList is
		// required, because updata reads textList.get(0).
		position = 0;
		updata(position);
	}

	@Override
	public void onClick(View v) {
		TextView text = (TextView)v;
		// Matching is by label text. If several labels are the same, the loop ends on the last
		// match, so that index becomes the position.
		for(int i = 0; i< itemList.size();i++){
			if(text.getText().equals(itemList.get(i))){
				position = i;
				updata(position);
			}
		}
	}

	private void updata(int position){
		// All tabs are reset to white with blue_1 text, and then only the selected one is
		// inverted.
		for(TextView text : textList){
			text.setTextColor(context.getResources().getColor(R.color.blue_1));
			text.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		TextView text = textList.get(position);
		text.setTextColor(context.getResources().getColor(R.color.white));
		text.setBackgroundColor(context.getResources().getColor(R.color.blue_1));
		// The pager is moved only when its current page differs, so selecting the page it already
		// shows does not set it again.
		if(viewPager != null && viewPager.getCurrentItem() != position)
			viewPager.setCurrentItem(position);
	}

	public void setItemList(ArrayList<String> itemList) {
		this.itemList = itemList;
		initData();
	}

	public void setViewPager(ViewPager viewPager) {
		// Setting the pager does not sync it with the selection. It is moved the next time updata
		// runs.
		this.viewPager = viewPager;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		// Selecting the current position returns early without recolouring or moving the pager.
		if(this.position == position){
			return;
		}
		this.position = position;
		updata(position);
	}
}
