/*
 * A RecyclerView adapter that shows items with a title, a location line and the first image, and
 * reports row clicks by position to a listener. Rows come from CommonViewHolder for one layout.
 * The item list is held by reference and read on each bind.
 */
package com.talbenia.masterapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenia.masterapp.domain.OnMyItemClickListener;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.ArrayList;

import org.xutils.x;

public class CloserToAnimalsAdapter extends RecyclerView.Adapter<CommonViewHolder> {
	private ArrayList<CloserToAnimalsListResponse.ColserToAnimalItem> datas;
	private OnMyItemClickListener myItemClickListener;


	/**
	 * The list is kept, not copied, so the caller must notify the adapter after changing it; a
	 * null list gives a count of 0.
	 */
	public CloserToAnimalsAdapter(ArrayList<CloserToAnimalsListResponse.ColserToAnimalItem> datas,OnMyItemClickListener myItemClickListener) {
		this.datas=datas;
		this.myItemClickListener = myItemClickListener;
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return CommonViewHolder.createViewHolder(parent.getContext(), parent, R.layout.closer_to_animal_list_item);
	}

	@Override
	public void onBindViewHolder(CommonViewHolder commonViewHolder, final int position) {
		final CloserToAnimalsListResponse.ColserToAnimalItem item = datas.get(position);
		commonViewHolder.setText(R.id.title_issue_list_item, item.title);
		try {
			// The location line is shown first and hidden only if building its text hits a null.
			commonViewHolder.getView(R.id.location_issue_list_item).setVisibility(View.VISIBLE);
			// Location name "X" and area name "Y" in the default language give "X | Y".
			commonViewHolder.setText(R.id.location_issue_list_item, item.entity.location.name.getLanguage(Utils.getDefaultLangStr()) + " | "+ item.entity.area.name.getLanguage(Utils.getDefaultLangStr()));
		}catch (NullPointerException e){
			e.printStackTrace();
			commonViewHolder.getView(R.id.location_issue_list_item).setVisibility(View.GONE);
		}
		ImageView img = (ImageView) commonViewHolder.getView(R.id.img_issue_list_item);
		// Only the first image is used, and only when the list is non-null, non-empty and its
		// first entry is non-null.
		if (item.images != null && item.images.size() != 0 && item.images.get(0) != null) {
			String imageUrl = Utils.getImageUrlFromThumbnail(item.images.get(0));
			x.image().bind(img, imageUrl, ImageBitmapUtils.getImageOptions());
		} else{
			// The bitmap is cleared first so a recycled row does not keep the previous item's
			// picture.
			img.setImageBitmap(null);
			img.setImageResource(R.drawable.loading);
			img.setBackgroundResource(R.drawable.loading);
		}



		// The listener captures the position passed at bind time, not a position read when the row
		// is clicked.
		commonViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myItemClickListener != null)
					myItemClickListener.onMyItemClick(position);

			}
		});
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list, so the view shows no rows.
		if (datas == null)
			return 0;
		return datas.size();
	}
}
