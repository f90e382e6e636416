/*
 * Shows one menu category. The title bar shows the category name and a back button, the first
 * banner whose type matches the category sits above the list as a header, and the category's items
 * fill the list. setRestaurantMenuCategory must be called before the view is created, because
 * onCreateView reads the category.
 */
package com.talbenia.opmobileadslib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.adapter.RestaurantMenuItemListAdapter;
import com.talbenia.opmobileadslib.domain.RestaurantMenuBanner;
import com.talbenia.opmobileadslib.domain.RestaurantMenuCategory;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

/**
 * Detail of a set ("S") or drink ("D") menu category: its banner above its items.
 */
public class RestaurantSetDetailFragment extends AdsBaseFragment {
    private String TAG = "ADS RestaurantSetDetail";
    private RestaurantMenuCategory mCategory;

    public void setRestaurantMenuCategory(RestaurantMenuCategory category) {
        mCategory = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_restaurant_menu, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.mListView);
        title = mCategory.getItem_category();
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        offsetViewForStatusBar(rootView);

        // Any menu_ind other than "S" counts as drink. "S" picks banners typed "set", while "D" or
        // any other value picks "drink".
        String type = mCategory.getMenu_ind().equals("S") ? "set" : "drink";
        if (mCategory.getBanner_images() != null) {
            for (RestaurantMenuBanner banner : mCategory.getBanner_images()) {
                if (type.equals(banner.getImage_type())) {
                    ImageView image = new ImageView(getActivity());
                    image.setAdjustViewBounds(true);
                    // Banner paths always get the API domain in front.
                    ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + banner.getBanner_image(), image, OptionUtil.imageOptions);
                    // The header is added before setAdapter, which older Android versions require,
                    // and with isSelectable false so it takes no clicks.
                    listView.addHeaderView(image, null, false);
                    // Only the first matching banner is shown.
                    break;
                }
            }
        }
        listView.setAdapter(new RestaurantMenuItemListAdapter(getActivity(), mCategory.getItems(), null));
        return rootView;
    }
}
