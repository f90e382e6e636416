/*
 * Lists attraction categories for a dropdown and marks the category whose id matches the selected
 * id. Each row gets its styling, icon and tick from an AttractionCategory helper built from the
 * same list. Rows are inflated fresh for every position and tagged with their category id.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.domain.AttractionCategory;
import com.talbenia.masterapp.model.AttractionTypeBean;
import com.talbenia.mobileapp.R;

import java.util.List;

public class AttractionsCategoryListAdapter extends BaseAdapter {
	private Context context;
	private List<AttractionTypeBean> mCategorys;
	/**
	 * Compared with each category id ignoring case; if it is null, no row matches and none is
	 * ticked.
	 */
	private String mSelectedCategory;
	private AttractionCategory attractionCategory;

	public AttractionsCategoryListAdapter(Context context, List<AttractionTypeBean> categorys, String selectedCategory) {
		this.context = context;
		mCategorys = categorys;
		mSelectedCategory = selectedCategory;
		// The helper gets the same category list the adapter shows.
		attractionCategory = new AttractionCategory(context, categorys);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		if (mCategorys == null)
			return 0;
		return mCategorys.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mCategorys.get(position);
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
		return getNormalView(position, convertView, parent);
	}

	/**
	 * Inflates a fresh category item, styled and ticked if it is the selected category.
	 */
	private View getNormalView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row rather than reusing one.
		View retval = LayoutInflater.from(context).inflate(R.layout.attractions_category_dropdown_list_item, parent, false);
		TextView categoryName = (TextView) retval.findViewById(R.id.category_name_dropdowm_list_item);
		NetworkImageView categoryIcon = (NetworkImageView) retval.findViewById(R.id.category_icon_dropdowm_list_item);
		ImageView imgviewTick = (ImageView) retval.findViewById(R.id.tick_dropdowm_list_item);
		AttractionTypeBean attractionTypeBean = mCategorys.get(position);
		// The last argument is true only for the selected category, for example id "rides" against
		// selection "RIDES".
		attractionCategory.setCategoryListItemStyle(categoryName, categoryIcon, imgviewTick, attractionTypeBean.get_id(),
				attractionTypeBean.get_id().equalsIgnoreCase(mSelectedCategory));
		// The row carries its category id as tag, so code holding the view can read the id without
		// the position.
		retval.setTag(attractionTypeBean.get_id());
		return retval;
	}
}
