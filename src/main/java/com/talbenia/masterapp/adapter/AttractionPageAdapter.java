/*
 * Two list adapters bind AttractionBean rows to item layouts, and the page variant also shows ride
 * requirements and a wait-time badge. Callers replace the rows through setData, which copies the
 * given list into the adapter's own list and asks the list to redraw. getView reuses a recycled
 * row through its ViewHolder tag, so each field is written or hidden on every bind. Thumbnails
 * load through the shared Volley image loader.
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
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;

import java.util.ArrayList;
import java.util.List;

public class AttractionPageAdapter extends BaseAdapter {

	/**
	 * Created empty in the constructor and only cleared and refilled after that, so it is never
	 * null and getCount's null check never takes effect.
	 */
	private List<AttractionBean> data;
	private Context context;
	LayoutInflater pInflater;

	public AttractionPageAdapter(Context context) {
		data = new ArrayList<AttractionBean>();
		this.context = context;
		pInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The entries are copied, so later changes to the caller's list do not reach the adapter; a
	 * null list makes addAll throw NullPointerException.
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
		// The id is just the position, so it changes whenever setData reorders the rows.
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
		// A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			/* create a new view of my layout and inflate it in the row */
			holder = new ViewHolder();
			retval = LayoutInflater.from(context).inflate(R.layout.attractionpage_list_item, parent, false);

			holder.networkImageView = (NetworkImageView) retval.findViewById(R.id.networkimg_item_list_attractionpage);
			holder.name = (TextView) retval.findViewById(R.id.name_item_attractionpage);
			holder.location = (TextView) retval.findViewById(R.id.location_item_attractionpage);
			holder.minHeight = (TextView) retval.findViewById(R.id.min_height_require_item_attractionpage);
			holder.maxWeight = (TextView) retval.findViewById(R.id.max_weight_require_item_attractionpage);
			holder.age = (TextView) retval.findViewById(R.id.age_require_item_attractionpage);
			holder.wheelchair = (TextView) retval.findViewById(R.id.wheelchair_require_item_attractionpage);
			holder.waitTime = (TextView) retval.findViewById(R.id.wait_time_item_attractionpage);

			retval.setTag(holder);
		} else {
			retval = convertView;
			holder = (ViewHolder) retval.getTag();
		}
		// 设置文本与图片
		final AttractionBean attractionBean = data.get(position);
		Log.i("attraction", position + "......" + attractionBean.get_id() + "....." + attractionBean.getName());
		// Passing a null URL clears any image a recycled row still shows from an earlier item,
		// leaving the loading placeholder in its place.
		if (attractionBean.getThumbnail() == null) {
			Log.i("attraction", "空指针异常处" + position + ",id" + attractionBean.get_id());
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
		String name = null;
		// Throwable is caught so that a null anywhere in the entity, location or name chain leaves
		// name null and the location is hidden.
		try {
			name = attractionBean.getEntity().getLocation().getName().getLanguage(Utils.getDefaultLangStr());
		} catch (Throwable e) {
		}
		if (name != null) {
			holder.location.setText(name);
			holder.location.setVisibility(View.VISIBLE);
		} else {
			// Not set value, just to hide it
			holder.location.setVisibility(View.INVISIBLE);
		}
		// Null and empty strings are treated alike, and the row collapses that field; a value such
		// as "120cm" is shown as given.
		if (attractionBean.getMinHeight() == null || attractionBean.getMinHeight().isEmpty()) {
			holder.minHeight.setVisibility(View.GONE);
		} else {
			holder.minHeight.setVisibility(View.VISIBLE);
			holder.minHeight.setText(attractionBean.getMinHeight());
		}
		if (attractionBean.getMaxWeight() == null || attractionBean.getMaxWeight().isEmpty()) {
			holder.maxWeight.setVisibility(View.GONE);
		} else {
			holder.maxWeight.setVisibility(View.VISIBLE);
			holder.maxWeight.setText(attractionBean.getMaxWeight());
		}
		if (attractionBean.getMinAge() == null || attractionBean.getMinAge().isEmpty()) {
			holder.age.setVisibility(View.GONE);
		} else {
			holder.age.setVisibility(View.VISIBLE);
			holder.age.setText(attractionBean.getMinAge());
		}
		// The wheelchair label has no text set here and only changes visibility.
		if (attractionBean.isRemainWheelChair()) {
			holder.wheelchair.setVisibility(View.VISIBLE);
		} else {
			holder.wheelchair.setVisibility(View.GONE);
		}

		/*
		 * Waiting Time: only available inside the park. Hidden for attractions
		 * without queue, "suspended" when the attraction is not "open",
		 * otherwise the wait time in minutes if known.
		 */
		if (!OPHKBNWifiManager.getInstance(context).isUserInPark()) {// 不在限制内
			// show no wait time
			holder.waitTime.setVisibility(View.VISIBLE);
			holder.waitTime.setText(R.string.attraction_wait_time_in_park_only);
			holder.waitTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attraction_wifi62, 0, 0, 0);

		} else {
			if(attractionBean.getEntity()!=null&&attractionBean.getEntity().isNoQueueUp()) {
				holder.waitTime.setVisibility(View.GONE);
			}else if (attractionBean.getStatusInfo() != null
					&& !"open".equalsIgnoreCase(attractionBean.getStatusInfo().getStatus())) {// Suspended 情况
				// show Suspended
				holder.waitTime.setVisibility(View.VISIBLE);
				holder.waitTime.setText(R.string.attraction_wait_time_suspended);
				holder.waitTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_attraction_notoperate62, 0, 0, 0);

			} else if (attractionBean.getWaitTimeInfo() != null) {// show wait time
				// With a wait time of 15 this builds "15", then "15 ", then appends the minutes
				// string.
				String waitTime = attractionBean.getWaitTimeInfo().getWaitTime() + "";
				waitTime += " ";
				waitTime += context.getString(R.string.wait_time_mins);
				holder.waitTime.setVisibility(View.VISIBLE);
				holder.waitTime.setText(waitTime);
				holder.waitTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wait_time_icon, 0, 0, 0);
			} else {// show nothing
				holder.waitTime.setVisibility(View.GONE);
			}

		}

		return retval;
	}

	/**
	 * Holds the views found once per inflated row so that rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		NetworkImageView networkImageView;
		TextView name;
		TextView location;
		TextView minHeight;
		TextView maxWeight;
		TextView age;
		TextView wheelchair;
		TextView waitTime;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
