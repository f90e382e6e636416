/*
 * Shows the details of one attraction. The detail record is fetched either by attraction id or by
 * entity code and language. When the fetch succeeds, its callback stores the result in mAttraction
 * and fills the image pager, name, category, description, opening hours, location, requirements
 * and a row of day bubbles. Click handlers for share, map and bubbles read the same shared state.
 * The setters must run before onCreateView, because initView and initData read the values they
 * store, and onAttach must supply the context and resources first.
 */
package com.talbenia.masterapp.fragement.attraction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.talbenia.masterapp.domain.AttractionDetailData;
import com.talbenia.masterapp.event.AttractionFragmentEvent;
import com.talbenia.masterapp.model.AttractionDetailsBean;
import com.talbenia.masterapp.model.OPOperatingTimePeriodBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.NetworkImageViewPager;
import com.talbenia.mobileapp.R;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose views are filled only after an asynchronous network callback, so its handlers
 * must cope with mAttraction still being null.
 */
public class AttractionDetailFragment extends BaseFragment {

    private static final String TAG = "AttractionDetailFrag";

    private View rootView;
    private ImageView shareIcon;
    private ApiImpl mApiImpl;
    private NetworkImageViewPager viewpager_attractiondetail;
    private TextView open_close_attractionpage;
    private TextView show_mor_attractiondetail;
    private TextView category_attractiondetail;
    private TextView name_attractiondetail;
    private TextView location_attractiondetail;
    private TextView maxWeight, minHeight, age, remarks;
    private LinearLayout ll_open_hour;
    private LinearLayout ll_min_height, ll_max_weight, ll_age, ll_remarks;
    private LinearLayout discription_more, linearlayout_statue_attractionlist;
    /**
     * An empty or null id sends initData down the entity-code path instead.
     */
    private String attractionId;
    /**
     * Stays null until a fetch succeeds. The share and map handlers return early while it is null.
     */
    private AttractionDetailsBean mAttraction;
    private TextView locationIcon;
    /**
     * Read only by getAttractionDetailDataByEntity, together with optionalLanguage.
     */
    private String optionalEntityCode;
    private String optionalLanguage;
    private TextView require_title;
    /**
     * Set in onAttach. initView and the time period views depend on these two values being
     * present.
     */
    private Context mContext;
    private Resources mResources;
    /**
     * Starts as the bundled loading drawable. It is replaced by the first slider image only if
     * that download succeeds before the user shares.
     */
    private Bitmap shareBitmap;

    /**
     * Kept parallel to localTimePeriods: index i in both lists refers to the same day, and
     * onTimePeriodBubbleClick relies on that pairing.
     */
    private List<FrameLayout> timePeriodLayouts = new ArrayList<>();
    private List<OPOperatingTimePeriodBean> localTimePeriods;

    /**
     * Must be called before the view is created, because initView reads the value once to pick the
     * navigation button.
     */
    public void setTitleBarEvent(OPTitleBarEventListener.OPTitleBarEvent titleBarEvent) {
        this.titleBarEvent = titleBarEvent;
    }

    /**
     * Defaults to Back when no setter has been called.
     */
    private OPTitleBarEventListener.OPTitleBarEvent titleBarEvent = OPTitleBarEventListener.OPTitleBarEvent.Back;
    public void setAttractionId(String attractionId) {
        this.attractionId = attractionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment machinery adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_attraction_detail, container, false);
        // Views must be looked up before initData, whose callbacks write into them, and before
        // initListener, which attaches handlers to them.
        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initView() {
        // mResources comes from onAttach, so this relies on the fragment being attached before its
        // view is created.
        title = mResources.getString(R.string.Attractions_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        if (titleBarEvent == OPTitleBarEventListener.OPTitleBarEvent.Back) {
            setupBackNavigationButton();
        } else {
            setupMoreNavigationButton();
        }
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        viewpager_attractiondetail = (NetworkImageViewPager) rootView.findViewById(R.id.viewpager_attraction_detail);
        category_attractiondetail = (TextView)rootView.findViewById(R.id.category_attractiondetail);
        name_attractiondetail = (TextView)rootView.findViewById(R.id.name_attractiondetail);
        open_close_attractionpage = (TextView)rootView.findViewById(R.id.open_close_attractionpage);
        show_mor_attractiondetail = (TextView)rootView.findViewById(R.id.show_mor_attractiondetail);
        discription_more = (LinearLayout) rootView.findViewById(R.id.discription_more);
        linearlayout_statue_attractionlist = (LinearLayout) rootView.findViewById(R.id.linearlayout_statue_attractionlist);
        location_attractiondetail = (TextView)rootView.findViewById(R.id.location_attractiondetail);
        ll_open_hour = (LinearLayout)rootView.findViewById(R.id.ll_open_hour);
        minHeight = (TextView) rootView.findViewById(R.id.requirement_min_height_detail);
        maxWeight = (TextView) rootView.findViewById(R.id.requirement_max_weight_detail);
        age = (TextView) rootView.findViewById(R.id.requirement_age_detail);
        remarks = (TextView) rootView.findViewById(R.id.requirement_remarks_detail);
        ll_min_height = (LinearLayout) rootView.findViewById(R.id.ll_min_height_detail);
        ll_max_weight = (LinearLayout) rootView.findViewById(R.id.ll_max_weight_detail);
        ll_age = (LinearLayout) rootView.findViewById(R.id.ll_age_detail);
        ll_remarks = (LinearLayout)rootView.findViewById(R.id.ll_remarks);
        shareIcon = (ImageView)rootView.findViewById(R.id.share_icon_detail);
        locationIcon = (TextView) rootView.findViewById(R.id.location_icon_detail);
        require_title = (TextView) rootView.findViewById(R.id.requirement_title_detail);
    }

    private void initData() {
        // Example: with attractionId "" and an entity code set, the detail is loaded by entity.
        // With attractionId "42", it is loaded by id.
        if(attractionId == null || attractionId.isEmpty()){
            getAttractionDetailDataByEntity();
        }else{
            getAttractionDetailData();
        }
    }
    
    private void getAttractionDetailData(){
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.getAttractionDetailData(attractionId, new ApiCallBackListener<AttractionDetailData>() {

            @Override
            public void onSuccess(AttractionDetailData result) {
                // Populates the views first, then installs the description expander, so the layout
                // listener measures the real description text.
                mAttraction = result.getData();
                initDataAfterNetworkSuccess();
                initMore();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    private void getAttractionDetailDataByEntity(){
        mApiImpl = new ApiImpl(getActivity());
        mApiImpl.getAttractionDetailDataByEntity(optionalEntityCode, optionalLanguage, new ApiCallBackListener<AttractionDetailData>() {

            @Override
            public void onSuccess(AttractionDetailData result) {
                // Same handling as the id-based fetch. Only the request parameters differ.
                mAttraction = result.getData();
                initDataAfterNetworkSuccess();
                initMore();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Installs the collapse/expand behaviour for the description. Tapping the "more" row lets the
     * text grow to 30 lines and hides the row.
     */
    private void initMore() {
        discription_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_mor_attractiondetail.setMaxLines(30);
                discription_more.setVisibility(View.GONE);
            }
        });

        // Waits for the next layout pass so the line count reflects the text that has been set.
        // Example: a 5-line description is cut to 2 lines with "more" shown, while a 2-line
        // description hides "more".
        show_mor_attractiondetail.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the relayout caused by setMaxLines(2) does not run this
                        // again. A second run would see 2 lines and hide the "more" row.
                        show_mor_attractiondetail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        Log.i(TAG, "getLineCount() = " + show_mor_attractiondetail.getLineCount());
                        if (show_mor_attractiondetail.getLineCount() >= 3) {
                            show_mor_attractiondetail.setMaxLines(2);
                        } else {
                            discription_more.setVisibility(View.GONE);
                        }

                    }
                }
        );
    }

    private void initDataAfterNetworkSuccess(){

        initViewpagerAndIndicatorDot();

        // The period data has to be in place before the views are built from it.
        initTimePeriodData();
        initTimePeriodViews();

        // Category is set only when an entity exists. Otherwise the layout's default text stays.
        if (mAttraction.getEntity() != null) {
            category_attractiondetail.setText(mAttraction.getEntity().getLocation().getName().getLanguage(Utils.getDefaultLangStr()));
        }
        name_attractiondetail.setText(mAttraction.getName());
        // An empty or null description hides both the text and its "more" row.
        if(TextUtils.isEmpty(mAttraction.getDescription())){
            show_mor_attractiondetail.setVisibility(View.GONE);
            discription_more.setVisibility(View.GONE);
        }else {
            show_mor_attractiondetail.setText(mAttraction.getDescription());
        }
        // The hour row shows only when the latest hour text is non-empty and there is no entity,
        // or the entity does not ask to hide hours. INVISIBLE keeps the row's space in the layout.
        if (!mAttraction.getLatestAvailableOperatinHour().isEmpty() && (mAttraction.getEntity() == null || !mAttraction.getEntity().isHideOperatingHour())) {
            ll_open_hour.setVisibility(View.VISIBLE);
            open_close_attractionpage.setText(mAttraction.getLatestAvailableOperatinHour());
        } else {
            ll_open_hour.setVisibility(View.INVISIBLE);
        }

        // Any missing link in the entity, location or area chain throws here. The exception is
        // swallowed, and the location text is left unchanged.
        try{
            String locationName = mAttraction.getEntity().getLocation().getName().getLanguage(Utils.getDefaultLangStr());
            String areaName = mAttraction.getEntity().getArea().getName().getLanguage(Utils.getDefaultLangStr());
            location_attractiondetail.setText(locationName + " | " + areaName);
        }catch (Exception e){
        }
        
        // The requirement title depends only on height, weight and age. Example: with only remarks
        // filled, the title is hidden but the remarks row stays visible.
        boolean showRequirement = (mAttraction.getMinHeight() != null && !mAttraction.getMinHeight().isEmpty()) ||
                (mAttraction.getMaxWeight() != null && !mAttraction.getMaxWeight().isEmpty()) ||
                (mAttraction.getMinAge() != null && !mAttraction.getMinAge().isEmpty());

        String mMinHeight = mAttraction.getMinHeight();
        String mMaxWeight = mAttraction.getMaxWeight();
        String mMinAge = mAttraction.getMinAge();
        String mRemarks = mAttraction.getRemarks();

        // set data
        minHeight.setText(mMinHeight);
        age.setText(mMinAge);
        maxWeight.setText(mMaxWeight);
        remarks.setText(mRemarks);

        require_title.setVisibility(showRequirement ? View.VISIBLE : View.GONE);

        // Each row is hidden when its value is null or empty, independently of the title above.
        ll_min_height.setVisibility(TextUtils.isEmpty(mMinHeight) ? View.GONE : View.VISIBLE);
        ll_max_weight.setVisibility(TextUtils.isEmpty(mMaxWeight) ? View.GONE : View.VISIBLE);
        ll_age.setVisibility(TextUtils.isEmpty(mMinAge) ? View.GONE : View.VISIBLE);
        ll_remarks.setVisibility(TextUtils.isEmpty(mRemarks) ? View.GONE : View.VISIBLE);

        // init share bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes a placeholder so sharing has an image even before the real one is downloaded.
        shareBitmap = BitmapFactory.decodeResource(mResources, R.drawable.loading, options);

        loadShareImage();
    }

    private void loadShareImage() {
        try {
            // A null or empty slider list throws here. The catch below then leaves the placeholder
            // bitmap in place.
            String url = mAttraction.getImageSlider().get(0).getUrl();
            // Zero max width and height ask Volley not to scale the downloaded image. On an error
            // the placeholder is kept.
            ImageRequest request = new ImageRequest(url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            shareBitmap = bitmap;
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            // Uses the context stored in onAttach to reach the shared request queue.
            VolleyQueueController.getInstance(mContext).addToRequestQueue(request);
        } catch (Exception e) {
        }
    }


    private void initListener(){
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until the detail has loaded.
                if (mAttraction == null) {
                    return;
                }
                // Null share content is replaced by an empty string before the dialog is shown.
                Utils.showShareDialogAndSharImage(getActivity(),
                        mAttraction.getShareContent() == null ? "" : mAttraction.getShareContent(),
                        shareBitmap);
            }
        });
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoParkMap();
            }
        });
    }

    private void gotoParkMap() {
        if (mAttraction == null) {
            return;
        }
        // Example: an attraction named "Coaster" logs the label "ATTRACTION_Coaster_TO_PARK_MAP".
        String label = String.format("ATTRACTION_%s_TO_PARK_MAP", mAttraction.getName());
        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, label, 0L);
        // The analytics event is always logged once the detail has loaded. The host is told only
        // when a listener exists and an entity supplies the code.
        if (mListener != null && mAttraction.getEntity() != null) {
            mListener.onFragmentInteraction(this, AttractionFragmentEvent.ON_CLICK_DETAILS_PARK_MAP, mAttraction.getEntity().getEntityCode());
        }
    }
    
    private void initTimePeriodData() {
        localTimePeriods = new ArrayList<OPOperatingTimePeriodBean>();
        // The list held here is whatever the detail returns, and its order drives the bubble
        // order.
        localTimePeriods = mAttraction.getOperatingHour();
    }

    /**
     * Builds one bubble per period and appends it to the status row. Open days are blue, except
     * the first open day, which is green as the initial selection. Other days are red and report
     * the period to the host when tapped. Example: closed, open, open gives red, green, blue.
     */
    private void initTimePeriodViews() {
        int size = localTimePeriods.size();
        boolean isFirstGreen = false;
        // Resets the index-paired list before it is rebuilt, so its positions match
        // localTimePeriods.
        timePeriodLayouts.clear();

        for (int i = 0; i < size; i++) {
            final OPOperatingTimePeriodBean localTimePeriod = localTimePeriods.get(i);

            // Inflates against the row for correct layout parameters without attaching. The view
            // is added explicitly at the end of the loop.
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.time_period_item, linearlayout_statue_attractionlist, false);

            TextView dayOfMonthTextView = (TextView) frameLayout.findViewById(R.id.txt_day_month_time_period);
            TextView dayOfWeekTextView = (TextView) frameLayout.findViewById(R.id.txt_day_week_time_period);
            ImageView img = (ImageView) frameLayout.findViewById(R.id.iv_background);

            // Concatenating with an empty string turns the value into text before it is passed to
            // setText.
            dayOfMonthTextView.setText(localTimePeriod.getDayOfMonth() + "");
            dayOfWeekTextView.setText(localTimePeriod.getDayOfWeek());

            // Matching ignores case, so "OPEN" and "Open" both count as available.
            if (localTimePeriod.getOperatingStatus().equalsIgnoreCase("open")) {
                img.setImageResource(R.drawable.circle_blue_available_big);
                if (!isFirstGreen) {
                    img.setImageResource(R.drawable.circle_green_available_big);
                    isFirstGreen = true;
                }

                // set default click once time period is available
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTimePeriodBubbleClick(v);
                    }
                });
            } else {
                img.setImageResource(R.drawable.circle_red_maintenance_big);

                // set other click once time period is not available
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Hands the full period bean to the host so it can describe the
                            // unavailable day.
                            mListener.onFragmentInteraction(AttractionDetailFragment.this, AttractionFragmentEvent.ON_CLICK_DETAILS_MAINTAINANCE_DATE_BUBBLE, localTimePeriod);
                        }
                    }
                });
            }

            linearlayout_statue_attractionlist.addView(frameLayout);
            timePeriodLayouts.add(frameLayout);
        }
    }

    private void initViewpagerAndIndicatorDot() {

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.clear();

        // A null slider leaves the list empty, so the pager receives no URLs.
        if(mAttraction.getImageSlider() != null) {
            for(OPImageBean imageBean : mAttraction.getImageSlider()){
                imageUrls.add(imageBean.getUrl());
            }
        }

        viewpager_attractiondetail.setImageUrls(imageUrls);
    }
    /**
     * Only consulted when no attraction id is set.
     */
    public void setOptionalEntityCode(String optionalEntityCode) {
        this.optionalEntityCode = optionalEntityCode;
    }

    public void setOptionalLanguage(String optionalLanguage) {
        this.optionalLanguage = optionalLanguage;
    }

    /**
     * Marks the tapped open bubble green and every other open bubble blue, leaving closed ones
     * red. The hour text then shows that day's start and end times. Iterates by index over both
     * parallel lists.
     */
    public void onTimePeriodBubbleClick(View view) {

        // scan all time period views
        int size = timePeriodLayouts.size();
        for (int i = 0; i < size; i++) {
            OPOperatingTimePeriodBean result = localTimePeriods.get(i);
            if (result.getOperatingStatus().equalsIgnoreCase("open")) {
                FrameLayout timePeriodLayout = timePeriodLayouts.get(i);

                ImageView img = (ImageView) timePeriodLayout.findViewById(R.id.iv_background);

                // Views compare by identity here, so only the exact tapped bubble matches.
                if (timePeriodLayout.equals(view)) {
                    img.setImageResource(R.drawable.circle_green_available_big);
                    try {
                        String string = Utils.standardTimeFormat(result.getStartTime()) + " - ";
                        String time = string + Utils.standardTimeFormat(result.getEndTime());
                        open_close_attractionpage.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    img.setImageResource(R.drawable.circle_blue_available_big);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mResources = context.getResources();
    }
}
