/*
 * Builds one e-coupon row view from the item_ecoupon layout for a given coupon. It fills the title
 * and discount text in the same typeface. It shows or hides the badge, heart and surprise elements
 * from the coupon's fields. It then starts the banner image load through the shared ImageLoader.
 */
package com.talbenia.opmobileadslib.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.Ecoupon;

/**
 * The e-coupon row shown among the related coupons of a restaurant, kiosk or shop: banner,
 * discount badge, title and the surprise ribbon, without the heart.
 */
public class ViewUtil {
    public static View getEcouponView(Context context, Ecoupon ecoupon) {
        View view = View.inflate(context, R.layout.item_ecoupon, null);
        TextView discount = (TextView) view.findViewById(R.id.discount);
        TextView title = (TextView) view.findViewById(R.id.discription);
        discount.setTypeface(FontUtil.getFont(context, 2));
        title.setTypeface(FontUtil.getFont(context, 2));
        title.setText(ecoupon.getTitle());
        // A null or empty discount description hides the whole badge background, not just its
        // text, and the text is set to "" so no stale value shows.
        boolean hasDiscount = ecoupon.getDiscount_description() != null && !ecoupon.getDiscount_description().isEmpty();
        discount.setText(hasDiscount ? ecoupon.getDiscount_description() : "");
        view.findViewById(R.id.discount_bg).setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.heart).setVisibility(View.GONE);
        // The surprise flag switches three views together: both surprise views show and the plain
        // side view hides, or the reverse when the flag is off.
        view.findViewById(R.id.surprise).setVisibility(ecoupon.isSurprise() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.side_surprise).setVisibility(ecoupon.isSurprise() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.side).setVisibility(ecoupon.isSurprise() ? View.GONE : View.VISIBLE);
        // The banner path is joined to the API domain, so it must be relative. The load is
        // asynchronous, and the view returns before the image appears.
        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + ecoupon.getBanner_image(), (ImageView) view.findViewById(R.id.image), OptionUtil.imageOptions);
        return view;
    }
}
