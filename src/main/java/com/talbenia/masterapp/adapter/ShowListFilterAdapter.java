/*
 * Backs a filter list whose first option works as "All". The selected state of each position is
 * kept in a map from position to Boolean, filled from a JSON array of selected ids. changeSelect
 * toggles a position and, when that selects it, clears every other position, so at most one option
 * is selected. getSelected turns the map back into an id array, where an empty array means "All".
 * A null or empty array given to the constructor selects "All".
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.domain.FilterOption;
import com.talbenia.opmobileadslib.util.FontUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowListFilterAdapter extends BaseAdapter{
    private String TAG ="ADS PopListAdapter";
    private Context mContext;
    private Map<Integer, Boolean> isSelect;
    private List<FilterOption> list;

    public ShowListFilterAdapter(Context context, List<FilterOption> list,JSONArray selected ) {
        this.list = list;
        this.mContext= context;
        initDate(selected);
    }

    /**
     * With no ids given, only position 0 is selected. Otherwise a position is selected when its id
     * equals any string in the array. For example, ids ["all","a","b"] with selected ["b"] give
     * {0:false, 1:false, 2:true}. If no id matches, nothing is selected.
     */
    private void initDate( JSONArray selected ){
        isSelect = new HashMap<Integer, Boolean>();
        for (int i=0;i< list.size();i++){

            if (selected==null||selected.length()==0){
                if(i == 0){
                    isSelect.put(i, true);
                }else {
                    isSelect.put(i, false);
                }
            }else{
                boolean flag =false;
                for (int j=0;j<selected.length();j++){
                    try {
                        String idString = selected.getString(j);
                        if(list.get(i).getId().equals(idString)){
                            flag= true;
                        }
                    } catch (JSONException e) {
                        Log.i(TAG,e.toString());
                    }
                }
                isSelect.put(i,flag);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView==null){
            convertView = View.inflate(mContext, com.talbenia.mobileapp.R.layout.item_popup_list, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(com.talbenia.mobileapp.R.id.item_pop_img);
            holder.title = (TextView) convertView.findViewById(com.talbenia.mobileapp.R.id.item_pop_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.title.setText(list.get(position).getName());
        holder.title.setTypeface(FontUtil.getFont(mContext, 2));
        Log.e("", "p : " + position + "  isSelect: " + String.valueOf(isSelect.get(position)));
        // The stored Boolean is unboxed, so the map must hold an entry for every position.
        holder.icon.setSelected(isSelect.get(position));
        holder.title.setSelected(isSelect.get(position));

        return convertView;
    }

    class ViewHolder{
        ImageView icon;
        TextView title;
    }

    /**
     * Replaces the map with the caller's own map, which must cover every position in the list.
     */
    public void setIsSelect(Map<Integer, Boolean> isSelect) {
        this.isSelect = isSelect;
    }

    public Map<Integer, Boolean> getIsSelect() {
        return this.isSelect;
    }

    /**
     * A tap on position 0 while it is selected does nothing, so "All" cannot be turned off by
     * tapping it. Any other tap toggles that position, and if this selects it, all others are
     * cleared. For example, {0:true} and a tap on 2 give only 2 selected. A second tap on 2 leaves
     * nothing selected.
     */
    public void changeSelect(int position){
        Log.e("changeSelect", "p : " + position + "  isSelect: " + String.valueOf(isSelect.get(position)));
        if(position == 0) {
            if(isSelect.get(position)){
                return;
            }
        }
        isSelect.put(position, !isSelect.get(position));
        if(isSelect.get(position)){
            for(int i =0;i<list.size();i++){
                if(i!=position){
                    isSelect.put(i, false);
                }
            }
        }
    }


    public JSONArray getSelected(){

        JSONArray retJson = new JSONArray();
        for (int i=0;i<list.size();i++){

            // When "All" is selected, the loop stops here and returns an empty array, which the
            // constructor reads back as "All".
            if (i==0&&isSelect.get(i)){ // 'All' was selected

                return retJson;

            }else if(isSelect.get(i)){
                retJson.put(list.get(i).getId());
            }
        }
        // Holds the ids of the selected options in list order. This is also empty when nothing at
        // all is selected.
        return retJson;
    }

    /**
     * Returns whether one position is selected. The map entry must exist, since it is unboxed.
     */
    public boolean getSelected(int position){
        return isSelect.get(position);
    }

}
