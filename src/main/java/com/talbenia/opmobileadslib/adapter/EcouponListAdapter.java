/*
 * Backs the main e-coupon list and search results with every coupon it is given, unfiltered. Data
 * comes either from the four-argument constructor or from setListData, which also reloads the
 * collect list from Settings. The context-only constructor leaves the data null, which getCount
 * reports as zero rows. getView binds a reused row and decides the heart last: it is hidden in
 * search mode, and otherwise its image reflects whether the coupon is in the collect list.
 */
package com.talbenia.opmobileadslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.listener.EcouponListListenner;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressWarnings("rawtypes")
public class EcouponListAdapter extends BaseAdapter {
    private String TAG = "ADS EcouponListAdapter";
    private Context mContext;
    /**
     * When true, getView hides the heart on every row.
     */
    private boolean isSearch;
    private ArrayList<Ecoupon> mListData;
    private LinkedList<Ecoupon> mCollectData;

    public EcouponListAdapter(Context context) {
        mContext = context;
    }

    public EcouponListAdapter(Context context, ArrayList listData, LinkedList collectList, boolean isSearch) {
        this.mContext = context;
        this.mListData = listData;
        this.mCollectData = collectList;
        this.isSearch = isSearch;
    }

    /**
     * Swaps the data without notifying the list, so the caller must call notifyDataSetChanged for
     * the change to appear. The collect list is re-read from Settings here and can differ from the
     * one passed to the constructor.
     */
    public void setListData(ArrayList listData, boolean isSearch) {
        this.mListData = listData;
        this.mCollectData = Settings.getCollectList();
        this.isSearch = isSearch;
    }

    @Override
    public int getCount() {
        // Null data, as left by the context-only constructor, counts as an empty list.
        if (mListData != null) {
            return mListData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int arg0) {
        // An out-of-range position or null data is caught and turned into a null result instead of
        // an exception.
        try {
            return mListData.get(arg0);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Ecoupon mInfo = mListData.get(position);

        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_ecoupon, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.discount_bg = (ImageView) convertView.findViewById(R.id.discount_bg);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.discount);
            viewHolder.discription = (TextView) convertView.findViewById(R.id.discription);
            viewHolder.surprise = (TextView) convertView.findViewById(R.id.surprise);
            viewHolder.heart = (ImageView) convertView.findViewById(R.id.heart);
            viewHolder.side = (ImageView) convertView.findViewById(R.id.side);
            viewHolder.side_surprise = (ImageView) convertView.findViewById(R.id.side_surprise);

            viewHolder.discount.setTypeface(FontUtil.getFont(mContext, 2));
            viewHolder.discription.setTypeface(FontUtil.getFont(mContext, 2));
            // This adapter also applies the font to the surprise label, which the collect and
            // redeemed adapters leave at the layout's font.
            viewHolder.surprise.setTypeface(FontUtil.getFont(mContext, 2));

            convertView.setTag(viewHolder);
        }

        // The surprise and normal layout rule matches the other coupon adapters. For normal
        // coupons, though, the heart visibility chosen here is replaced by the block at the end of
        // getView.
        if (mInfo.isSurprise()) {
            viewHolder.side.setVisibility(View.GONE);
            viewHolder.heart.setVisibility(View.GONE);
            viewHolder.surprise.setVisibility(View.VISIBLE);
            viewHolder.side_surprise.setVisibility(View.VISIBLE);

        } else {
            viewHolder.surprise.setVisibility(View.GONE);
            viewHolder.side_surprise.setVisibility(View.GONE);
            viewHolder.side.setVisibility(View.VISIBLE);

            if (mInfo.isKeep()) {
                viewHolder.heart.setVisibility(View.GONE);
            } else {
                viewHolder.heart.setVisibility(View.VISIBLE);
            }
        }

        if (mInfo.getDiscount_description() == null || mInfo.getDiscount_description().equals("")) {
            viewHolder.discount_bg.setVisibility(View.GONE);
            viewHolder.discount.setText("");
        } else {
            viewHolder.discount_bg.setVisibility(View.VISIBLE);
            viewHolder.discount.setText(mInfo.getDiscount_description());
        }

        viewHolder.discription.setText(mInfo.getTitle());

        // The banner path is always appended to ApiUtil.getDomain(), with no check for an absolute
        // URL.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + mInfo.getBanner_image(), viewHolder.icon, OptionUtil.imageOptions);
        // Built on each bind so a click acts on this row's coupon, using whichever collect list
        // the adapter holds at bind time.
        viewHolder.heart.setOnClickListener(new EcouponListListenner(mContext, mCollectData, mInfo));

        // Search results never show the heart; otherwise it reflects whether the coupon is collected
        if (isSearch) {
            viewHolder.heart.setVisibility(View.GONE);
        } else if (!mInfo.isSurprise() && EcouponUtil.hasEcoupon(mCollectData, mInfo)) {
            // Example: a normal coupon that EcouponUtil.hasEcoupon finds in the collect list shows
            // heart_fill. A normal coupon it does not find falls to the next branch and shows
            // heart_fill_copy. Surprise coupons match neither branch and keep the GONE set
            // earlier.
            viewHolder.heart.setVisibility(View.VISIBLE);
            viewHolder.heart.setImageResource(R.drawable.heart_fill);
        } else if (!mInfo.isSurprise()) {
            viewHolder.heart.setVisibility(View.VISIBLE);
            viewHolder.heart.setImageResource(R.drawable.heart_fill_copy);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so lookups and fonts are set up once per inflated row.
     */
    static class ViewHolder {
        ImageView icon, discount_bg, heart, side, side_surprise;
        TextView discount, discription, surprise;
    }
}
