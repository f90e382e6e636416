/*
 * Fills a list with shows, one row per show. Each row holds the show's name, its location name and
 * area name joined by " | ", and a thumbnail loaded through Universal Image Loader. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.masterapp.domail.Show;
import com.talbenia.mobileapp.R;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;

public class ShowListAdapter extends BaseAdapter {
    String TAG = "ADS ShowListAdapter";
    private Context mContext;
    private ArrayList<Show> showList;

    public ShowListAdapter(Context context,ArrayList<Show> array) {
        this.mContext = context;
        this.showList = array;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if(showList == null){
            return 0;
        }
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Show show = showList.get(position);

        // A reused row already holds its ViewHolder, so only the text and image are set again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_show, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.text  = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }

        holder.title.setText(show.getName());
        // Both names use the language code from the R.string.lang resource, so they follow the
        // app's current resources. For example, a location "Hall A" in area "East" reads "Hall A |
        // East".
        holder.text.setText(show.getEntityLoctionName(mContext.getResources().getString(R.string.lang)) + " | "
                + show.getEntity().getArea().getName(mContext.getResources().getString(R.string.lang)));
        // The image loads asynchronously into the recycled ImageView, using the shared display
        // options.
        ImageLoader.getInstance().displayImage(show.getThumbnail().getFilePath(), holder.image, OptionUtil.imageOptions);
        return convertView;
    }

    static class ViewHolder {

        ImageView image;
        TextView title;
        TextView text;
    }

}
