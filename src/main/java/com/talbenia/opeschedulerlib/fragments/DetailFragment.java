/*
 * Shows the detail screen for one reservable attraction and lets the user pick it, reserve a
 * timeslot, reschedule, or open its QR code. `init(Bundle)` and `onAttach` must run before
 * `onCreateView`, because `initView` reads `mEvent`, `mSurprisePassId` and `mContext`.
 * `getDataFromNet` then starts two request chains. The first runs category, then attraction
 * detail, then `showFragment`, which fills the header and places one child fragment chosen by the
 * reserve status. The second runs quota, then pass usage, and feeds the counting bar. Child
 * fragments call back into `onFragmentInteraction`, which updates the shared picked-id list and
 * counter, sends reserve or reschedule requests, or forwards navigation events to `mListener`.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CountingBarViewLayout;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.MasterAttractionDetailResponse;
import com.talbenia.opeschedulerlib.domain.MaxNumOfPassResponse;
import com.talbenia.opeschedulerlib.domain.PassUsageResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.RADetailResponse;
import com.talbenia.opeschedulerlib.domain.RATimeslotPickYourOwnResponse;
import com.talbenia.opeschedulerlib.event.AttractionsListFragmentEvent;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.event.ShowBestMatchDetailFragmentEvent;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opeschedulerlib.thirdparty.zxing.EncodingHandler;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opeschedulerlib.utils.ViewLoaderUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Acts as the listener for its own child fragments and for the counting bar, so their events all
 * come back through `onFragmentInteraction` and the counting-bar callbacks below.
 */
public class DetailFragment extends BaseFragment implements OnFragmentInteractionListener, CountingBarViewLayout.CountingBarEventListener {
    private Context mContext;
    private static final String TAG = "DetailFragment";
    private Bundle mBundle;
    public static final String RAndAIDBundleKey = "pickedAttraction";
    private String mRaId;
    /**
     * Entry event code. `LOCAL_PUSH_OR_SUPRISE` gives the title bar a left-menu button instead of
     * Back. Any nonzero value makes Back hand this code to the navigation controller.
     */
    private int mEvent;
    /**
     * Pass quota, taken from `DataManager`'s cache or from the server. It stays 0 until
     * `getMaxNumOfPass` succeeds, and it is never set for a surprise pass.
     */
    private int mMaxNumOfPass;
    private ArrayList<String> categoryList;
    private RADetailResponse mRaDetailResponse;
    private ApiImpl mApiImpl;
    private RACategoryResponse mRACategoryResponse;
    private LinearLayout linearLayout_iocns;
    private ImageView img_bg;
    private TextView txt_zone_name,location_icon_detail,vgt_icon_detail;
    private TextView txt_status;
    private TextView txt_name;
    private TextView txt_thank;
    private ImageButton img_btn_pin_code;
    private TextView txt_show_more;
    private OPProgressHUD progressHUD;
    /**
     * When the bundle carries this earlier reservation, a pick-your-own submit is sent as a
     * reschedule away from it instead of a fresh reserve.
     */
    private RADetailResponse mReRADetailResponse;
    /**
     * Set in `onDetach`. Every show method checks it so that a network callback arriving after
     * detach adds no child fragment.
     */
    private boolean isDetached = false;
    private CountingBarViewLayout countingBarViewLayout = null;
    private String mPickedStartTime,mPickedEndTime;
    private View rootView;
    /**
     * Server-reported count. The counting bar always shows this value plus the number of locally
     * picked ids.
     */
    private int mUsedQuota;		//使用的Pass数量
    /**
     * Ids picked in best-match mode. It starts empty, so its size is 0 when the bundle has no
     * list. ADD_RA appends `mRaId` each time and REMOVE_RA drops one occurrence, so the count
     * follows the events one for one.
     */
    private ArrayList<String> mPickedAttractionIds = new ArrayList<>();
    /**
     * Whether this attraction is already chosen; it is handed unchanged to the best-match child.
     */
    private Boolean mIsChoosed;

    private static final String QRFRAGEMENT_TAG = "Tag_QRFragement";
    private final String SHOWINFODETAILFRAGMENT_TAG = "Tag_ShowInfoDetailFragment";
    private final String SHOWBESTMATCHDETAILFRAGMENT_TAG ="Tag_ShowBestMatchDetailFragment";
    private final String SHOWPICKYOUROWNDETAILFRAGMENT_TAG ="Tag_ShowPickYourOwnDetailFragment";
    private final String RESERVEDDETAILFRAGMENT_TAG ="Tag_ReservedDetailFragment";
    private final String RESCHEDULEDETAILFRAGMENT_TAG ="Tag_RescheduleDetailFragment";

    /**
     * Kept as a field so that `showRescheduleDetailFragment` can hide it while the reschedule
     * child is layered on top.
     */
    private ReservedDetailFragment reservedDetailFragment;
    private BaseFragmentNavigationEventHandler detailTutorialListener;

    private TextView
            title_show_more_info;

    private TextView txt_show_more_info;
    //surprise pass info view
    private boolean isSurprisePassRa;
    private TextView
            surprise_pass_title,
            surprise_pass_num_gusets_title,
            surprise_pass_num_guests,
            surprise_pass_timeslot_title,
            surprise_pass_timeslot;
    private String mSurprisePassId;

    public DetailFragment() {
        // Required empty public constructor
    }

    /**
     * Views are found before `initData` starts any request, because every network callback writes
     * into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("test","Detail--->3-onCreateView");
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("test","Detail--->4-onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Container that holds whichever child fragment `showFragment` chooses.
     */
    private int getContentViewID () { return R.id.framelayout_content_detail; }

    /**
     * Must be called before the view is created. Missing strings default to `""`, so an absent
     * surprise pass id leaves `isSurprisePassRa` false. The picked-id list is read only in the
     * `best_match` module and only when present; otherwise the empty list stays.
     */
    public void init(Bundle bundle) {
        mBundle = bundle;
        mEvent = bundle.getInt("detailfragment_event");
        mRaId = bundle.getString("detailfragment_pickedAttraction");
        categoryList = bundle.getStringArrayList("detailfragment_categoryList");
        mIsChoosed = bundle.getBoolean("detailfragment_isChoosed", false);
        mPickedStartTime = bundle.getString("detailfragment_pickedStartTime","");
        mPickedEndTime = bundle.getString("detailfragment_pickedEndTime","");
        mSurprisePassId = bundle.getString("detailfragment_picked_surprise_pass_id","");
        if("best_match".equals(DataManager.getInstance().getPickModule())) {
            if (bundle.getStringArrayList("detailfragment_pickedAttractionIds") != null){
                mPickedAttractionIds = bundle.getStringArrayList("detailfragment_pickedAttractionIds");
            }
        }
        // `getSerializable` gives null when the key is absent, which selects the fresh-reserve
        // path in `showPickMaxNumDialogOrSubm2Backend`.
        mReRADetailResponse = (RADetailResponse)bundle.getSerializable("detailfragment_reRADetailResponse");
    }

    //通过Java的反射机制,找到Fragment里的mChildFragmentManager并重新赋值为null
    @Override
    public void onDetach() {
        // Clearing `mListener` stops any later callback from forwarding events to the parent.
        // `isDetached` blocks new child transactions.
        Log.i("test","Detail--->11-onDetach");
        super.onDetach();
        isDetached = true;
        mListener = null;
        try {
            // Reflection sets the support `Fragment`'s private `mChildFragmentManager` to null. If
            // the field cannot be found or accessed, that becomes a `RuntimeException`.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same reflective reset of the child manager field runs when the view is destroyed,
        // before detach.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    private void initView() {
        // The progress HUD stays up until `showFragment` or a failure callback dismisses it.
        // `mContext` must already be set by `onAttach`.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        topViewGroup = (FrameLayout) rootView.findViewById(getTopVieGroupID());
        title = mContext.getResources().getString(R.string.ES_attractions);
        setupNavigationBarUI(R.id.titlebar, rootView);
        if(mEvent == DetailFragmentEvent.LOCAL_PUSH_OR_SUPRISE) {
            setupLeftMenuNavigationButton();
        }else {
            setupBackNavigationButton();
        }
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);
        // Title bar events are delivered to `didOPTitleBarEventReceived` below, which is also
        // where the hardware Back key is routed.
        titleBarViewLayout.setListener(this);
        countingBarViewLayout = (CountingBarViewLayout) rootView.findViewById(R.id.countingbar);

        linearLayout_iocns = (LinearLayout) rootView.findViewById(R.id.linearout_icon_detail_head);
        img_bg = (ImageView) rootView.findViewById(R.id.imageview_bg_detail_head);
        txt_zone_name = (TextView) rootView.findViewById(R.id.txt_zone_name_detail_head);
        txt_status = (TextView) rootView.findViewById(R.id.txt_status);
        txt_name = (TextView) rootView.findViewById(R.id.txt_name_detail_head);
        txt_thank = (TextView) rootView.findViewById(R.id.txt_thank_detail_head);
        img_btn_pin_code = (ImageButton) rootView.findViewById(R.id.imgbtn_pin_code_detail);
        txt_show_more = (TextView) rootView.findViewById(R.id.show_mor_detail);

        txt_show_more_info = (TextView) rootView.findViewById(R.id.show_more_info);
        title_show_more_info = (TextView)rootView.findViewById(R.id.title_more_info);


        surprise_pass_title = (TextView) rootView.findViewById(R.id.surprise_pass_title);
        surprise_pass_num_gusets_title = (TextView) rootView.findViewById(R.id.title_num_of_guests);
        surprise_pass_num_guests = (TextView) rootView.findViewById(R.id.txt_num_guests_detail);
        surprise_pass_timeslot_title = (TextView) rootView.findViewById(R.id.title_timeslot_surprise_pass);
        surprise_pass_timeslot = (TextView) rootView.findViewById(R.id.txt_timeslot_surprise_pass);
        location_icon_detail=(TextView)rootView.findViewById(R.id.location_icon_detail);
        location_icon_detail.setVisibility(View.VISIBLE);
        vgt_icon_detail =(TextView)rootView.findViewById(R.id.vgt_icon_detail);

        // The mode decided here also controls `getDataFromNet` and the last part of
        // `showFragment`, so it must be set before `initData` runs.
        isSurprisePassRa = !TextUtils.isEmpty(mSurprisePassId);

        if(isSurprisePassRa) {
            countingBarViewLayout.setVisibility(View.GONE);
            surprise_pass_title.setVisibility(View.VISIBLE);
            surprise_pass_num_gusets_title.setVisibility(View.VISIBLE);
            surprise_pass_num_guests.setVisibility(View.VISIBLE);
            surprise_pass_timeslot_title.setVisibility(View.VISIBLE);
            surprise_pass_timeslot.setVisibility(View.VISIBLE);
        }else {
            // In normal mode the bar is labelled and registered, so its tutorial button reaches
            // `didCountingBarTutorialButtonPressed`.
            countingBarViewLayout.setRefreshButtonHideOrShow(true);
            countingBarViewLayout.setRightTxt(R.string.ES_attractions);
            countingBarViewLayout.setLeftTxt(R.string.ES_out_of);
            countingBarViewLayout.setListener(this);
        }
    }

    private void initData() {
        mApiImpl = new ApiImpl(getActivity());
        getDataFromNet();
    }

    /**
     * Also the retry entry point: a retry restarts the category/detail chain and, outside surprise
     * mode, the quota/usage chain.
     */
    private void getDataFromNet() {
        getRaCategory();
        if(!isSurprisePassRa) {
            getMaxNumOfPass();
        }
    }

    /**
     * 查询服务器Ocean的设置的配额
     */
    private void getMaxNumOfPass() {
        // `DataManager` holds -1 until a quota is stored. Any other value is reused without a
        // request, and both branches continue to `getPassUsage`.
        int maxNumOfPass = DataManager.getInstance().getMaxNumOfPass();

        if(maxNumOfPass == -1) {
            mApiImpl.getMaxNumOfPass(new ApiCallBackListener<MaxNumOfPassResponse>() {
                @Override
                public void onSuccess(MaxNumOfPassResponse response) {
                    // The server's pass field must be a decimal integer string, since
                    // `Integer.parseInt` throws otherwise. The value is cached in `DataManager`
                    // for later screens and for the limit dialog.
                    mMaxNumOfPass = Integer.parseInt(response.getPass());
                    countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
                    DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
                    getPassUsage();
                }

                @Override
                public void onFailure(String cmd, ErrorEntity error) {
                    // On failure the HUD is dismissed and a retry dialog offered; its Retry reruns
                    // the whole of `getDataFromNet`.
                    progressHUD.dismiss();
                    showRetryDialog(error);
                }
            });
        }else {
            mMaxNumOfPass = maxNumOfPass;
            countingBarViewLayout.setTargetTicketNum(mMaxNumOfPass);
            DataManager.getInstance().setMaxNumOfPass(mMaxNumOfPass);
            getPassUsage();
        }
    }

    /**
     * 查询已经Pick的项目数量
     */
    private void getPassUsage() {
        mApiImpl.getPassUsage(new ApiCallBackListener<PassUsageResponse>() {
            @Override
            public void onSuccess(PassUsageResponse response) {
                // Worked example: `used_quota` "2" with one locally picked id shows 3 on the bar.
                // On failure only the HUD is dismissed, and `mUsedQuota` keeps its previous value,
                // 0 at first.
                mUsedQuota = Integer.parseInt(response.getUsed_quota());
                countingBarViewLayout.setFinishTicketNum(mUsedQuota+mPickedAttractionIds.size());
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {
                progressHUD.dismiss();
            }
        });
    }

    /**
     * 取RA的类别数据，用于显示ICON
     */
    private void getRaCategory() {
        // The detail request starts only after categories arrive, so that `showFragment` can draw
        // category icons. A failure here ends the chain with no retry dialog.
        mApiImpl.retrieveRACategory(new ApiCallBackListener<RACategoryResponse>() {
            @Override
            public void onSuccess(RACategoryResponse response) {
                mRACategoryResponse = response;
                retrieveRADetail();
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {
                progressHUD.dismiss();
            }
        });
    }

    /**
     * 取RA的详细信息数据
     */
    private void retrieveRADetail() {
        // The picked start/end times and surprise pass id go to the server as given, possibly as
        // empty strings. Success moves on to `showFragment`, and failure offers the full retry.
        mApiImpl.retrieveRADetail(mRaId, mPickedStartTime, mPickedEndTime, mSurprisePassId, new ApiCallBackListener<RADetailResponse>() {
            @Override
            public void onSuccess(RADetailResponse response) {
                mRaDetailResponse = response;
                showFragment();
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {
                progressHUD.dismiss();
                showRetryDialog(error);
            }
        });

        // Independent second request that only toggles the VGT icon. A null response or null data
        // hides the icon; a failure leaves its layout default.
        mApiImpl.getAttractionDetailData(mRaId, new ApiCallBackListener<MasterAttractionDetailResponse>() {
            @Override
            public void onSuccess(MasterAttractionDetailResponse response) {
                if(null != response && null != response.getData() && response.getData().isRelatedToVGT()){
                    vgt_icon_detail.setVisibility(View.VISIBLE);
                }else{
                    vgt_icon_detail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {

            }
        });
    }

    /**
     * Runs on the detail callback. It fills the header, wires the icon clicks, then chooses the
     * status badge and the child fragment from `reserve_status`.
     */
    private void showFragment() {
        txt_zone_name.setText(mRaDetailResponse.getZone_name());
        txt_name.setText(mRaDetailResponse.getAttraction_name());
        txt_show_more.setText(mRaDetailResponse.getDescription());


        // The more-info title and text are hidden together when the text is null or empty.
        if (TextUtils.isEmpty(mRaDetailResponse.getMore_info())) {
            title_show_more_info.setVisibility(View.GONE);
            txt_show_more_info.setVisibility(View.GONE);
        } else {
            txt_show_more_info.setText(mRaDetailResponse.getMore_info());
        }
        location_icon_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后跳到地图
                String gaLabel = String.format("ESCH_RA_%s_%s_TO_PARK_MAP", txt_zone_name.getText(), txt_name.getText());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);

                if(mListener!=null){
                    // The parent receives this attraction's `ra_id` as event data so it can open
                    // the park map on it.
                    mListener.onFragmentInteraction(DetailFragment.this,DetailFragmentEvent.DETAILS_ON_CLICK_PARKMAP,mRaDetailResponse.getRa_id());
                }
            }
        });
        vgt_icon_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onFragmentInteraction(DetailFragment.this, DetailFragmentEvent.DETAILS_ON_CLICK_VGT, null);
                }
            }
        });

        // The background image URL is the fixed host joined directly with the relative path from
        // the response.
        x.image().bind(img_bg, ConstantDefinition.OCEAN_HOST + mRaDetailResponse.getBgImageUrl(), ImageBitmapUtils.getImageOptions());

        if(mRACategoryResponse!=null) {
            ViewLoaderUtils.loadCategoryIcon(mContext, linearLayout_iocns, mRACategoryResponse.getRa_category_list(), mRaDetailResponse.getCategory_id_list());
        }

        // The HUD is dismissed before any child is placed, even when the status matches none of
        // the branches below.
        progressHUD.dismiss();

        // Each branch except `closed` also shows `ShowInfoDetailFragment`. In the `redeemed` and
        // `expired` branches, `showQrImageView` sets the status text GONE and nothing makes it
        // visible again, so only the QR button is seen.
        String reserve_status = mRaDetailResponse.getReserve_status();
        if ("redeemed".equals(reserve_status)) {
            //REDEEMED
            txt_status.setBackgroundResource(R.drawable.pick_btn_blue);
            txt_status.setText(R.string.ES_REDEEMED);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.bg_white));
            showQrImageView();
            txt_thank.setVisibility(View.VISIBLE);
            // A redeemed pass keeps its QR image but the disabled button ignores clicks, so the
            // full-size QR cannot be opened.
            img_btn_pin_code.setEnabled(false);
            showShowInfoDetailFragment(mRaDetailResponse);
        } else if ("expired".equals(reserve_status)) {
            //EXPIRED
            showQrImageView();
            txt_status.setBackgroundResource(R.drawable.pick_btn_grey);
            txt_status.setText(R.string.ES_Expired);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.txt_light_grey_picked));
            showShowInfoDetailFragment(mRaDetailResponse);
        } else if ("full".equals(reserve_status)) {
            //FULL
            txt_status.setVisibility(View.VISIBLE);
            img_btn_pin_code.setVisibility(View.GONE);
            txt_status.setBackgroundResource(R.drawable.pick_btn_red);
            txt_status.setText(R.string.ES_FULL);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.bg_white));
            showShowInfoDetailFragment(mRaDetailResponse);
        } else if ("suspend".equals(reserve_status) || "suspended".equals(reserve_status)) {
            //SUSPENDED
            txt_status.setVisibility(View.VISIBLE);
            img_btn_pin_code.setVisibility(View.GONE);
            txt_status.setBackgroundResource(R.drawable.pick_btn_red);
            txt_status.setText(R.string.ES_SUSPENDED);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.bg_white));
            showShowInfoDetailFragment(mRaDetailResponse);
        } else if ("closed".equals(reserve_status)) {
            //CLOSED
            txt_status.setVisibility(View.VISIBLE);
            img_btn_pin_code.setVisibility(View.GONE);
            txt_status.setBackgroundResource(R.drawable.pick_btn_grey);
            txt_status.setText(R.string.ES_CLOSED);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.txt_light_grey_picked));
        } else if ("repick".equals(reserve_status)) {
            //REPICK
            txt_status.setVisibility(View.VISIBLE);
            img_btn_pin_code.setVisibility(View.GONE);
            txt_status.setBackgroundResource(R.drawable.pick_btn_red);
            txt_status.setText(R.string.ES_REPICK);
            txt_status.setTextColor(mContext.getResources().getColor(R.color.bg_white));
            showShowInfoDetailFragment(mRaDetailResponse);
        }

        // Surprise mode overrides the status badge. It needs at least one picked timeslot, because
        // `get(0)` throws on an empty list. The slot shows as start, " - ", end.
        if(isSurprisePassRa) {
            txt_status.setVisibility(View.GONE);
            showQrImageView4SurprisePass(mRaDetailResponse.getPeople_count());
            surprise_pass_num_guests.setText(mRaDetailResponse.getPeople_count());
            surprise_pass_timeslot.setText( mRaDetailResponse.getPicked_timeslot().get(0).getStartTime()+ " - " + mRaDetailResponse.getPicked_timeslot().get(0).getEndTime());
        }else {
            // `available` opens the picker that matches `DataManager`'s pick module, and any other
            // module shows nothing. `pending` and `reserved` show the QR and the reserved child.
            // Unlisted statuses leave the content area empty.
            if ("available".equals(reserve_status)) {
                //AVAILABLE
                txt_status.setVisibility(View.GONE);
                img_btn_pin_code.setVisibility(View.GONE);
                String pick_module = DataManager.getInstance().getPickModule();
                if ("best_match".equals(pick_module)) {
                    showShowBestMatchDetailFragment(mIsChoosed,mPickedAttractionIds.size());
                } else if ("pick_your_own".equals(pick_module)) {
                    showShowPickYourOwnDetailFragment();
                }
            } else if ("pending".equals(reserve_status) || "reserved".equals(reserve_status)) {
                //RESERVED
                showQrImageView();
                showReservedDetailFragment();
            }
        }

    }

    @Override
    public void onFragmentInteraction(Fragment fragment, final int event, final Object data) {
        if (fragment instanceof ShowBestMatchDetailFragment) {
            switch (event) {
                case ShowBestMatchDetailFragmentEvent.ADD_RA:
                    // Example: with `mUsedQuota` 2 and an empty list, ADD_RA makes the bar show 3,
                    // and REMOVE_RA brings it back to 2.
                    mPickedAttractionIds.add(mRaId);
                    countingBarViewLayout.setFinishTicketNum(mPickedAttractionIds.size()+mUsedQuota);
                    break;
                case ShowBestMatchDetailFragmentEvent.REMOVE_RA:
                    mPickedAttractionIds.remove(mRaId);
                    countingBarViewLayout.setFinishTicketNum(mPickedAttractionIds.size()+mUsedQuota);
                    break;
            }
        } else if (fragment instanceof ShowPickYourOwnDetailFragment) {
            // Every event from this child is treated as a submit; data must be a `Bundle` holding
            // `PickedStartTime` and `PickedEndTime`.
            showPickMaxNumDialogOrSubm2Backend((Bundle) data);
        } else if (fragment instanceof ReservedDetailFragment) {
            switch (event) {
                case DetailFragmentEvent.CHANG_RA_TIMES:
                    getTimeslot4RescheduleDetailFragment();
                    break;
                case AttractionsListFragmentEvent.FRAGMENT_EVENT_CHANGE_ATTRACTIONS:
                    Log.i(TAG, "event"+event);
                    removeFragment(RESERVEDDETAILFRAGMENT_TAG);
                    // `String.format` ignores arguments beyond its placeholders, so this label is
                    // just `ESCH_` followed by the zone name.
                    String gaLabel = String.format("ESCH_%s", txt_zone_name.getText(),txt_name.getText());
                    GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);
                    gotoAttraction4ChangRA(event,data);
                    break;
            }
        }else if(fragment instanceof RescheduleDetailFragment){
            if(event == DetailFragmentEvent.RESCHEDULEDETAILFRAGMENT_SUBMIT_PICKTIMESLOT){
                String gaLabel = String.format("ESCH_%s", txt_zone_name.getText(),txt_name.getText());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);
                // The reschedule child sends the chosen start time as a `String`.
                submitChangedTimeslot4RescheduleDetailFragment((String) data);
            }
        } else if (fragment instanceof ShowInfoDetailFragment) {
            // Any event from the info child removes it and is passed upward unchanged.
            removeFragment(SHOWINFODETAILFRAGMENT_TAG);
            gotoAttraction4ChangRA(event,data);
        }

    }

    /**
     * 重选活动
     * @param event
     * @param data
     */
    private void gotoAttraction4ChangRA(int event, Object data) {
        // Passes the child's event code and data straight to the parent listener; nothing is sent
        // if this fragment is detached.
        if(mListener != null){
            mListener.onFragmentInteraction(DetailFragment.this,event,data);
        }
    }

    private void showPickMaxNumDialogOrSubm2Backend(final Bundle data) {
        final String pickedStartTime = data.getString("PickedStartTime");
        final String pickedEndTime = data.getString("PickedEndTime");
        // Fresh reserve only while server usage is under quota; local best-match picks are not
        // counted here. Example: used 3, max 3 shows the limit dialog. Before the quota request
        // succeeds the max is 0, so the dialog appears.
        if (mReRADetailResponse == null) {
            if(mUsedQuota<mMaxNumOfPass){
                mApiImpl.reserveTimeslotPickYourOwn(mRaId, pickedStartTime, new ApiCallBackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        showReservedDiaLog(pickedStartTime, pickedEndTime);
                    }

                    @Override
                    public void onFailure(String cmd, ErrorEntity error) {
                        showRetryDialog4Pick(error, data);
                    }
                });
            }else {
                //最大项目数警告对话框
                showPickMaxNumDialog();
            }
        }else{
            // The reschedule path skips the quota check and sends the new slot together with the
            // old reservation's id, first timeslot start and status.
            mApiImpl.reschedulePickedAttractionConfirmation(mRaId, pickedStartTime, mReRADetailResponse.getRa_id(), mReRADetailResponse.getPicked_timeslot().get(0).getStartTime(), mReRADetailResponse.getReserve_status(), new ApiCallBackListener<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    showReservedDiaLog(pickedStartTime, pickedEndTime);
                }

                @Override
                public void onFailure(String cmd, ErrorEntity error) {
                    showRetryDialog4Pick(error, data);
                }
            });
        }
    }

    /**
     * Retry resubmits the same `Bundle`, taking the same fresh-or-reschedule branch. Home goes
     * through `detailTutorialListener` only when one is set.
     */
    private void showRetryDialog4Pick(ErrorEntity error, final Bundle data) {
        RetryDialog dialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        dialog.setContent(error);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                showPickMaxNumDialogOrSubm2Backend(data);
            }

            @Override
            public void didActionHome() {
                if(detailTutorialListener != null) {
                    detailTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, DetailFragment.this, null);
                }
            }
        });
    }

    private void showPickMaxNumDialog() {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.es_dialog_common);
        // The limit text is filled with `DataManager`'s cached quota, not with `mMaxNumOfPass`.
        customDialog.setContent(mContext.getResources().getString(R.string.ES_maximum_attractions, DataManager.getInstance().getMaxNumOfPass()));
        customDialog.setSubContentHideOrShow(false);
        customDialog.setButtonYes();
        customDialog.setMainContentSize(14);
        customDialog.setContextBold(false);
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
            }

            @Override
            public void didActionNo() {
            }
        });
    }

    private void showReservedDiaLog(final String pickedStartTime, final String pickedEndTime) {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.es_dialog_common);
        customDialog.setContent(R.string.ES_picked_timeslot_reserved);
        // The confirmation sub-text echoes the start and end times the user picked.
        customDialog.setSubContent(mContext.getResources().getString(R.string.ES_timeslot_reserved_times, pickedStartTime, pickedEndTime));
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                // After OK, the picker child is removed and the parent is told to return to the
                // schedule.
                removeFragment(SHOWPICKYOUROWNDETAILFRAGMENT_TAG);

                gotoEscheduleFragment();
            }

            @Override
            public void didActionNo() {
            }
        });
    }

    /**
     * Pattern shared by the show methods: drop any child with the same tag, stop if detached,
     * replace the content container and add it to the back stack. `commitAllowingStateLoss` lets a
     * late callback commit without `IllegalStateException` after state is saved.
     */
    private void showShowInfoDetailFragment(RADetailResponse mRaDetailResponse) {
        removeFragment(SHOWINFODETAILFRAGMENT_TAG);

        if(isDetached) {
            return;
        }

        ShowInfoDetailFragment showInfoDetailFragment = new ShowInfoDetailFragment();
        showInfoDetailFragment.init(mRaDetailResponse, isSurprisePassRa);
        showInfoDetailFragment.setFragmentListener(this);

        getChildFragmentManager().beginTransaction().replace(getContentViewID(), showInfoDetailFragment,SHOWINFODETAILFRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    private void showShowBestMatchDetailFragment(boolean isChoosed, int pickedNum ) {
        removeFragment(SHOWBESTMATCHDETAILFRAGMENT_TAG);

        if(isDetached) {
            return;
        }

        ShowBestMatchDetailFragment showBestMatchDetailFragment = new ShowBestMatchDetailFragment();
        showBestMatchDetailFragment.setFragmentListener(this);
        // The child receives the chosen flag, the local pick count and the server usage, so it can
        // render both counts.
        showBestMatchDetailFragment.init(isChoosed,pickedNum,mUsedQuota);
        getChildFragmentManager().beginTransaction().replace(getContentViewID(), showBestMatchDetailFragment, SHOWBESTMATCHDETAILFRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    private void showShowPickYourOwnDetailFragment() {
        removeFragment(SHOWPICKYOUROWNDETAILFRAGMENT_TAG);

        if(isDetached) {
            return;
        }

        ShowPickYourOwnDetailFragment showPickYourOwnDetailFragment = new ShowPickYourOwnDetailFragment();
        showPickYourOwnDetailFragment.setFragmentListener(this);
        showPickYourOwnDetailFragment.init(mRaId);
        getChildFragmentManager().beginTransaction().replace(getContentViewID(), showPickYourOwnDetailFragment,SHOWPICKYOUROWNDETAILFRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    private void showReservedDetailFragment() {
        removeFragment(RESERVEDDETAILFRAGMENT_TAG);

        if(isDetached) {
            return;
        }

        reservedDetailFragment = new ReservedDetailFragment();
        reservedDetailFragment.setRaDetailResponse(mRaDetailResponse);
        reservedDetailFragment.setFragmentListener(this);
        getChildFragmentManager().beginTransaction().replace(getContentViewID(), reservedDetailFragment, RESERVEDDETAILFRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Unlike the other show methods, this uses hide plus add, so the reserved child stays
     * underneath. It depends on `reservedDetailFragment` having been set, which holds because only
     * that child sends `CHANG_RA_TIMES`.
     */
    private void showRescheduleDetailFragment(List<AttractionData.AttractionTime> timeslots) {
        removeFragment(RESCHEDULEDETAILFRAGMENT_TAG);

        if(isDetached) {
            return;
        }

        RescheduleDetailFragment rescheduleDetailFragment = new RescheduleDetailFragment();
        rescheduleDetailFragment.setAttractionData(mRaDetailResponse);
        rescheduleDetailFragment.setTimeslots(timeslots);
        rescheduleDetailFragment.setFragmentListener(this);
        getChildFragmentManager().beginTransaction().hide(reservedDetailFragment).add(getContentViewID(), rescheduleDetailFragment,RESCHEDULEDETAILFRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss();
    }

    private void ShowQRFragment(String redeemCode) {
        ShowQRFragment showQRFragment = new ShowQRFragment();
        showQRFragment.setQRdata(redeemCode);
        Log.i(TAG,"显示QRFragemegnt,传入数据");
        // The QR view is shown through this fragment's own `FragmentManager`, not through the
        // child manager used for content.
        showQRFragment.show(getFragmentManager(),QRFRAGEMENT_TAG);
    }

    private void ShowQRFragment4SurprisePass(String redeemCode, String peopleNum){
        ShowQRFragment showQRFragment = new ShowQRFragment();
        showQRFragment.setQRdata(redeemCode);
        showQRFragment.setPeopleNum4SurprisePass(peopleNum);

        showQRFragment.show(getFragmentManager(), QRFRAGEMENT_TAG);
    }

    /**
     * Does nothing when no child carries the tag. When one exists, it is removed in a separate
     * transaction.
     */
    private void removeFragment(String sign) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(sign);

        if(fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    private void gotoEscheduleFragment() {
        if(mListener != null) {
            // Sends no data; the parent decides how to return to the schedule list.
            mListener.onFragmentInteraction(DetailFragment.this, DetailFragmentEvent.BACK_2_ESCHEDULE, null);
        }
    }

    private void showQrImageView() {
        txt_status.setVisibility(View.GONE);
        img_btn_pin_code.setVisibility(View.VISIBLE);
        Bitmap qrCodeBitmap = null;
        try {
            // The QR encodes the redeem code at a size set by a dimension resource. On
            // `WriterException` the bitmap stays null and the button gets no image.
            qrCodeBitmap = EncodingHandler.createQRCode(mRaDetailResponse.getRedeem_code(), mContext.getResources().getDimensionPixelSize(R.dimen.width_and_height_code_img));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        img_btn_pin_code.setImageBitmap(qrCodeBitmap);
        img_btn_pin_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gaLabel = String.format("ESCH_RA_%s_%s_QR_CODE", txt_zone_name.getText(), txt_name.getText());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);

                // The click reads the redeem code from the current detail response, so a later
                // detail update changes what opens.
                ShowQRFragment(mRaDetailResponse.getRedeem_code());
            }
        });
    }

    private void showQrImageView4SurprisePass(final String peopleNum) {
        txt_status.setVisibility(View.GONE);
        img_btn_pin_code.setVisibility(View.VISIBLE);
        Bitmap qrCodeBitmap = null;
        try {
            // Same as `showQrImageView`, but it catches every exception and also passes the guest
            // count to the QR view.
            qrCodeBitmap = EncodingHandler.createQRCode(mRaDetailResponse.getRedeem_code(), mContext.getResources().getDimensionPixelSize(R.dimen.width_and_height_code_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
        img_btn_pin_code.setImageBitmap(qrCodeBitmap);
        img_btn_pin_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gaLabel = String.format("ESCH_RA_%s_%s_QR_CODE", txt_zone_name.getText(), txt_name.getText());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, gaLabel, 0L);

                ShowQRFragment4SurprisePass(mRaDetailResponse.getRedeem_code(), peopleNum);
            }
        });
    }

    private void getTimeslot4RescheduleDetailFragment() {
        // Asks for slots that can replace the first picked timeslot of the current attraction;
        // failure offers a retry of this same request.
        mApiImpl.getTimeslot4ReschedulePickedAttraction(mRaDetailResponse.getRa_id(), mRaDetailResponse.getPicked_timeslot().get(0).getStartTime(), new ApiCallBackListener<RATimeslotPickYourOwnResponse>() {
            @Override
            public void onSuccess(RATimeslotPickYourOwnResponse response) {
                showRescheduleDetailFragment(response.getTimeslot_list());
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {
                showRetryDialog4RescheduleTime(error);
            }
        });
    }

    private void submitChangedTimeslot4RescheduleDetailFragment(final String pickedStartTime) {
        // The same attraction id is sent as both new and old, so only the timeslot changes.
        // Success removes both children and returns to the schedule.
        mApiImpl.reschedulePickedAttractionConfirmation(mRaDetailResponse.getRa_id(),pickedStartTime,mRaDetailResponse.getRa_id(),mRaDetailResponse.getPicked_timeslot().get(0).getStartTime(),mRaDetailResponse.getReserve_status(),new ApiCallBackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                removeFragment(RESERVEDDETAILFRAGMENT_TAG);
                removeFragment(RESCHEDULEDETAILFRAGMENT_TAG);
                gotoEscheduleFragment();
            }

            @Override
            public void onFailure(String cmd, ErrorEntity error) {
                // A null error is treated as retryable. A server error shows its message in a
                // dialog whose OK also clears both children and returns.
                if(error == null) {
                    showRetryDialog4SubmitRescheduleTime(null, pickedStartTime);
                } else {
                    showSubmitNotAvailableDialog(error.getMessage());
                }
            }
        });
    }

    private void showSubmitNotAvailableDialog(String msg) {
        final CustomDialog customDialog = new CustomDialog(getActivity(), R.layout.dialog_attraction_not_available);
        customDialog.setContent(msg);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                removeFragment(RESERVEDDETAILFRAGMENT_TAG);
                removeFragment(RESCHEDULEDETAILFRAGMENT_TAG);
                gotoEscheduleFragment();
            }

            @Override
            public void didActionNo() {
            }
        });
    }

    /**
     * Receives Home and tutorial navigation. The Home buttons in both reschedule retry dialogs
     * call it without a null check, so it must be set before those dialogs can appear.
     */
    public void setAttractionTutorialListener(BaseFragmentNavigationEventHandler listener) {
        detailTutorialListener = listener;
    }

    @Override
    public void didCountingBarRefleshButtonPressed() {

    }

    /**
     * Tutorial presses are passed on only when a navigation listener is set; refresh presses above
     * are ignored.
     */
    @Override
    public void didCountingBarTutorialButtonPressed() {
        if(detailTutorialListener != null) {
            detailTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTEACTIONDETAIL_TUTORIAL, this, null);
        }
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment sender, OPTitleBarEventListener.OPTitleBarEvent event) {
        Log.i("detail","点击");
        if(titleBarEventListener != null) {
            // A null sender is replaced by this fragment before forwarding.
            if(sender == null) {
                sender = this;
            }

            // Back with a nonzero entry event hands the category list and picked ids to the
            // navigation controller. That lets the previous screen restore its state, and it
            // requires `titleBarEventListener` to be a `FragmentNavigationController`. Other cases
            // go to the base handling.
            if(event == OPTitleBarEventListener.OPTitleBarEvent.Back&&mEvent!=0) {
                Log.i("test","back press 1");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("detailfragment_categoryList", categoryList);
                bundle.putStringArrayList("detailfragment_pickedAttractionIds", mPickedAttractionIds);
                Log.i(TAG,"2.................回去,categoryList:"+categoryList);
                ((FragmentNavigationController)titleBarEventListener).didOPTitleBarBackKeyPressed(this, mEvent, bundle);
            } else {
                super.didOPTitleBarEventReceived(sender, event);
            }
        }
    }

    private void showRetryDialog(ErrorEntity error) {
        // Skipped when not added, since a late failure callback would otherwise build a dialog for
        // a fragment that is no longer attached.
        if (!isAdded()) {
            return;
        }
        RetryDialog dialog = new RetryDialog(getActivity(), R.layout.fragment_dialog_retry);
        dialog.setContent(error);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                // Retry reruns both request chains from the start, which refetches the quota only
                // when `DataManager` still holds -1.
                getDataFromNet();
            }

            @Override
            public void didActionHome() {
                if(detailTutorialListener != null) {
                    detailTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, DetailFragment.this, null);
                }
            }
        });

    }

    private void showRetryDialog4RescheduleTime(ErrorEntity error) {
        RetryDialog dialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        dialog.setContent(error);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                getTimeslot4RescheduleDetailFragment();
            }

            @Override
            public void didActionHome() {
                detailTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, DetailFragment.this, null);
            }
        });
    }

    private void showRetryDialog4SubmitRescheduleTime(ErrorEntity error, final String pickedStartTime) {
        RetryDialog dialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        dialog.setContent(error);
        dialog.setButtonEvent();
        dialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                submitChangedTimeslot4RescheduleDetailFragment(pickedStartTime);
            }

            @Override
            public void didActionHome() {
                detailTutorialListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, DetailFragment.this, null);
            }
        });
    }

    @Override
    public void onResume() {
        Log.i("test","Detail--->6-onResume");
        super.onResume();
        // The root view takes focus so its key listener gets hardware keys. The listener consumes
        // the Back key and handles it once, on key-up; other keys pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    DetailFragment.this.didOPTitleBarEventReceived(DetailFragment.this, OPTitleBarEventListener.OPTitleBarEvent.Back);
                }
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context serves resource lookups, `initView` and the retry dialogs, so it must
        // be set before the view is created.
        mContext = context;
    }
    /**
     * Replaces the event read in `init`. The nav button choice is made in `initView`, so call this
     * before the view exists for the button to change; Back behaviour uses the value at press
     * time.
     */
    public void setEvent(int event){
        mEvent = event;
    }
}
