/*
 * Binds AttractionBean search results to rows that show only a thumbnail, name and location name.
 * setData copies the given list into the adapter's own list and asks for a redraw. getView reuses
 * recycled rows through a ViewHolder tag and loads thumbnails with the shared Volley image loader,
 * showing the loading drawable when there is no thumbnail.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class AttractionSearchResultAdapter extends BaseAdapter {

	private List<AttractionBean> data;
	private Context context;
	LayoutInflater pInflater;

	public AttractionSearchResultAdapter(Context context) {
		data = new ArrayList<AttractionBean>();
		this.context = context;
		pInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Entries are copied, so the caller may reuse its list; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setData(List<AttractionBean> list) {
		this.data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View retval = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			/* create a new view of my layout and inflate it in the row */
			holder = new ViewHolder();
			// This layout reuses the view ids of the attraction page row, so both adapters look up
			// the same ids.
			retval = LayoutInflater.from(context).inflate(R.layout.attaction_search_list_item, parent, false);

			holder.networkImageView = (NetworkImageView) retval.findViewById(R.id.networkimg_item_list_attractionpage);
			holder.name = (TextView) retval.findViewById(R.id.name_item_attractionpage);
			holder.location = (TextView) retval.findViewById(R.id.location_item_attractionpage);

			retval.setTag(holder);
		} else {
			retval = convertView;
			holder = (ViewHolder) retval.getTag();
		}
		// 设置文本与图片
		final AttractionBean attractionBean = data.get(position);
		Log.i("attraction", position + "......" + attractionBean.get_id() + "....." + attractionBean.getName());
		if (attractionBean.getThumbnail() == null) {
			Log.i("attraction", "空指针异常处" + position + ",id" + attractionBean.get_id());
			// A null URL clears the image left on a recycled row, and the placeholder drawables
			// then show.
			holder.networkImageView.setImageUrl(null, VolleyQueueController.getInstance(context).getImageLoader());
			holder.networkImageView.setErrorImageResId(R.drawable.loading);
			holder.networkImageView.setDefaultImageResId(R.drawable.loading);

		} else {
			String url = attractionBean.getThumbnail().getUrl();
			holder.networkImageView.setImageUrl(url, VolleyQueueController.getInstance(context).getImageLoader());
			holder.networkImageView.setErrorImageResId(R.drawable.loading);
			holder.networkImageView.setDefaultImageResId(R.drawable.loading);

		}
		holder.name.setText(attractionBean.getName());
		// Each bean needs a non-null entity, location and location name here, because each link is
		// called directly with no catch.
		holder.location.setText(attractionBean.getEntity().getLocation().getName().getLanguage(Utils.getDefaultLangStr()));
		
		return retval;
	}

	/**
	 * Caches the three views of an inflated row so rebinding skips the lookups.
	 */
	class ViewHolder {
		NetworkImageView networkImageView;
		TextView name;
		TextView location;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
