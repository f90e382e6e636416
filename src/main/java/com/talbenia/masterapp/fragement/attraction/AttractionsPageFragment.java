/*
 * Shows a list of attractions split into two areas picked by a radio group, then narrowed by a
 * category picked from a dropdown child fragment. onCreateView builds the header and list once and
 * requests the page data. On success the callback sorts attractions into waterfront and summit
 * lists, builds the category list with a local "all" entry first, and calls
 * initDataAfterNetworkSuccess to set the banner, radio state and filter button. Each later change
 * of area or category reruns filterAttractionListDataAndListView, which rebuilds
 * mCurrentAttractionList and hands it to the adapter. A failed request opens a retry dialog that
 * either requests again or sends a HOME event to the listener.
 */
package com.talbenia.masterapp.fragement.attraction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.masterapp.adapter.AttractionPageAdapter;
import com.talbenia.masterapp.domain.AttractionCategory;
import com.talbenia.masterapp.domain.AttractionPageData;
import com.talbenia.masterapp.fragement.BaseCategoryListDialogFragment;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.model.AttractionTypeBean;
import com.talbenia.masterapp.model.OPNameBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass. Use the {@link AttractionsPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class AttractionsPageFragment extends BaseFragment {

    /**
     * Tag under which the category dropdown is added to the child fragment manager.
     */
    private static final String TAG_ATTRACTIONS_CATEGORY_LIST_FRAGMENT = "attractionsCategoryListFragmentTag";
    /**
     * Area keys are matched case-insensitively against each attraction's entity region.
     * mCheckedArea is only ever assigned one of these two constants, so the == checks on it
     * elsewhere match by reference.
     */
    private static final String WATERFRONT = "waterfront";
    private static final String SUMMIT = "summit";
    private static final String TAG = "Tag_AttractionsPagrFragment";

    /**
     * Set by newInstance and set again in onAttach, so after onAttach it is the attached context.
     */
    private Context mContext;

    private ListView listview_attractionpage;
    private View headViewListView;
    private NetworkImageView network_img_title_attractionpage;
    private RadioGroup radiogroup_attractionpage;

    /**
     * Assigned in onAttach; initView reads it, which relies on onAttach running before
     * onCreateView.
     */
    private Resources mResources;

    private OPProgressHUD progressHUD;

    private RadioButton radio_button_waterfront;
    private RadioButton radio_button_summit;
    private LinearLayout btn_filter;

    /**
     * The same list instance is cleared and refilled on every filter pass and then given to the
     * adapter.
     */
    private List<AttractionBean> mCurrentAttractionList = new ArrayList<AttractionBean>();
    /**
     * Both area lists are replaced with new lists on each successful response.
     */
    private List<AttractionBean> mSummitAttractionList = new ArrayList<AttractionBean>();
    private List<AttractionBean> mWaterfrontAttractionList = new ArrayList<AttractionBean>();

    private AttractionPageAdapter attractionPageAdapter;
    private View rootView;
    /**
     * Data from the last successful response; null until the first success.
     */
    private AttractionPageData.DataBean mAttractionData;
    private ImageView ivBanner;
    /**
     * Defaults to waterfront, so the first load shows the waterfront list.
     */
    private String mCheckedArea = WATERFRONT;
    private ApiImpl mApiImpl;
    /**
     * The id "attraction_type_id_all" means no category filter; it matches the id of the local
     * entry built in onSuccess.
     */
    private String mSelectedCategoryId;
    private List<String> mValidRadioGroupString;
    private AttractionCategory mAttractionCategory;
    /**
     * Local "all" entry followed by the server's types; null until the first successful response.
     */
    private List<AttractionTypeBean> categorys;
    private AttractionsCategoryListFragment attractionsDropdownListFragment;


    /**
     * No arguments bundle is set, so after the fragment is recreated the context comes only from
     * onAttach.
     */
    public static AttractionsPageFragment newInstance(Context context) {
        AttractionsPageFragment fragment = new AttractionsPageFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the header, adapter and loaded data, and avoids a second
        // request when the view is created again.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_attractionspage, container, false);

        initView();

        initData();

        initListener();

        return rootView;
    }

    private void initView() {
        // The title is assigned before the navigation bar setup calls run.
        title = mResources.getString(R.string.Attractions_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

// 主ListView
        listview_attractionpage = (ListView) rootView.findViewById(R.id.listview_attractionpage);

//      headListVeiw
        headViewListView = LayoutInflater.from(mContext).inflate(R.layout.headview_attractionspage_list, null);
        network_img_title_attractionpage = (NetworkImageView) headViewListView.findViewById(R.id.network_img_title_attractionpage);
        radiogroup_attractionpage = (RadioGroup) headViewListView.findViewById(R.id.radiogroup_attractionpage);
        radio_button_waterfront = (RadioButton) headViewListView.findViewById(R.id.radio_button_waterfront);
        radio_button_summit = (RadioButton) headViewListView.findViewById(R.id.radio_button_summit);
        btn_filter = (LinearLayout) headViewListView.findViewById(R.id.btn_filter);
        // The header takes list position 0, so every item position is offset by one from the
        // adapter index.
        listview_attractionpage.addHeaderView(headViewListView);
        attractionPageAdapter = new AttractionPageAdapter(getActivity());
        listview_attractionpage.setAdapter(attractionPageAdapter);
        ivBanner = (ImageView) headViewListView.findViewById(R.id.iv_banner);

        // A banner file named in shared preferences is shown at once if it exists on external
        // storage; it uses the waterfront key because waterfront is the default area.
        String fileName = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE).getString("attraction-" + "Waterfront", "");
        String rootPath = Environment.getExternalStorageDirectory() +  File.separator + "TalbeNia"; //存放图片的根目录
        File file = new File(rootPath + File.separator + fileName);
        if (file.exists()){
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            ivBanner.setImageBitmap(bm);
        }
    }

    private void initData() {
        // Each fresh view starts with no category filter before the request is sent.
        mSelectedCategoryId = "attraction_type_id_all";
        mApiImpl = new ApiImpl(getActivity());
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The progress HUD shown here is dismissed on both the success and failure paths.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        mApiImpl.getAttractionPageData(new ApiCallBackListener<AttractionPageData>() {
            @Override
            public void onSuccess(AttractionPageData data) {
                // If the fragment has lost its activity by the time the response arrives, the UI
                // work is skipped.
                if (getActivity() == null) {
                    progressHUD.dismiss();
                    return;
                }
                mAttractionData = data.getData();

//                筛选水边和山顶的游乐设施
                mWaterfrontAttractionList = new ArrayList<AttractionBean>();
                mSummitAttractionList = new ArrayList<AttractionBean>();
                // Each attraction is checked against both areas. The region lookup chain can throw
                // for an attraction with no entity, area or region, and the empty catch then
                // leaves it out of that area. An attraction whose region matches neither key
                // appears in neither list.
                for (AttractionBean attractionBean : mAttractionData.getAttractionList()) {
                    try {
                        if (attractionBean.getEntity().getArea().getEntityRegion().equalsIgnoreCase(WATERFRONT)) {
                            mWaterfrontAttractionList.add(attractionBean);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (attractionBean.getEntity().getArea().getEntityRegion().equalsIgnoreCase(SUMMIT)) {
                            mSummitAttractionList.add(attractionBean);
                        }
                    } catch (Exception e) {
                    }
                }

                // Name of the local "all" category in three languages, read from string resources.
                OPNameBean nameBean = new OPNameBean();
                nameBean.setEn(mContext.getString(R.string.attraction_filter_type_all_en));
                nameBean.setTc(mContext.getString(R.string.attraction_filter_type_all_zh));
                nameBean.setSc(mContext.getString(R.string.attraction_filter_type_all_cn));

                AttractionTypeBean type = new AttractionTypeBean();
                type.set_id("attraction_type_id_all");
                type.setName(nameBean);

                categorys = new ArrayList<AttractionTypeBean>();

                // "all" is added before the server types, so it is the first entry in the
                // dropdown.
                categorys.add(type);
                categorys.addAll(data.getData().getAttractionType());

                mAttractionCategory = new AttractionCategory(getActivity(), categorys);
                // Styles the filter button for the current selection, which is "all" after a fresh
                // load.
                mAttractionCategory.setBtnFilterStyle(btn_filter, mSelectedCategoryId);

                initDataAfterNetworkSuccess();
                progressHUD.dismiss();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // The HUD is closed before the dialog so the two never show together.
                progressHUD.dismiss();
                showRetryDialog(msg);
            }
        });

    }

    private void showRetryDialog(String msg) {
        // Nothing is shown if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            final RetryDialog customDialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);

            customDialog.setContent(msg);
            customDialog.setButtonEvent();
            customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
                @Override
                public void didActionRetry() {
                    //重试
                    customDialog.dismiss();
                    // Retrying repeats the whole fetch: a new HUD is shown and, on success, the
                    // area lists and categories are replaced.
                    getDataFromNet();
                }

                @Override
                public void didActionHome() {
                    //去首页
                    customDialog.dismiss();
                    // mListener may be null; the HOME event is sent only when one is set.
                    if (mListener != null) {
                        mListener.onFragmentInteraction(AttractionsPageFragment.this,
                                BaseFragmentEvent.HOME, null);
                    }
                }
            });
        }
    }

    private void initListener() {

//      单选组切换水边和山顶
        radiogroup_attractionpage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Switching area keeps mSelectedCategoryId, so the chosen category still applies
                // to the new area.
                switch (checkedId) {
//      ========================================= 水边选中 =================================================
                    case R.id.radio_button_waterfront:
                        mCheckedArea = WATERFRONT;
                        Log.i("attraction", "water 选中");

                        filterAttractionListDataAndListView();
                        break;

//      ========================================= 山顶选中 =================================================
                    case R.id.radio_button_summit:
                        mCheckedArea = SUMMIT;
                        Log.i("attraction", "summit 选中");
                        filterAttractionListDataAndListView();
                        break;
                }
            }
        });

//      景点Item被点击

        listview_attractionpage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header view are ignored.
                if (position < listview_attractionpage.getHeaderViewsCount()) {
                    return;
                }
                // The list has exactly one header, so subtracting one maps list position 1 to
                // adapter item 0.
                AttractionBean entityAttraction = (AttractionBean) attractionPageAdapter.getItem(position - 1);
                // For an attraction named "Tower" the analytics label becomes "ATTRACTION_Tower".
                String gaLabel = String.format("ATTRACTION_%s", entityAttraction.getName());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);
                if (mListener != null) {
                    // The tapped attraction is passed to the listener as the payload of a NONE
                    // event.
                    mListener.onFragmentInteraction(AttractionsPageFragment.this, BaseFragmentEvent.NONE, entityAttraction);
                }
            }
        });

    }

    private void showDropdownListFragment() {
        // A new dropdown is built on each click with the current categories and selection, then
        // added into the content_dialog container.
        attractionsDropdownListFragment = new AttractionsCategoryListFragment();
        attractionsDropdownListFragment.setCategorys(categorys);
        attractionsDropdownListFragment.setselectedCategory(mSelectedCategoryId);
        attractionsDropdownListFragment
                .setOnCategoryListItemClickListener(new BaseCategoryListDialogFragment.OnCategoryListItemClickListener() {
                    @Override
                    public void onCategoryListItemClick(Object item) {
                        // hide dialog first
                        getChildFragmentManager().beginTransaction().remove(attractionsDropdownListFragment).commit();

                        // The new id is stored before filtering because
                        // filterAttractionListDataAndListView reads mSelectedCategoryId.
                        mAttractionCategory.setBtnFilterStyle(btn_filter, ((AttractionTypeBean) item).get_id());
                        mSelectedCategoryId = ((AttractionTypeBean) item).get_id();
                        filterAttractionListDataAndListView();
                    }
                });
        getChildFragmentManager().beginTransaction().add(R.id.content_dialog, attractionsDropdownListFragment, TAG_ATTRACTIONS_CATEGORY_LIST_FRAGMENT).commit();
    }

    private void initDataAfterNetworkSuccess() {
//        ##############             初始化banner图片           ##############
        initBannerImage();

//        ##############             初始化单选组            ###############
        initRadioGrounp();
//        ##############             初始化Listview         ###############
        filterAttractionListDataAndListView();

        // The click listener is attached only after a successful load, because the dropdown needs
        // categorys and mAttractionCategory, which are null before that.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropdownListFragment();
            }
        });

        progressHUD.dismiss();
    }

    private void initBannerImage() {
        // The loading drawable serves as both the placeholder and the error image.
        network_img_title_attractionpage.setDefaultImageResId(R.drawable.loading);
        network_img_title_attractionpage.setErrorImageResId(R.drawable.loading);
//判空避免crash
        if (mAttractionData.getBannerInfo() ==null) return;
        if (mAttractionData.getBannerInfo().getBanner() == null)return;

        Log.i("attraction", "设置图片" + mAttractionData.getBannerInfo().getBanner().getPath() + "/" + mAttractionData.getBannerInfo().getBanner().getFilename());
        // The URL joins path and filename with a slash, so path "img" and filename "a.png" give
        // "img/a.png", and Volley's image loader fetches it.
        network_img_title_attractionpage.setImageUrl(mAttractionData.getBannerInfo().getBanner().getPath() + "/" + mAttractionData.getBannerInfo().getBanner().getFilename(), VolleyQueueController.getInstance(getActivity()).getImageLoader());
    }

    private void initRadioGrounp() {
        // If this changes the checked button, the group listener from initListener runs and
        // filters the list too.
        radio_button_waterfront.setChecked(mCheckedArea == WATERFRONT);
        radio_button_summit.setChecked(mCheckedArea == SUMMIT);
    }

    /**
     * 从选中的Area中筛选数据，按CategoryId进行筛选，for循环筛选
     */
    private void filterAttractionListDataAndListView(){
        // The list is cleared in place so the adapter keeps working on the same instance.
        mCurrentAttractionList.clear();

        if (mCheckedArea == SUMMIT){
            // With the "all" id every summit attraction is kept; otherwise an attraction is kept
            // when any of its types matches the id, ignoring case.
            for (AttractionBean attractionBean : mSummitAttractionList) {
                if (mSelectedCategoryId == "attraction_type_id_all") {
                    mCurrentAttractionList.add(attractionBean);
                    continue;
                }

                for (AttractionTypeBean attractionTypeBean : attractionBean.getType()) {
                    if (attractionTypeBean.get_id().equalsIgnoreCase(mSelectedCategoryId)) {
                        mCurrentAttractionList.add(attractionBean);
                        // The break stops an attraction with several matching types from being
                        // added more than once.
                        break;
                    }
                }

            }

            // The local banner switches to the summit file only if that file exists; if not, the
            // previous banner stays.
            String fileName = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE).getString("attraction-Summit", "");
            String rootPath = Environment.getExternalStorageDirectory() +  File.separator + "TalbeNia"; //存放图片的根目录
            File file = new File(rootPath + File.separator + fileName);
            if (file.isFile()){
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                ivBanner.setImageBitmap(bm);
            }

        }else if (mCheckedArea == WATERFRONT){
            for (AttractionBean attractionBean : mWaterfrontAttractionList) {
                // Same filter as the summit branch, applied to the waterfront list.
                if (mSelectedCategoryId.equals("attraction_type_id_all")){
                    mCurrentAttractionList.add(attractionBean);
                    continue;
                }
                for (AttractionTypeBean attractionTypeBean : attractionBean.getType()) {
                    if (attractionTypeBean.get_id().equalsIgnoreCase(mSelectedCategoryId)) {
                        mCurrentAttractionList.add(attractionBean);
                        break;
                    }
                }

            }
            // Switches the local banner back to the waterfront file when that file exists.
            String fileName = getActivity().getSharedPreferences("OP", Context.MODE_PRIVATE).getString("attraction-Waterfront", "");
            String rootPath = Environment.getExternalStorageDirectory() +  File.separator + "TalbeNia"; //存放图片的根目录
            File file = new File(rootPath + File.separator + fileName);
            if (file.isFile()){
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                ivBanner.setImageBitmap(bm);
            }
        }
        // Runs in both branches, so the list always reflects the latest area and category.
        updateDisplayAttraction(mCurrentAttractionList);
    }

    //更新数据

    public void updateDisplayAttraction(List<AttractionBean> attractionList) {
        // The adapter gets the new data and is then set on the list again so the rows are rebuilt.
        attractionPageAdapter.setData(attractionList);
        listview_attractionpage.setAdapter(attractionPageAdapter);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Resources are cached here for initView's title lookup.
        mResources = context.getResources();
    }
}
