/*
 * Shows search results as list rows, each with a thumbnail, the show name and its location name in
 * the app's language. The list can be given at construction or later through setShowList, and
 * while it is null the view is empty.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.masterapp.domail.ShowSearch;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

public class ShowSearchListAdapter extends BaseAdapter {
	String TAG="ADS ShowListAdapter";
	private ArrayList<ShowSearch> showList;
	private Context mContext;

	public ShowSearchListAdapter(Context context) {
		mContext = context;
	}

	public ShowSearchListAdapter(Context context, ArrayList<ShowSearch> showList) {
		mContext = context;
		this.showList = showList;
	}

	/**
	 * Replaces the held list without notifying the view, so the caller must call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	public void setShowList(ArrayList<ShowSearch> showList){
		this.showList = showList;
	}

	@Override
	public int getCount() {
		if(showList==null){
			return 0;
		}
		return showList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ShowSearch show = showList.get(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// A row is inflated only when no recycled view is offered; recycled rows reuse the
			// holder stored in their tag.
			convertView = View.inflate(mContext, R.layout.item_show, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.text = (TextView) convertView.findViewById(R.id.text);

			convertView.setTag(holder);
		}
		holder.title.setText(show.getName());
		// The language key is read from the lang string resource, so the location name follows
		// whichever resource locale the app has loaded.
		holder.text.setText(show.getEntityLoctionName(mContext.getResources().getString(R.string.lang)));
		// The shared Universal Image Loader instance loads the thumbnail asynchronously with the
		// common display options, and it must be initialized before this call.
		ImageLoader.getInstance().displayImage(show.getThumbnailPath(), holder.image, OptionUtil.imageOptions);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView text;
	}
}
