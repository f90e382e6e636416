/*
 * Shows the pop-up list menu layout as a fragment and pushes its content panel down by startY
 * pixels.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;

public class PopListFragment extends BaseFragment {
	private static final String TAG = "PopListFragment";
	/**
	 * Top margin in pixels for the content panel; it is read only in onCreateView, so setStartY
	 * must be called before the view is created.
	 */
	private int startY = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG,"onCreate");
	}
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.e(TAG,"onCreateView");
		View view = inflater.inflate(R.layout.pop_listview_menu, container,false);
		View pop_content =  view.findViewById(R.id.pop_content);
		view.setOnClickListener(null);// makes the background clickable so touches don't pass through
		// The cast assumes pop_content sits in a FrameLayout; the other three margins are forced
		// to zero.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pop_content.getLayoutParams();
		layoutParams.setMargins(0, startY, 0, 0);
		pop_content.setLayoutParams(layoutParams);
		return view;
	}

	public void setStartY(int startY){
		this.startY = startY;
	}
	
}
