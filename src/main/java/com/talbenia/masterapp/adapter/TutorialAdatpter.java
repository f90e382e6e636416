/*
 * Lists tutorial titles, one string per row, in a bold Roboto font loaded from the app's assets.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

import java.util.ArrayList;

public class TutorialAdatpter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> listTutorial;
	private Typeface typeFaceRoboto;
	
	public TutorialAdatpter (Context context, ArrayList<String> listTutorial){
		this.context = context;
		this.listTutorial = listTutorial;
	};


	@Override
	public int getCount() {
		return listTutorial.size();
	}

	@Override
	public Object getItem(int position) {
		return listTutorial.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so they stay stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The font is read from assets/fonts/Roboto_Bold.ttf; that file must exist in the assets
		// or createFromAsset throws.
		typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Bold.ttf");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tutorial, null);
			holder.tutorialType = (TextView) convertView.findViewById(R.id.tutorial_type);
			// The typeface is set only when a row is first inflated. Recycled rows keep it, so
			// only the text changes on reuse.
			holder.tutorialType.setTypeface(typeFaceRoboto);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();			
		}
		holder.tutorialType.setText(listTutorial.get(position));			
		return convertView;
	}
	
	static class ViewHolder {
		TextView tutorialType;
		ImageView img;
	}

}
