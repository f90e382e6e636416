/*
 * Styles attraction-category filter widgets from a list of AttractionTypeBean entries. Each method
 * finds the entry whose id matches a type string, then fills a label with its localized name and a
 * NetworkImageView with its icon through the shared Volley image loader. The ALL id gets its own
 * icon handling in both methods.
 */
package com.talbenia.masterapp.domain;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.model.AttractionTypeBean;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class AttractionCategory {

    public Context mContext;

    /**
     * Sentinel type id: a bean whose id equals it is treated as the select-everything entry.
     */
    public static final String ALL = "attraction_type_id_all";
    List<AttractionTypeBean> mTypes;

    /**
     * Copies the entries into a new ArrayList, so later changes to the caller's list do not affect
     * lookups; a null list throws from addAll.
     */
    public AttractionCategory(Context context, List<AttractionTypeBean> types) {
        mContext = context;
        mTypes = new ArrayList<>();
        mTypes.addAll(types);
    }

    /**
     * Applies the highlighted style to a filter button. A null type leaves the button untouched,
     * and a type that matches nothing leaves the text as it was. Default and error images are set
     * first, so a cleared or failed URL still shows the white star.
     */
    public void setBtnFilterStyle(LinearLayout btnFilter, String type) {
        if (type == null) return;
        TextView txt = (TextView) btnFilter.findViewById(R.id.id_filter_text);
        NetworkImageView icon = (NetworkImageView) btnFilter.findViewById(R.id.id_filter_icon_highlighted);
        icon.setErrorImageResId(R.drawable.icon_white_star_filter);
        icon.setDefaultImageResId(R.drawable.icon_white_star_filter);

        for (AttractionTypeBean t : mTypes) {
            // Ids match case-insensitively, and if several beans match, the last one's values win.
            if (t.get_id().toString().equalsIgnoreCase(type)) {
                if (ALL.equalsIgnoreCase(type)) {
                    icon.setImageUrl(null, VolleyQueueController.getInstance(mContext).getImageLoader());
                } else {
                    try {
                        icon.setImageUrl(t.getIconHighlighted().getUrl(), VolleyQueueController.getInstance(mContext).getImageLoader());
                    } catch (Exception e) {
                        icon.setImageUrl(null, VolleyQueueController.getInstance(mContext).getImageLoader());
                    }
                }

                Log.d("Filter setBtnFilter", t.get_id().toString());
                Log.d("Filter setBtnFilter", t.getName().getTc());
                // "cn" selects the Sc name, "zh" the Tc name, and any other language falls back to
                // English.
                switch (Utils.getDefaultLangStr()) {
                    case "cn":
                        txt.setText(t.getName().getSc());
                        break;
                    case "zh":
                        txt.setText(t.getName().getTc());
                        break;
                    default:
                        txt.setText(t.getName().getEn());
                        break;
                }
            }
        }

    }

    /**
     * Sets checked or unchecked row styling for one type; INVISIBLE hides the check mark but keeps
     * its space, so row layout does not shift.
     */
    public void setCategoryListItemStyle(TextView txt, NetworkImageView icon, ImageView check, String type, boolean isChecked) {
        if (type == null) return;
        txt.setSelected(isChecked);
        check.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

        for (AttractionTypeBean t : mTypes) {
            Log.d("Filter", t.get_id().toString());
            Log.d("Filter", t.getName().getTc());
            if (t.get_id().toString().equalsIgnoreCase(type)) {
                txt.setText(t.getName().getLanguage(Utils.getDefaultLangStr()));
                // Checked rows get the selected icon and others the normal one; any exception,
                // such as a missing icon, is swallowed and the previous image stays.
                try {
                    icon.setImageUrl(((isChecked) ? t.getIconSelected() : t.getIconNormal()).getUrl(), VolleyQueueController.getInstance(mContext).getImageLoader());
                } catch (Exception e) {
                }
            }
        }


        if (ALL.equalsIgnoreCase(type)) {
            icon.setBackgroundResource((isChecked) ? R.drawable.icon_blue_star : R.drawable.icon_black_star_nor);
        }

    }
}
