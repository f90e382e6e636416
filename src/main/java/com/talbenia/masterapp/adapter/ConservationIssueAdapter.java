/*
 * Binds conservation posts into rows of the item_conservation_issue_list layout. Each row loads a
 * thumbnail through the xUtils image loader, shows the title and content in the two typefaces
 * supplied through the setters, and only the first row can offer a share icon. The listener and
 * the typefaces are plain fields that are read during binding or when the icon is clicked, so they
 * can be set after construction.
 */
package com.talbenia.masterapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.domain.ConservationPostItem;
import com.talbenia.masterapp.domain.OnShareIconClickListener;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConservationIssueAdapter extends LvBaseAdapter<ConservationPostItem> {
    private Typeface robbotoBold;
    private Typeface robbotoRegular;
    private OnShareIconClickListener onShareIconClickListener;

    public ConservationIssueAdapter(Context context, List<ConservationPostItem> data) {
        super(context, data, R.layout.item_conservation_issue_list);
    }

    @Override
    public void bindData(final int position, final View parent, ViewHolder viewHolder, final ConservationPostItem data, View convertView) {
        ImageView img = (ImageView) viewHolder.getView(R.id.img_conservation_issue);
        ImageOptions imageOptions = ImageBitmapUtils.getImageOptions();
        // The image URL joins the thumbnail path and filename with a slash, so path "media/issues"
        // and filename "a.jpg" give "media/issues/a.jpg". Every item bound here must return a
        // thumbnail from getThumbnail4Issue.
        x.image().bind(img, data.getThumbnail4Issue().getPath() +
                "/" + data.getThumbnail4Issue().getFilename(), imageOptions);

        TextView txtTitle = (TextView) viewHolder.getView(R.id.tv_title_issue_list);
        TextView txtAbstract = (TextView) viewHolder.getView(R.id.content_conservation_issue);
        txtTitle.setText(data.getTitle());
        txtAbstract.setText(data.getContent());
        // Both typefaces are null until their setters run, and rows bound before that receive null
        // here.
        txtTitle.setTypeface(robbotoBold);
        txtAbstract.setTypeface(robbotoRegular);

        ImageView shareIcon = (ImageView) viewHolder.getView(R.id.share_icon_conservation_issue);
        // The icon appears only at position 0 and only when the share content is non-empty. Every
        // other row sets it GONE explicitly, because a reused row view may still show it from an
        // earlier bind.
        if (position == 0 && !TextUtils.isEmpty(data.getShareContent())) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time rather than at bind time, so a listener
                    // set later still receives clicks, and with none set the click does nothing.
                    // It receives the share content and an image URL that
                    // Utils.getImageUrlFromThumbnail builds from the same thumbnail.
                    if (onShareIconClickListener != null)
                        onShareIconClickListener.onShareIconClick(data.getShareContent(), Utils.getImageUrlFromThumbnail(data.getThumbnail4Issue()));
                }
            });
        } else {
            shareIcon.setVisibility(View.GONE);
        }
    }

    public void setRobbotoBold(Typeface robbotoBold) {
        this.robbotoBold = robbotoBold;
    }

    public void setRobbotoRegular(Typeface robbotoRegular) {
        this.robbotoRegular = robbotoRegular;
    }

    public void setOnShareIconClickListener(OnShareIconClickListener onShareIconClickListener) {
        this.onShareIconClickListener = onShareIconClickListener;
    }
}
