/*
 * Binds conservation topics into rows of conservation_issue_list_item. Each row shows the title in
 * the regular typeface passed to setRobbotoRegular and loads the topic thumbnail through the
 * xUtils image loader when one exists.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.ConservationTopicItem;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConservationIssueListAdapter extends LvBaseAdapter<ConservationTopicItem> {
    private Typeface robbotoRegular;

    public ConservationIssueListAdapter(Context context, List<ConservationTopicItem> data) {
        super(context, data, R.layout.conservation_issue_list_item);
    }

    @Override
    public void bindData(int position, View parent, ViewHolder viewHolder, ConservationTopicItem data, View convertView) {
        TextView txtTitle = (TextView) viewHolder.getView(R.id.title_issue_list_item);
        txtTitle.setText(data.getTitle());
        // This is null until setRobbotoRegular has been called.
        txtTitle.setTypeface(robbotoRegular);
        ImageView img = (ImageView) viewHolder.getView(R.id.img_issue_list_item);

        // Without a thumbnail, the ImageView is cleared and binding stops here.
        if (data.getThumbnail() == null) {
            // Clearing matters because row views can be reused, and a row without a thumbnail
            // could otherwise keep the image of the topic bound before it.
            img.setImageDrawable(null);
            return;
        }
        ImageOptions imageOptions = ImageBitmapUtils.getImageOptions();
        // The URL joins path and filename with a slash, so path "topics" and filename "t.png" load
        // "topics/t.png".
        x.image().bind(img, data.getThumbnail().getPath() +
                "/" + data.getThumbnail().getFilename(), imageOptions);
    }

    public void setRobbotoRegular(Typeface robbotoRegular) {
        this.robbotoRegular = robbotoRegular;
    }
}
