/*
 * A custom view for one menu category, with a header and a collapsible list of item rows.
 * setItemListData binds a RestaurantMenuCategory: it fills the name and the item count, rebuilds
 * the rows, maps banner images by type, then sets the header and the row mode according to the
 * menu indicator. For "M" categories, tapping showmore toggles the rows open or closed, and the
 * open flag is written back into the category so a later bind restores it. For any other
 * indicator, rows stay hidden and taps are forwarded to OnSubListItemClickListener.OnSetClick. Row
 * clicks reach OnMenuClick only for "M" categories.
 */
package com.talbenia.opmobileadslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.domain.RestaurantMenu;
import com.talbenia.opmobileadslib.domain.RestaurantMenuBanner;
import com.talbenia.opmobileadslib.domain.RestaurantMenuCategory;
import com.talbenia.opmobileadslib.util.ApiUtil;
import com.talbenia.opmobileadslib.util.OptionUtil;

import java.util.HashMap;

public class RestaurantMenuItem extends LinearLayout implements View.OnClickListener {
    private RelativeLayout top;
    private ImageView image;
    private TextView category;
    private RelativeLayout showmore;
    private TextView name;
    private TextView num;
    private ImageView more;
    private LinearLayout itemList;

    /**
     * Mirrors whether itemList is expanded. onClick reads it to decide whether to show or hide the
     * list.
     */
    private boolean isShowItem = true;

    private ListAdapter mAdapter;

    private Context context;

    private RestaurantMenuCategory itemListData;
    private HashMap<String, String> banner_images;
    /**
     * Maps a feature icon id to an image path. It must be set through setFeature before
     * setItemListData, because the rows and their icons are built during that call.
     */
    private HashMap<String, String> featureMap;

    public OnSubListItemClickListener onSubListItemClickListener;

    String TAG = "ADS RestaurantMenuItem";

    public RestaurantMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before initView, so the findViewById lookups there
        // can find the children.
        LayoutInflater.from(context).inflate(R.layout.item_restaurant_menu, this, true);
        this.context = context;
        initView();
    }

    public void setOnSubListItemClickListener(OnSubListItemClickListener onSubListItemClickListener) {
        this.onSubListItemClickListener = onSubListItemClickListener;
    }

    public RestaurantMenuItem(Context context) {
        // Delegates with null attributes, so inflation and initView still run.
        this(context, null);
        this.context = context;
    }

    private void initView() {
        top = (RelativeLayout) this.findViewById(R.id.top);
        image = (ImageView) this.findViewById(R.id.image);
        category = (TextView) this.findViewById(R.id.category);
        showmore = (RelativeLayout) this.findViewById(R.id.showmore);
        name = (TextView) this.findViewById(R.id.name);
        num = (TextView) this.findViewById(R.id.num);
        more = (ImageView) this.findViewById(R.id.more);
        itemList = (LinearLayout) this.findViewById(R.id.itemList);
        showmore.setOnClickListener(this);
        // item all hide
        hideList();
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        if (isShowItem) {
            hideList();
        } else {
            showList();
        }
    }

    public void showList() {
        isShowItem = true;
        if (itemListData != null) {
            // Saving the state on the data object lets initItem reopen the list when the same
            // category is bound again.
            itemListData.setMenuopen(true);
        }
        more.setImageResource(R.drawable.arrow_up);
        itemList.setVisibility(View.VISIBLE);
    }

    public void hideList() {
        isShowItem = false;
        if (itemListData != null) {
            itemListData.setMenuopen(false);
        }
        more.setImageResource(R.drawable.arrow_down);
        itemList.setVisibility(View.GONE);
    }

    public void initItem() {
        // Only "M" categories restore an open or closed state. For other indicators, itemList
        // stays hidden.
        if (!itemListData.getMenu_ind().equals("M")) {
            itemList.setVisibility(View.GONE);
            return;
        }
        // initList has just made the rows visible. This call re-applies the saved state and also
        // replaces the arrow that initCategory set, so the arrow shown afterwards comes from
        // showList or hideList.
        if (itemListData.isMenuopen()) {
            showList();
        } else {
            hideList();
        }
    }

    public void showTop() {
        top.setVisibility(View.VISIBLE);
    }

    public void hideTop() {
        top.setVisibility(View.GONE);
    }

    public void setItemListData(RestaurantMenuCategory itemListData) {
        Log.i(TAG, "setItemListData()");
        this.itemListData = itemListData;

        // Bind steps run in a fixed order: count, rows, banner map, header, click mode, open
        // state. initTop reads banner_images, and initItem must run after initList so that its
        // visibility decision wins.
        name.setText(itemListData.getItem_category());

        // The plural label is used only for more than one item. For example, 3 items gives "3 "
        // plus MA_ITEMS, one item gives "1 " plus MA_ITEM, and a null or empty list gives "0 "
        // plus MA_ITEM.
        if (itemListData.getItems() != null && itemListData.getItems().size() > 1) {
            num.setText(itemListData.getItems().size() + " " + getResources().getString(R.string.MA_ITEMS));
        } else if (itemListData.getItems() != null && itemListData.getItems().size() == 1) {
            num.setText("1" + " " + getResources().getString(R.string.MA_ITEM));
        } else {
            num.setText("0" + " " + getResources().getString(R.string.MA_ITEM));
        }

        initList();

        //top
        banner_images = new HashMap<String, String>();
        for (RestaurantMenuBanner menuBanner : itemListData.getBanner_images()) {
            banner_images.put(menuBanner.getImage_type(), menuBanner.getBanner_image());
        }
        initTop();
        initCategory();
        initItem();

    }

    public void setFeature(HashMap<String, String> feature) {
        this.featureMap = feature;

    }

    private void initCategory() {
        Log.i(TAG, "initCategory() " + itemListData.getMenu_ind());
        if (itemListData.getMenu_ind().equals("M")) {
            Log.i(TAG, "setCategory() normal");
            num.setVisibility(View.VISIBLE);
            more.setImageResource(R.drawable.arrow_down);
            // Each bind sets a new showmore listener. This restores the toggle in case an earlier
            // non-"M" bind replaced it.
            showmore.setOnClickListener(this);
        } else {
            //SET / Drink
            Log.i(TAG, "setCategory() set/drink");
            num.setVisibility(View.GONE);
            more.setImageResource(R.drawable.arrow_right);
            // For set and drink categories, the header opens the whole category through the
            // listener instead of expanding rows.
            showmore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onSubListItemClickListener != null) {
                        // The category is read from the field when the click happens, so a rebind
                        // changes what is passed.
                        onSubListItemClickListener.OnSetClick(v, RestaurantMenuItem.this.itemListData);
                    }
                }
            });
        }
    }

    private void initTop() {
        Log.i(TAG, "initTop() " + itemListData.getMenu_ind());
        // The banner path depends on the indicator: "M" uses "alacarte", "S" uses "set" and "D"
        // uses "drink". Any other indicator keeps the empty string and the category text
        // unchanged. The result is appended to ApiUtil.getDomain().
        String banner = "";
        if (itemListData.getMenu_ind().equals("M")) {
            banner = banner_images.get("alacarte");
            category.setText(R.string.MA_ALACARTE);
        } else if (itemListData.getMenu_ind().equals("S")) {
            banner = banner_images.get("set");
            category.setText(R.string.MA_SET);
        } else if (itemListData.getMenu_ind().equals("D")) {
            banner = banner_images.get("drink");
            category.setText(R.string.MA_DRINK);
        }

        ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + banner, image,
                OptionUtil.imageOptions);

    }

    private void initList() {
        Log.i(TAG, "initList() " + (itemListData.getItems() != null ? itemListData.getItems().size() : 0));
        // Old rows are removed first so that rebinding doesn't stack duplicates.
        itemList.removeAllViews();
        if (itemListData.getItems() == null || itemListData.getItems().size() == 0) {
            itemList.setVisibility(View.GONE);
            return;
        }

        itemList.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemListData.getItems().size(); i++) {
            itemList.addView(getView(i));
        }
    }


    private void showListAllItem(LinearLayout item_list) {
    }

    /**
     * Builds one row for item i.
     */
    private View getView(int i) {
        final RestaurantMenu mInfo = itemListData.getItems().get(i);
        View convertView = View.inflate(context, R.layout.item_restaurant_menu_list, null);
        ImageView itemImage = (ImageView) convertView.findViewById(R.id.image);
        TextView itemName = (TextView) convertView.findViewById(R.id.name);
        LinearLayout iconlist = (LinearLayout) convertView.findViewById(R.id.icons);
        itemName.setText(mInfo.getItem_caption());

        // set icon
        iconlist.removeAllViews();
        // Icons are added only when a feature map is present. Features whose icon id is not in the
        // map are skipped.
        if (this.featureMap != null) {
            for (RestaurantMenu.Feature feature : mInfo.getFeatures()) {
                String iconpath = featureMap.get(feature.getFeature_food_icon_id());
                if (iconpath != null) {
                    ImageView imageview = new ImageView(context);
                    // The dimension is applied as both minimum and maximum width and height, so
                    // each icon is held to one square size.
                    int width = (int) context.getResources().getDimension(R.dimen.normal_14dp);
                    imageview.setMinimumWidth(width);
                    imageview.setMaxWidth(width);
                    imageview.setMaxHeight(width);
                    imageview.setMinimumHeight(width);
                    ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + iconpath, imageview,
                            OptionUtil.imageOptions);
                    iconlist.addView(imageview);
                }
            }
        }
        // A null or empty image path hides the thumbnail instead of loading the bare domain.
        if (mInfo.getItem_image() != null && !mInfo.getItem_image().equals("")) {
            itemImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ApiUtil.getDomain() + mInfo.getItem_image(), itemImage,
                    OptionUtil.imageOptions);
        } else {
            itemImage.setVisibility(View.GONE);
        }
        // set on item click
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The indicator is checked when the click happens, so rows forward clicks only
                // while the bound category is "M".
                if (onSubListItemClickListener != null && itemListData.getMenu_ind().equals("M")) {
                    onSubListItemClickListener.OnMenuClick(v, mInfo);
                }
            }
        });
        return convertView;
    }

    public interface OnSubListItemClickListener {
        public void OnMenuClick(View view, RestaurantMenu mInfo);

        public void OnSetClick(View view, RestaurantMenuCategory item);

    }
}
