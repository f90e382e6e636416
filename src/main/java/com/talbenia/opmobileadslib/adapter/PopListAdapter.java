/*
 * Backs a pop-up filter list where row 0 stands for "All" and the other rows are FilterOption
 * entries that can be picked together. The constructor builds a position-to-Boolean map from a
 * JSON array of preselected option ids. getView marks each row's icon and text from that map,
 * changeSelect applies a click, and getSelected turns the map back into a JSON array of ids. The
 * map is the shared state and needs an entry for every position, because getView and getSelected
 * unbox its values.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.util.FontUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PopListAdapter extends BaseAdapter {

	private List<FilterOption> list;
	private Context mContext;
	/**
	 * Keyed by list position, not by option id; setIsSelect replaces it as a whole.
	 */
	private Map<Integer, Boolean> isSelect;
	private String TAG="ADS PopListAdapter";

	public PopListAdapter(Context mContext, List<FilterOption> list, JSONArray Selected) {
		this.list=list;
		this.mContext=mContext;
		initDate(Selected);
	}

	// initialize the selected Map
	private void initDate(JSONArray selectedIds) {
		// A row is marked when any id in the array equals its getId. When ids are given but none
		// match, every row starts unselected, All included. With no ids, only row 0 starts
		// selected. Example: rows with ids all, "a", "b" and ids ["b"] give {0:false, 1:false,
		// 2:true}; a null or empty array gives {0:true, 1:false, 2:false}.
		isSelect = new HashMap<Integer, Boolean>();
		Boolean selected;
		for (int i = 0; i < list.size(); i++) {
			selected=false;
			if(selectedIds!=null&&selectedIds.length()!=0){
				for(int j=0;j<selectedIds.length();j++){
					try {
						String selectedId=selectedIds.getString(j);
						String optionId=list.get(i).getId();
						if(optionId.equals(selectedId)){
							selected=true;
						}
					} catch (JSONException e) {
						// An entry that cannot be read as a string is logged and skipped, and the
						// row can still match a later entry.
						Log.i(TAG,e.toString());
					}
					
				}
				isSelect.put(i, selected);
			}else{
				if(i==0){
					isSelect.put(i, true);
				}else{
					isSelect.put(i, false);
				}
			}
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView=View.inflate(mContext, R.layout.item_popup_list, null);
			holder=new ViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.item_pop_img);
			holder.title=(TextView)convertView.findViewById(R.id.item_pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getName());
		//set font
		holder.title.setTypeface(FontUtil.getFont(mContext, 2));
		
		Log.e("", "p : " + position + "  isSelect: " + String.valueOf(isSelect.get(position)));
		// Both views get the same state on every bind, so a recycled row drops the state of the
		// row it showed before.
		holder.icon.setSelected(isSelect.get(position));
		holder.title.setSelected(isSelect.get(position));
		return convertView;
	}

	public void setIsSelect(Map<Integer, Boolean> isSelect) {
		this.isSelect = isSelect;
	}

	public Map<Integer, Boolean> getIsSelect() {
		return isSelect;
	}

	class ViewHolder {
		public TextView title;
		public ImageView icon;
	}

	public void changeSelect(int position) {
		Log.e("changeSelect", "p : " + position  + "  isSelect: " + String.valueOf(isSelect.get(position)));
		
		//if All is selected, do nothing
		if ((position==0)&&(isSelect.get(position) )){
			return;
		}
		
		//toggle selection for the clicked one
		isSelect.put(position, !isSelect.get(position));
		
		//if All is clicked and selected, toggle others to be unselected
		if (isSelect.get(position) && position==0) {
			for (int j = 1 ; j < list.size(); j++) {
				isSelect.put(j, false);
			}
		}
		
		//if others are clicked and selected, toggle All to be unselected.
		else if (isSelect.get(position)) {
			isSelect.put(0,false);
		}
	}
	
	public JSONArray getSelected(){
		//if All is selected, return null
		if(isSelect.get(0)){
			return null;
		}
		JSONArray selectedFilter=new JSONArray();
		for (int j = 1; j < list.size(); j++) {
			if(isSelect.get(j)){
				selectedFilter.put(list.get(j).getId());
			}
		}
		return selectedFilter;
	}
}
