/*
 * Backs a list of redeemed e-coupons, picked from a full coupon list rather than from the collect
 * list. The constructor copies into a show list every coupon whose redeemed flag is 1, and
 * getCount, get and getView index that list. Binding matches the collect adapter: surprise or
 * normal layout, discount label, title, and a heart image chosen by membership in the collect
 * list. Heart clicks go to a listener given this adapter, the collect list and the coupon.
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
import com.talbenia.opmobileadslib.domain.Ecoupon;
import com.talbenia.opmobileadslib.listener.EcouponCollectListenner;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opmobileadslib.util.FontUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.LinkedList;
import java.util.List;

public class EcouponRedeemedAdapter extends BaseAdapter {
    private String TAG = "ADS EcouponRedeemedAdapter";
    private Context mContext;
    /**
     * Source of the shown rows. It may be null, which leaves nothing to show.
     */
    private List<Ecoupon> mAllData;
    /**
     * Used only for the heart image check and the click listener, never for choosing rows.
     */
    private LinkedList<Ecoupon> mCollectData;
    private LinkedList<Ecoupon> mShowData;

    /**
     * Example: redeemed flags 1, 0, 1 in allList give two rows, the first and third coupon.
     * Filtering happens once here, so adding to or removing from allList later does not change the
     * rows.
     */
    public EcouponRedeemedAdapter(Context mContext, LinkedList collectList, List allList) {
        this.mContext = mContext;
        this.mCollectData = collectList;
        this.mAllData = allList;

        mShowData = new LinkedList<>();

        // Only redeemed coupons are shown
        if (mAllData != null) {
            for (Ecoupon ecoupon : mAllData) {
                if (ecoupon.getRedeemed() == 1) {
                    mShowData.add(ecoupon);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mShowData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read the coupon through get(position).
        return null;
    }

    public Ecoupon get(int position) {
        return mShowData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ecoupon mInfo = mShowData.get(position);

        // A recycled row keeps the state of the coupon it showed last, so each view below is set
        // in both branches of every choice.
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

            convertView.setTag(viewHolder);
        }

        // Surprise coupons show the surprise side and label and hide the heart. Normal coupons
        // show the heart only when isKeep is false.
        if (mInfo.isSurprise()) { //Surprise
            viewHolder.side.setVisibility(View.GONE);
            viewHolder.surprise.setVisibility(View.VISIBLE);
            viewHolder.side_surprise.setVisibility(View.VISIBLE);
            viewHolder.heart.setVisibility(View.GONE);
        } else { //Normal
            viewHolder.surprise.setVisibility(View.GONE);
            viewHolder.side_surprise.setVisibility(View.GONE);
            viewHolder.side.setVisibility(View.VISIBLE);

            if (mInfo.isKeep()) { //Keep
                viewHolder.heart.setVisibility(View.GONE);
            } else { //Not Keep
                viewHolder.heart.setVisibility(View.VISIBLE);
            }
        }

        // A null or empty discount hides its background and clears the text so no stale value
        // remains on a reused row.
        if (mInfo.getDiscount_description() == null || mInfo.getDiscount_description().equals("")) {
            viewHolder.discount_bg.setVisibility(View.GONE);
            viewHolder.discount.setText("");
        } else {
            viewHolder.discount_bg.setVisibility(View.VISIBLE);
            viewHolder.discount.setText(mInfo.getDiscount_description());
        }

        viewHolder.discription.setText(mInfo.getTitle());

        // This picks the image only: heart_fill when the coupon is found in the collect list,
        // heart_fill_copy otherwise.
        boolean isKeep = EcouponUtil.hasEcoupon(mCollectData, mInfo);
        if (isKeep) {
            viewHolder.heart.setImageResource(R.drawable.heart_fill);
        } else {
            viewHolder.heart.setImageResource(R.drawable.heart_fill_copy);
        }

        // Unlike the collect adapter, this appends the banner path to ApiUtil.getDomain() without
        // checking for an absolute URL.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + mInfo.getBanner_image(), viewHolder.icon, OptionUtil.imageOptions);
        // A new listener per bind ties the click to this row's current coupon.
        viewHolder.heart.setOnClickListener(new EcouponCollectListenner(this, mCollectData, mInfo));

        return convertView;
    }

    /**
     * Caches the row's child views so lookups and fonts are set up once per inflated row.
     */
    static class ViewHolder {
        ImageView icon, discount_bg, side, heart, side_surprise;
        TextView discount, discription, surprise;
    }
}
