/*
 * Abstract base for screens with a filter bar over a pull-to-refresh list and a full-screen popup
 * for picking types. onCreateView inflates the layout, wires the views, then hands the label and
 * the list to subclass hooks, and pulling the list down calls refresh(). showPopList builds a
 * fresh popup on each call, lets setPopList fill its list, and on Done passes the adapter's
 * selection to pop_done before closing.
 */
package com.talbenia.opmobileadslib.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.PopListAdapter;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.view.XListView;

import org.json.JSONArray;

public abstract class TypeListFragment extends AdsBaseFragment {
	
	private static final String TAG = "ADS TypeListFragment";

	protected View rootView;

	// Type view.
	protected View filterbar;
	protected TextView textView;
	
	// pop up view.
	protected PopupWindow typeWindow;
	
	// List view.
	protected RelativeLayout flash;
	protected PopListAdapter popListAdapter;
	protected ListAdapter mAdapter;
	protected XListView mListView;
	protected ListView mPopListView;

	public TypeListFragment() {
	}

	/**
	 * Read once in onCreateView and attached to filterbar there, so a subclass must assign it
	 * before the view is created; assigning it later does not reach the bar.
	 */
	protected View.OnClickListener typeOnClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_tap_dropdown_and_list, container, false);

		filterbar = rootView.findViewById(R.id.filterbar);
		textView = (TextView) rootView.findViewById(R.id.type);
		
		mListView = (XListView)rootView.findViewById(R.id.mListView);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				refresh();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		flash = (RelativeLayout)rootView.findViewById(R.id.flash);
		flash.setVisibility(View.GONE);

		// The subclass hooks run only after every view has been found, and setList gets the list
		// after its refresh listener is already set.
		setTypeString(textView);

		textView.setTypeface(FontUtil.getFont(getActivity(), 2));

		filterbar.setOnClickListener(typeOnClickListener);
		
		setList(mListView);

		return rootView;
	}
	
	public abstract void setTypeString(TextView textView);
	protected abstract void setList(ListView listView);
	protected abstract void refresh();
	protected abstract void setPopList(ListView popListView);
	protected abstract void pop_done(JSONArray arr);

	protected void showPopList(View location) {
		View layout = View.inflate(getActivity(), R.layout.pop_listview_menu, null);

		TextView doneView = (TextView) layout.findViewById(R.id.pop_done);
		typeWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		typeWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popListAdapter is read only here, when Done is tapped, so it must be assigned by
				// then, for example inside setPopList.
				pop_done(popListAdapter.getSelected());

				if (typeWindow != null && typeWindow.isShowing()) {
					typeWindow.dismiss();
					typeWindow = null;
				}
			}
		});

		// Tapping the popup's backdrop closes it without calling pop_done; the null check and the
		// reset to null let either handler run without a second dismiss.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (typeWindow != null && typeWindow.isShowing()) {
					typeWindow.dismiss();
					typeWindow = null;
				}

			}
		});

		typeWindow.setFocusable(true);

		mPopListView = (ListView) layout.findViewById(R.id.pop_listview);
		setPopList(mPopListView);

		// location only supplies the window token; NO_GRAVITY with offsets 0,0 puts the
		// full-screen popup at the top-left corner.
		typeWindow.showAtLocation(location, Gravity.NO_GRAVITY, 0, 0);
	}

}
