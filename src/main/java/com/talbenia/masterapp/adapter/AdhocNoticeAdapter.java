/*
 * Feeds a list view with notice rows, each showing a title, body text and optional image in the
 * language returned by Utils.getDefaultLangStr(). setNotices swaps the backing list and triggers a
 * redraw. Until it is called, the count is zero. getView reuses a recycled row when one is passed
 * in, fills its three views and hides the image when the notice has no image URL for that
 * language.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.model.AdhocNotice;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.util.List;

public class AdhocNoticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created once from the context and used only when getView has no recycled row to reuse.
     */
    private LayoutInflater pInflater;

    private List<AdhocNotice> notices;

    public AdhocNoticeAdapter(Context context){
        this.context = context;
        pInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before setNotices is called.
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end of the list return null instead of throwing.
        return (notices != null && notices.size() > position) ? notices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when setNotices
        // supplies a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = pInflater.inflate(R.layout.item_adhoc_notice, parent, false);
        }
        TextView tv_title = (TextView)convertView.findViewById(R.id.id_tv_title);
        NetworkImageView img = (NetworkImageView)convertView.findViewById(R.id.id_iv_image);
        TextView tv_content = (TextView)convertView.findViewById(R.id.id_tv_content);

        AdhocNotice item = notices.get(position);

        String lang = Utils.getDefaultLangStr();
        String imgUrl = null;

        // Any failure while resolving the localized title (a missing title or language) clears the
        // field, so a recycled row never keeps the previous notice's text.
        try{
            tv_title.setText(item.getTitle().getLanguage(Utils.getDefaultLangStr()));
        }catch (Throwable t){
            tv_title.setText(null);
        }

        try{
            tv_content.setText(item.getDescription().getLanguage(Utils.getDefaultLangStr()));
        }catch (Throwable t){
            tv_content.setText(null);
        }

        // The image view is shown only when the notice has an image for the language and that
        // image has a non-null URL. Otherwise it is set to GONE, so the row takes up no image
        // space.
        imgUrl = item.getImage(Utils.getDefaultLangStr())!=null?item.getImage(Utils.getDefaultLangStr()).getUrl():null;
        if (imgUrl != null) {
            img.setImageUrl(item.getImage(Utils.getDefaultLangStr()).getUrl(), VolleyQueueController.getInstance(context).getImageLoader());
            img.setVisibility(View.VISIBLE);
        }else {
            img.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<AdhocNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<AdhocNotice> notices) {
        this.notices = notices;
        // Makes the list call getCount and getView again against the new list.
        this.notifyDataSetChanged();
    }
}
