/*
 * List adapter for news entries: each row shows a thumbnail loaded through Volley, the entry name,
 * and its update time passed through Utils.converTime, with title and time in a font loaded from
 * the assets. Rows reuse recycled views through a static ViewHolder stored as the view's tag.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.util.List;

public class NewsAdatpter extends BaseAdapter {

    private Context context;
    private List<News.DataEntity> newsList;
    private Typeface typeFaceRoboto;

    public NewsAdatpter(Context context, List<News.DataEntity> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty one.
        if(newsList != null){
            return newsList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The font is applied only to newly inflated rows below; recycled rows keep the typeface
        // set when they were created.
        typeFaceRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Medium.ttf");

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
            viewHolder.img = (NetworkImageView) convertView.findViewById(R.id.iv);
            viewHolder.newsTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.newsTime = (TextView) convertView.findViewById(R.id.time);

            viewHolder.newsTitle.setTypeface(typeFaceRoboto);
            viewHolder.newsTime.setTypeface(typeFaceRoboto);

            convertView.setTag(viewHolder);
        }else{
            viewHolder  = (ViewHolder) convertView.getTag();
        }

        // The image URL is built as path, a slash, then filename, e.g. path "/uploads" and
        // filename "a.jpg" give "/uploads/a.jpg". A missing thumbnail, path or filename, or an
        // empty filename, loads a null URL instead, so the row shows the loading drawable rather
        // than an image left over from a recycled row.
        News.DataEntity.ThumbnailEntity thumbnailEntity = newsList.get(position).getThumbnail();

        if(thumbnailEntity != null){
            String imgPath = thumbnailEntity.getPath();
            String imgFilename = thumbnailEntity.getFilename();
            if(imgPath == null || imgFilename == null || imgFilename.equals("")){
                viewHolder.img.setDefaultImageResId(R.drawable.loading);
                viewHolder.img.setErrorImageResId(R.drawable.loading);
                viewHolder.img.setImageUrl(null,
                        VolleyQueueController.getInstance(context).getImageLoader());
            }else{
                final String file_url = imgPath + "/" + imgFilename;
                viewHolder.img.setImageUrl(file_url,
                        VolleyQueueController.getInstance(context).getImageLoader());
            }
        }else{
            viewHolder.img.setDefaultImageResId(R.drawable.loading);
            viewHolder.img.setErrorImageResId(R.drawable.loading);
            viewHolder.img.setImageUrl(null,
                    VolleyQueueController.getInstance(context).getImageLoader());
        }

        // Name and time are set on every call because the view may be recycled from another
        // position.
        viewHolder.newsTitle.setText(newsList.get(position).getName());

        String time = newsList.get(position).getUpdatedAt();

        viewHolder.newsTime.setText(Utils.converTime(time));

        return convertView;
    }

    static class ViewHolder {
        NetworkImageView img;
        TextView newsTitle;
        TextView newsTime;
    }
}
