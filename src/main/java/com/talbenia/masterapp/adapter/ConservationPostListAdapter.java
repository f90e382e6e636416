/*
 * Binds conservation posts into the same item_conservation_issue_list layout as
 * ConservationIssueAdapter, but it tolerates posts without a thumbnail. In that case the image
 * view is hidden instead of loaded, and the share click is ignored unless the thumbnail and its
 * path exist. Each bind also shows the divider and sets title and content in the two injected
 * typefaces. The share icon appears only on the first row, and only when share content is present.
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

public class ConservationPostListAdapter extends LvBaseAdapter<ConservationPostItem> {
    private Typeface robbotoBold;
    private Typeface robbotoRegular;
    private OnShareIconClickListener onShareIconClickListener;

    public ConservationPostListAdapter(Context context, List<ConservationPostItem> data) {
        super(context, data, R.layout.item_conservation_issue_list);
    }

    @Override
    public void bindData(final int position, final View parent, ViewHolder viewHolder, final ConservationPostItem data, View convertView) {
        ImageView img = (ImageView) viewHolder.getView(R.id.img_conservation_issue);
        // Visibility is set in both branches so a reused row never keeps the state of the post
        // bound before it. When a thumbnail exists, the URL is its path, then "/", then its
        // filename.
        if (data.getThumbnail4Issue() != null) {
            img.setVisibility(View.VISIBLE);
            ImageOptions imageOptions = ImageBitmapUtils.getImageOptions();
            x.image().bind(img, data.getThumbnail4Issue().getPath() +
                    "/" + data.getThumbnail4Issue().getFilename(), imageOptions);
        } else img.setVisibility(View.GONE);

        TextView txtTitle = (TextView) viewHolder.getView(R.id.tv_title_issue_list);
        TextView txtAbstract = (TextView) viewHolder.getView(R.id.content_conservation_issue);
        View view = viewHolder.getView(R.id.divider_conservation_list);
        // The divider is made visible on every bind, whatever the post contains.
        view.setVisibility(View.VISIBLE);
        txtTitle.setText(data.getTitle());
        txtAbstract.setText(data.getContent());
        txtTitle.setTypeface(robbotoBold);
        txtAbstract.setTypeface(robbotoRegular);

        ImageView shareIcon = (ImageView) viewHolder.getView(R.id.share_icon_conservation_issue);
        // The rule is position 0 with non-empty share content; any other row hides the icon so a
        // reused view does not carry it over.
        if (position == 0 && !TextUtils.isEmpty(data.getShareContent())) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These checks run at click time. With no listener, no thumbnail, or a
                    // thumbnail whose path is null, the click does nothing, so
                    // Utils.getImageUrlFromThumbnail is only reached with a thumbnail that has a
                    // path.
                    if (onShareIconClickListener != null) {
                        if (data.getThumbnail4Issue() != null && data.getThumbnail4Issue().getPath() != null) {
                            onShareIconClickListener.onShareIconClick(data.getShareContent(), Utils.getImageUrlFromThumbnail(data.getThumbnail4Issue()));
                        }
                    }
                }
            });
        } else {
            shareIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Typefaces and the listener take effect on the next bind or click, and rows already on screen
     * keep their current typeface until they are bound again.
     */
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
