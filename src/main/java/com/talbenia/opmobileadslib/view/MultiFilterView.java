/*
 * Builds a two-level multi-select filter: a main list of categories, and a sub-page that slides in
 * with the options of the tapped category. Each SubCategory keeps three flags for three stages:
 * subpreselected is edited on the sub-page, subdone copies it to preselected, and done copies
 * preselected to selected. In the other direction, subback resets the sub-page flags from
 * preselected, and cancel resets both stages from selected. setCategoryList puts an "all" entry at
 * index 0 of each category and makes one sub-list adapter per category. done reports the selected
 * option ids as a JSONObject to the OnInternalClickListener. setCategoryList must be called before
 * any list tap or button click, since every handler reads the category list.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.MultiFilterListAdapter;
import com.talbenia.opmobileadslib.adapter.MultiFilterSubListAdapter;
import com.talbenia.opmobileadslib.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MultiFilterView extends RelativeLayout implements View.OnClickListener {

	private String TAG = "ADS MultiFilterView";
	private Context mContext;

	private LinearLayout subpage;
	private TextView subback;
	private TextView subdone;
	private TextView cancel;
	private TextView done;
	private ListView listView;

	private ArrayList<MainCategory> mCategryList;
	/**
	 * Key is the category's index in mCategryList; setCategoryList fills it, and the list and
	 * sub-list taps read it.
	 */
	private HashMap<Integer, MultiFilterSubListAdapter> adapterMap = new HashMap<Integer, MultiFilterSubListAdapter>();
	private ArrayList<View> mMainListView = new ArrayList<View>();

	/**
	 * Index of the category whose sub-page is open; set by a main-list tap and read by the
	 * sub-list tap, subback and subdone.
	 */
	private int subposition;
	private MultiFilterListAdapter mAdapter;
	private ListView sublistView;
	private OnInternalClickListener mlistener;

	private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i(TAG, "onItemClick " + position);
			subposition = position;
			// The tapped row's position picks that category's adapter, so sublistView shows the
			// options of the row that was tapped.
			ListAdapter adapter = adapterMap.get(position);
			sublistView.setAdapter(adapter);
			subpage.startAnimation(right_in);
			subpage.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Only the subpreselected flags change here; preselected and selected keep their values until
	 * subdone or done.
	 */
	private AdapterView.OnItemClickListener subListItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i(TAG, "onSubItemClick " + position);

			SubCategory subitem = mCategryList.get(subposition).getList()
					.get(position);
			// the "all" entry cannot be deselected by tapping it again
			if (position == 0 && subitem.isSubPreSelected()) {

			} else {
				subitem.setSubPreSelected(!subitem.isSubPreSelected());
			}

			// Checking "all" unchecks every other option, and checking any other option unchecks
			// "all". Example: [all on, A, B], tap A gives [all, A on, B]; tap "all" then gives
			// [all on, A, B]. Unchecking the only checked option leaves the whole category
			// unchecked.
			if (position == 0 && subitem.isSubPreSelected()) {
				for (int i = 1; i < mCategryList.get(subposition).getList()
						.size(); i++) {
					mCategryList.get(subposition).getList().get(i)
							.setSubPreSelected(false);
				}
			} else if (position != 0 && subitem.isSubPreSelected()) {

				mCategryList.get(subposition).getList().get(0)
						.setSubPreSelected(false);
			}
			// The sub-list adapter wraps this same SubCategory list, so a refresh redraws the
			// checkmarks from the changed flags.
			adapterMap.get(subposition).notifyDataSetChanged();

		}

	};
	/**
	 * Hides the sub-page only when the slide-out ends; hiding it before that would cut the
	 * animation off.
	 */
	private Animation.AnimationListener right_out_Listener;
	private Animation right_in;
	private Animation right_out;

	public void setOnInternalClickListener(OnInternalClickListener l) {
		mlistener = l;
	}

	public MultiFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.dialog_select_ecoupon_type, this, true);
		this.mContext = context;
		initView();
		// The category list is still null here, so this call returns at once; setCategoryList
		// calls it again.
		initData();

	}

	public MultiFilterView(Context context) {
		this(context, null);
		this.mContext = context;
	}

	private void initView() {
		Log.i(TAG, "initView() ");

		right_in = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
		right_out_Listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				subpage.setVisibility(View.GONE);
			}
		};
		right_out.setAnimationListener(right_out_Listener);

		subpage = (LinearLayout) findViewById(R.id.sublist);
		// The sub-page starts hidden and is shown only by a tap on the main list.
		subpage.setVisibility(View.GONE);
		subback = (TextView) findViewById(R.id.subback);
		subdone = (TextView) findViewById(R.id.subdone);
		cancel = (TextView) findViewById(R.id.cancel);
		done = (TextView) findViewById(R.id.done);
		listView = (ListView) findViewById(R.id.listView);
		sublistView = (ListView) findViewById(R.id.sublistView);

		subback.setTypeface(FontUtil.getFont(mContext, 2));
		subdone.setTypeface(FontUtil.getFont(mContext, 2));
		cancel.setTypeface(FontUtil.getFont(mContext, 2));
		done.setTypeface(FontUtil.getFont(mContext, 2));

		subback.setOnClickListener(this);
		subdone.setOnClickListener(this);
		done.setOnClickListener(this);
		cancel.setOnClickListener(this);
		listView.setOnItemClickListener(listItemListener);
		sublistView.setOnItemClickListener(subListItemListener);
	}

	private void initData() {
		Log.i(TAG, "initData() ");

		if (mCategryList == null) {
			return;
		} else {

			mAdapter = new MultiFilterListAdapter(getContext(), mCategryList);
			listView.setAdapter(mAdapter);

		}
	}

	/**
	 * Changes the caller's lists in place: each call adds another "all" entry at index 0 of every
	 * category. That entry is built with all three flags true, and every other option keeps its
	 * own flags. Each sub-adapter wraps the same list, so later flag changes show up in it.
	 */
	public void setCategoryList(ArrayList<MainCategory> list) {
		Log.i(TAG, "setCategoryList() ");
		mCategryList = list;

		for (int i = 0; i < mCategryList.size(); i++) {
			mCategryList
					.get(i)
					.getList()
					.add(0,
							new SubCategory(
									"all",
									getResources().getString(R.string.MA_ALL),
									true));
			MultiFilterSubListAdapter adapter = new MultiFilterSubListAdapter(
					mContext, mCategryList.get(i).getList());
			adapterMap.put(i, adapter);
		}

		initData();
	}

	@Override
	public void onClick(View v) {
		// Commits the preselected flags to selected for each category. It collects the ids of
		// selected options from index 1 up, so the "all" entry's id is never sent. A category with
		// only "all" selected gets an empty id list under its id.
		if (v.getId() == R.id.done) {
			Log.i(TAG, "onClick Done");
			Log.i(TAG, "mCategryList.size() = " + mCategryList.size());
			JSONObject req = new JSONObject();
			for (int i = 0; i < mCategryList.size(); i++) {
				ArrayList<String> list = new ArrayList<String>();
				Log.i(TAG,
						"mCategryList.get(" + i + ").getList().size() = "
								+ mCategryList.get(i).getList().size());

				mCategryList.get(i).getList().get(0)
						.setSelected(mCategryList.get(i).getList().get(0).isPreSelected());
				for (int j = 1; j < mCategryList.get(i).getList().size(); j++) {
					mCategryList
							.get(i)
							.getList()
							.get(j)
							.setSelected(
									mCategryList.get(i).getList().get(j)
											.isPreSelected());
					if (mCategryList.get(i).getList().get(j).isSelected()) {
						list.add(mCategryList.get(i).getList().get(j).getId());

					}
				}
				// A failed put is logged and skipped, and the loop goes on to the next category.
				try {
					req.put(mCategryList.get(i).getId(), list);

				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}

			}

			// The request is built even when no listener is set.
			if (mlistener != null) {
				mlistener.onDoneClick(req);
			}
		} else if (v.getId() == R.id.cancel) {
			Log.i(TAG, "onClick cancel");

			// Starts at index 0, so the "all" entry is also reset; choices not yet confirmed with
			// done are dropped from both stages.
			for (int i = 0; i < mCategryList.size(); i++) {
				for (int j = 0; j < mCategryList.get(i).getList().size(); j++) {
					mCategryList
							.get(i)
							.getList()
							.get(j)
							.setPreSelected(
									mCategryList.get(i).getList().get(j)
											.isSelected());
					mCategryList
							.get(i)
							.getList()
							.get(j)
							.setSubPreSelected(
									mCategryList.get(i).getList().get(j)
											.isSelected());
				}
			}
			if (mlistener != null) {
				mlistener.onCancelClick();
			}
		} else if (v.getId() == R.id.subback) {

			Log.i(TAG, "onClick subback");

			// current is emptied and reused if it exists, or created on first use, and then
			// refilled below.
			if (mCategryList.get(subposition).getCurrent() != null) {
				mCategryList.get(subposition).getCurrent().clear();
			} else {
				mCategryList.get(subposition).setCurrent(
						new ArrayList<String>());
			}
			for (int i = 0; i < mCategryList.get(subposition).getList().size(); i++) {
				Log.i(TAG, "i = " + i);
				// Throws away the edits made on the sub-page by copying preselected back into
				// subpreselected.
				mCategryList
						.get(subposition)
						.getList()
						.get(i)
						.setSubPreSelected(
								mCategryList.get(subposition).getList().get(i)
										.isPreSelected());
				// current collects the names of the preselected entries, including the "all"
				// entry's localized name when it is on.
				if (mCategryList.get(subposition).getList().get(i)
						.isPreSelected()) {
					String item = mCategryList.get(subposition).getList()
							.get(i).getName();

					mCategryList.get(subposition).getCurrent().add(item);
				}
			}
			// Refreshes the main list after current has been rebuilt.
			mAdapter.notifyDataSetChanged();
			subpage.startAnimation(right_out);

		} else if (v.getId() == R.id.subdone) {
			Log.i(TAG, "onClick subdone");
			if (mCategryList.get(subposition).getCurrent() != null) {
				mCategryList.get(subposition).getCurrent().clear();
			} else {
				mCategryList.get(subposition).setCurrent(
						new ArrayList<String>());
			}
			for (int i = 0; i < mCategryList.get(subposition).getList().size(); i++) {
				Log.i(TAG, "i = " + i);
				// Confirms the sub-page edits. For example, [all, A on, B] gives preselected
				// [false, true, false] and current ["A"], where "A" stands for the entry's name.
				mCategryList
						.get(subposition)
						.getList()
						.get(i)
						.setPreSelected(
								mCategryList.get(subposition).getList().get(i)
										.isSubPreSelected());
				if (mCategryList.get(subposition).getList().get(i)
						.isPreSelected()) {
					String item = mCategryList.get(subposition).getList()
							.get(i).getName();

					mCategryList.get(subposition).getCurrent().add(item);
				}
			}
			mAdapter.notifyDataSetChanged();
			Log.i(TAG, "mMainListView.size() = " + mMainListView.size());
			subpage.startAnimation(right_out);

		}

	}

	/**
	 * A freshly built option has all three flags false; the three-argument constructor gives all
	 * three flags the same value.
	 */
	public static class SubCategory {
		private String name;
		private String id;
		private boolean selected = false;
		private boolean preselected = false;
		private boolean subpreselected = false;

		public SubCategory(String id, String name) {
			this.id = id;
			this.name = name;

		}

		public SubCategory(String id, String name, boolean selected) {
			this.id = id;
			this.name = name;
			this.selected = selected;
			this.preselected = selected;
			this.subpreselected = selected;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isPreSelected() {
			return preselected;
		}

		public void setPreSelected(boolean selected) {
			this.preselected = selected;
		}

		public boolean isSubPreSelected() {
			return subpreselected;
		}

		public void setSubPreSelected(boolean selected) {
			this.subpreselected = selected;
		}
	}

	public static class MainCategory {
		private String name;
		private String id;
		private ArrayList<SubCategory> list;
		/**
		 * Holds the names of the preselected options; it is null until the first subback or
		 * subdone on this category.
		 */
		private ArrayList<String> current;

		public MainCategory(String id, String name, ArrayList<SubCategory> list) {
			this.id = id;
			this.name = name;
			this.list = list;

		}

		public String getId() {
			return id;
		}

		public ArrayList<SubCategory> getList() {
			return list;
		}

		public String getName() {
			return name;
		}

		public ArrayList<String> getCurrent() {
			return current;
		}

		public void setCurrent(ArrayList<String> current) {
			this.current = current;
		}

	}

	/**
	 * onDoneClick gets the category-id to selected-ids object; onCancelClick runs after the flags
	 * have been reset.
	 */
	public interface OnInternalClickListener {

		public void onDoneClick(JSONObject req);

		public void onCancelClick();

	}
}
