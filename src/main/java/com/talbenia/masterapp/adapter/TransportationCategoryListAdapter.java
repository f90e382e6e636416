/*
 * Builds the rows of a dropdown of transportation categories. Each row shows the category's
 * localized name, and a tick marks the category whose id matches the selected id passed in. Each
 * row view is tagged with its category id, and item ids are the row positions.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.domain.transportation.TransportationResponse;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.util.List;

public class TransportationCategoryListAdapter extends BaseAdapter{

	private List<TransportationResponse.TransportationType> mCategorys;
	private String mSelectedCategory;
	private Context context;


	/**
	 * The selected id is fixed at construction, so marking a different category needs a new
	 * adapter.
	 */
	public TransportationCategoryListAdapter(Context context, List<TransportationResponse.TransportationType> categorys, String selectedCategory) {
		this.context=context;
		this.mCategorys = categorys;
		this.mSelectedCategory = selectedCategory;
	}

	@Override
	public int getCount() {
		if(mCategorys==null){
			return 0;
		}
		return mCategorys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// a fresh row is inflated each time; convertView is not reused
			View itemView = LayoutInflater.from(context).inflate(R.layout.attractions_category_dropdown_list_item, parent,
					false);

			TextView categoryName = (TextView) itemView.findViewById(R.id.category_name_dropdowm_list_item);
			NetworkImageView categoryIcon = (NetworkImageView) itemView.findViewById(R.id.category_icon_dropdowm_list_item);
			ImageView tick = (ImageView) itemView.findViewById(R.id.tick_dropdowm_list_item);

			// The layout's network icon is always hidden here; only the name and the tick show.
			categoryIcon.setVisibility(View.GONE);
			categoryName.setText(mCategorys.get(position).name.getLanguage(Utils.getDefaultLangStr()));
			// The row's tag holds the category _id, so code that has only the view can tell which
			// category it shows.
			itemView.setTag(mCategorys.get(position)._id);

			Log.i("haha", "mSelectedCategory-->adapter" + mSelectedCategory);
			// Ids are compared ignoring case, so a selected id of "ABC" matches a category with id
			// "abc".
			if (mSelectedCategory.equalsIgnoreCase(mCategorys.get(position)._id)) {
				categoryName.setSelected(true);
				tick.setVisibility(View.VISIBLE);
			} else {
				categoryName.setSelected(false);
				// INVISIBLE rather than GONE keeps the tick's space, so names in ticked and
				// unticked rows line up.
				tick.setVisibility(View.INVISIBLE);
			}
		return itemView;
	}

}
