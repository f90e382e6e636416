/*
 * Shows a feature screen with three FeatureView groups (promotion, e-coupon, dining), each
 * labelled from a string resource and given the same three-item FeatureInfo list built in
 * onCreateView. Only the promotion group is handled on click. That click builds a
 * PromotionDetailFragment and passes it to the inherited fragment listener with the
 * TO_PROMOTION_DETAIL event, and the navigation controller then shows it.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.PromotionListAdapter;
import com.talbenia.opmobileadslib.domain.FeatureInfo;
import com.talbenia.opmobileadslib.view.FeatureView;
import com.talbenia.opsharedlib.fragment.BaseFragment;

import java.util.ArrayList;

public class FeatureFragment extends BaseFragment implements View.OnClickListener {

    String TAG = "ADS";
    private View rootView;
    private FeatureView promotionGroup, ecouponGroup, diningGroup;
    private ListView mListView;
    private PromotionListAdapter mAapter;
    private ArrayList mList;
    private ArrayList<FeatureInfo> promotionInfos;

    public FeatureFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feature, container, false);
        promotionGroup = (FeatureView)rootView.findViewById(R.id.feature_promotion);
        ecouponGroup = (FeatureView)rootView.findViewById(R.id.feature_ecoupon);
        diningGroup = (FeatureView)rootView.findViewById(R.id.feature_dinding);

        promotionGroup.setCategory(getResources().getString(R.string.MA_PROMOTION));
        ecouponGroup.setCategory(getResources().getString(R.string.MA_ECOUPON));
        diningGroup.setCategory(getResources().getString(R.string.MA_DINING));

        promotionInfos = new ArrayList<FeatureInfo>();
        promotionInfos.add(new FeatureInfo("http://www.harbourworld.example/images/common/whats-new/news/gift-voucher-1.jpg",
                "HARBOUR WORLD SUMMER SPLASH1 ", "Promotion Until: 2015.07.25"));
        promotionInfos.add(new FeatureInfo("http://www.harbourworld.example/images/common/whats-new/news/gift-voucher-2.jpg",
                "HARBOUR WORLD SUMMER SPLASH2 ", "Promotion Until: 2015.07.26"));
        promotionInfos.add(new FeatureInfo("http://www.harbourworld.example/images/common/whats-new/news/gift-voucher-5.jpg",
                "HARBOUR WORLD SUMMER SPLASH3 ", "Promotion Until: 2015.07.27"));

        // One promotionInfos instance goes to all three groups; no separate e-coupon or dining
        // data is built here.
        promotionGroup.setList(promotionInfos);
        ecouponGroup.setList(promotionInfos);
        diningGroup.setList(promotionInfos);

        // Only the promotion group gets this fragment as its click listener, so onClick receives
        // clicks from that group alone.
        promotionGroup.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG + " FeatureFragment", "onClick");

        if (v.getId() == R.id.feature_promotion) {
            // The current item indexes promotionInfos, so it must stay within 0 to 2 for these
            // three entries, or get throws IndexOutOfBoundsException.
            int pos = promotionGroup.getCurrentItem();
            FeatureInfo fi = promotionInfos.get(pos);
            // After onDetach has cleared mListener, clicks stop here without navigating.
            if (mListener == null)
                return;

            // The new fragment is passed as the first argument of onFragmentInteraction, and the
            // controller shows that non-null fragment as given. It therefore carries only the
            // listener set here, not a title-bar listener.
            PromotionDetailFragment fragment = new PromotionDetailFragment();
            fragment.setFragmentListener(mListener);

            mListener.onFragmentInteraction(fragment, FragmentNavigationController.TO_PROMOTION_DETAIL,
                    null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public int getTopVieGroupID() {
        return 0;
    }

}
