/*
 * Backs a list of collected e-coupons, showing only those whose redeemed flag is 0. The
 * constructor filters the collect list once into a separate show list, and getCount, get and
 * getView all index that show list. The full collect list is kept to pick the heart image, and it
 * is handed, with this adapter, to each heart's click listener. Rows are inflated from one coupon
 * layout and reused through a tagged ViewHolder.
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

public class EcouponCollectAdapter extends BaseAdapter {
    private String TAG = "ADS EcouponCollectAdapter";
    private Context mContext;
    /**
     * Full collect list as passed in. It is not filtered, so the membership check in getView also
     * sees redeemed coupons.
     */
    private LinkedList<Ecoupon> mCollectData;
    /**
     * Rows actually shown, in the same order as the collect list. Positions given to getView and
     * get refer to this list, not to the collect list.
     */
    private LinkedList<Ecoupon> mShowData;

    /**
     * The raw LinkedList must hold Ecoupon objects: any other element type fails with a
     * ClassCastException in the loop below, and a null list throws on iteration. Example: redeemed
     * flags 0, 1, 0 give a show list of the first and third coupon.
     */
    public EcouponCollectAdapter(Context mContext, LinkedList collectList) {
        this.mContext = mContext;
        mCollectData = collectList;
        // Only coupons that have not been redeemed are shown
        mShowData = new LinkedList<>();
        for (Ecoupon ecoupon : mCollectData) {
            if (ecoupon.getRedeemed() == 0) {
                mShowData.add(ecoupon);
            }
        }
    }

    @Override
    public int getCount() {
        return mShowData.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so callers read the coupon through get(position)
        // instead.
        return null;
    }

    public Ecoupon get(int position) {
        return mShowData.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ecoupon mInfo = mShowData.get(position);

        // A recycled row still carries the visibility and text of the coupon it showed last. That
        // is why every view touched below is set in both branches of each choice.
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

        // Surprise coupons swap the normal side image for the surprise side and label, and they
        // never show the heart. Normal coupons show the heart only when isKeep is false.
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

        // A null or empty discount text hides its background and clears the label, so a reused row
        // shows no stale discount.
        if (mInfo.getDiscount_description() == null || mInfo.getDiscount_description().equals("")) {
            viewHolder.discount_bg.setVisibility(View.GONE);
            viewHolder.discount.setText("");
        } else {
            viewHolder.discount_bg.setVisibility(View.VISIBLE);
            viewHolder.discount.setText(mInfo.getDiscount_description());
        }

        viewHolder.discription.setText(mInfo.getTitle());

        // This sets the image only, since visibility was decided above. A coupon that
        // EcouponUtil.hasEcoupon finds in the collect list gets heart_fill; any other gets
        // heart_fill_copy.
        boolean isKeep = EcouponUtil.hasEcoupon(mCollectData, mInfo);
        if (isKeep) {
            viewHolder.heart.setImageResource(R.drawable.heart_fill);
        } else {
            viewHolder.heart.setImageResource(R.drawable.heart_fill_copy);
        }

        // Absolute URLs are used as-is, relative paths are prefixed with the API domain
        String imageUrl = "";
        if (mInfo.getBanner_image() != null && (mInfo.getBanner_image().startsWith("http://") || mInfo.getBanner_image().startsWith("https://"))) {
            imageUrl = mInfo.getBanner_image();
        } else {
            imageUrl = ApiUtil.getDomain() + mInfo.getBanner_image();
        }

        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.icon, OptionUtil.imageOptions);
        // A new listener is built on every bind so it holds this row's coupon, not the one a
        // recycled view showed before.
        viewHolder.heart.setOnClickListener(new EcouponCollectListenner(this, mCollectData, mInfo));

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById and the font setup run only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView icon, discount_bg, heart, side, side_surprise;
        TextView discount, discription, surprise;
    }
}
