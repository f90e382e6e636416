/*
 * Shows the detail page for one surprise-pass attraction and lets the guest apply the pass for a
 * chosen party size. The host sets the list item and pass id first. Then onCreateView binds the
 * views in initView, and initData fills them and starts three lookups: category icons (read from
 * the Volley cache when present), a validation check of the pass, and a VGT check that shows or
 * hides its icon. Tapping the checkbox calls ApplySurprisePass with peopleNum, which comes from
 * the paired ticket count or from the radio group. Failures open one invalid or retry dialog at a
 * time, gated by isDialogShow, and a success records the pass in DataManager.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.ConstantDefinition;
import com.talbenia.opeschedulerlib.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.View.RetryDialog;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.MasterAttractionDetailResponse;
import com.talbenia.opeschedulerlib.domain.RACategoryResponse;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.event.DetailFragmentEvent;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opeschedulerlib.utils.ViewLoaderUtils;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

import java.io.UnsupportedEncodingException;

public class SurprisePassDetailFragment extends BaseFragment {
    private final static String QRFRAGEMENT_TAG = "Tag_QRFragement";
    public static final String TAG = "SurPasDetFragment";
    /**
     * Set in onAttach, which Android calls before onCreateView, so initView and initData can use
     * it.
     */
    private Context mContext;
    private View rootView;

    private NetworkImageView imageview_bg_detail_head;
    private LinearLayout linearout_icon_detail_head;
    private TextView txt_zone_name_detail_head;
    private TextView location_icon_detail;
    private TextView txt_name_detail_head;
    private ImageButton imgbtn_pin_code_detail;
    private TextView txt_thank_detail_head;
    private TextView txt_status;
    private TextView show_mor_detail;
    private TextView show_more_info_surprise_pass_detail;
    private TextView show_more_info_title_surprise_pass_detail;
    private TextView txt_num_guests_surprise_pass_detail;
    private HorizontalScrollView scrollview_num_guests_surprise_pass_detail;
    private RadioGroup radioRroup_num_guests_surprise_pass_detail;
    private CheckBox checkbox_pick_surprise_pass_detail;
    private TextView vgt_icon_detail;

    private Resources mResources;
    private ApiImpl mApiImpl;
    private SurprisePassListResponse.SurprisePassListItem mSurprisePassListItem;

    private String mSurprisePassId;
    /**
     * Party size sent when applying; -1 means none has been chosen yet, and the checkbox click
     * ignores taps while it is still -1.
     */
    private int peopleNum = -1;
    /**
     * True while an invalid or retry dialog from this fragment is open, so a second failure does
     * not stack another dialog; only the dialog buttons clear it.
     */
    private boolean isDialogShow;
    /**
     * Set when the last validation check failed, so choosing a party size does not show the apply
     * checkbox again.
     */
    private boolean isPassInvalid;

    /**
     * Optional receiver of survey and home navigation events; while it is null those events are
     * skipped.
     */
    private BaseFragmentNavigationEventHandler surprisePassDetailFragmentNavigationEventHandler;

    /**
     * Must be called before the view is created: initData reads this item without a null check
     * when it builds the image URL, so a missing item throws NullPointerException there.
     */
    public void setRaDetailResponse(SurprisePassListResponse.SurprisePassListItem raDetailItem) {
        mSurprisePassListItem = raDetailItem;
    }

    /**
     * Sent as the pass id in both the validation call and the apply call.
     */
    public void setSurprisePassId(String surprisePassId) {
        mSurprisePassId = surprisePassId;
    }

    public SurprisePassDetailFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_surprise_pass_detail,
                container, false);

        // Views must be bound before initData, which writes to them and attaches listeners.
        initView();

        initData();
        return rootView;
    }

    private void initView() {
        // title is a BaseFragment field; it is assigned before the navigation bar is set up from
        // R.id.titlebar.
        title = mContext.getResources().getString(
                R.string.ES_attractions);

        setupNavigationBarUI(R.id.titlebar, rootView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        imageview_bg_detail_head = (NetworkImageView) rootView.findViewById(R.id.imageview_bg_detail_head);
        linearout_icon_detail_head = (LinearLayout) rootView.findViewById(R.id.linearout_icon_detail_head);
        txt_zone_name_detail_head = (TextView) rootView.findViewById(R.id.txt_zone_name_detail_head);
        location_icon_detail = (TextView) rootView.findViewById(R.id.location_icon_detail);
        txt_name_detail_head = (TextView) rootView.findViewById(R.id.txt_name_detail_head);
        imgbtn_pin_code_detail = (ImageButton) rootView.findViewById(R.id.imgbtn_pin_code_detail);

        txt_thank_detail_head = (TextView) rootView.findViewById(R.id.txt_thank_detail_head);
        txt_status = (TextView) rootView.findViewById(R.id.txt_status);
        show_mor_detail = (TextView) rootView.findViewById(R.id.show_mor_detail);

        show_more_info_surprise_pass_detail = (TextView) rootView.findViewById(R.id.show_more_info_surprise_pass_detail);
        show_more_info_title_surprise_pass_detail = (TextView) rootView.findViewById(R.id.title_more_info_surprise_pass_detail);
        txt_num_guests_surprise_pass_detail = (TextView) rootView.findViewById(R.id.txt_num_guests_surprise_pass_detail);
        scrollview_num_guests_surprise_pass_detail = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_num_guests_surprise_pass_detail);
        radioRroup_num_guests_surprise_pass_detail = (RadioGroup) rootView.findViewById(R.id.radioRroup_num_guests_surprise_pass_detail);
        checkbox_pick_surprise_pass_detail = (CheckBox) rootView.findViewById(R.id.checkbox_pick_surprise_pass_detail);

        vgt_icon_detail = (TextView) rootView.findViewById(R.id.vgt_icon_detail);
    }

    private void initData() {
        // The API helper is created before the three lookups below, because each of them uses it.
        mApiImpl = new ApiImpl(getActivity());
        // The cached category path can finish at once, while the other lookups complete later
        // through callbacks in any order, possibly after the fields below have been filled.
        getRaCategoryList();
        CheckSurprisePassValidation();
        CheckVGTAvailable();
        // The item's image path is appended to OCEAN_HOST; the loading drawable serves as both the
        // placeholder and the error image.
        String loadUrl = ConstantDefinition.OCEAN_HOST + mSurprisePassListItem.getBgImageUrl();
        imageview_bg_detail_head.setImageUrl(loadUrl, VolleyQueueController.getInstance(mContext).getImageLoader());
        imageview_bg_detail_head.setDefaultImageResId(R.drawable.loading);
        imageview_bg_detail_head.setErrorImageResId(R.drawable.loading);
        txt_zone_name_detail_head.setText(mSurprisePassListItem.getZone_name());
        txt_name_detail_head.setText(mSurprisePassListItem.getAttraction_name());
        // With no description the text view is removed from the layout (GONE) instead of being
        // left blank.
        if(TextUtils.isEmpty(mSurprisePassListItem.getDescription())){
            show_mor_detail.setVisibility(View.GONE);
        }else{
            show_mor_detail.setText(mSurprisePassListItem.getDescription());
        }
        // The title and body of the extra-info section are hidden together, so no header appears
        // without content.
        if(!TextUtils.isEmpty(mSurprisePassListItem.getOther_info())){
            show_more_info_surprise_pass_detail.setText(mSurprisePassListItem.getOther_info());
        }else{
            show_more_info_title_surprise_pass_detail.setVisibility(View.GONE);
            show_more_info_surprise_pass_detail.setVisibility(View.GONE);
        }
        // Paired: the party size is fixed to the paired ticket count and shown as text, and the
        // checkbox is usable at once; for example, 4 paired tickets shows "4" and sets peopleNum
        // to 4 without any radio choice.
        if(DataManager.getInstance().isPaired()){
            checkbox_pick_surprise_pass_detail.setVisibility(View.VISIBLE);
            txt_num_guests_surprise_pass_detail.setVisibility(View.VISIBLE);
            scrollview_num_guests_surprise_pass_detail.setVisibility(View.GONE);
            txt_num_guests_surprise_pass_detail.setText("" + DataManager.getInstance().getPairedTicketsNum());
            peopleNum = DataManager.getInstance().getPairedTicketsNum();
        }else{
            // Unpaired: the checkbox stays INVISIBLE, keeping its space, until a party size is
            // picked from the radio group.
            checkbox_pick_surprise_pass_detail.setVisibility(View.INVISIBLE);
            txt_num_guests_surprise_pass_detail.setVisibility(View.GONE);
            scrollview_num_guests_surprise_pass_detail.setVisibility(View.VISIBLE);
            radioRroup_num_guests_surprise_pass_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each of the five radio ids maps to a size from 1 to 5, and an unknown id
                    // leaves peopleNum unchanged; for example, checking rb_3 sets peopleNum to 3
                    // and, if validation has not failed, reveals the checkbox.
                    if(checkedId == R.id.rb_1_surprise_pass_detail){
                        peopleNum = 1;
                    }else if(checkedId == R.id.rb_2_surprise_pass_detail){
                        peopleNum = 2;
                    }else if(checkedId == R.id.rb_3_surprise_pass_detail){
                        peopleNum = 3;
                    }else if(checkedId == R.id.rb_4_surprise_pass_detail){
                        peopleNum = 4;
                    }else if(checkedId == R.id.rb_5_surprise_pass_detail){
                        peopleNum = 5;
                    }
                    // A failed validation keeps the checkbox hidden even after a size is chosen.
                    if(!isPassInvalid){
                        checkbox_pick_surprise_pass_detail.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        checkbox_pick_surprise_pass_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks applying before a party size exists, which can only happen on the
                // unpaired path.
                if(peopleNum != -1){
                    ApplySurprisePass();
                }
            }
        });
        location_icon_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Sends the park-map event with the item's ra_id as the payload.
                    mListener.onFragmentInteraction(SurprisePassDetailFragment.this, DetailFragmentEvent.DETAILS_ON_CLICK_PARKMAP, mSurprisePassListItem.getRa_id());
                }
            }
        });
        vgt_icon_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The VGT event carries no payload.
                    mListener.onFragmentInteraction(SurprisePassDetailFragment.this, DetailFragmentEvent.DETAILS_ON_CLICK_VGT, null);
                }
            }
        });
    }

    /**
     * Checks the pass for this attraction and time slot before any apply; the fixed 1 sits in the
     * argument slot where ApplySurprisePass passes peopleNum. On failure the checkbox is hidden
     * and isPassInvalid is set, so the radio listener cannot reveal the checkbox again until a
     * later validation succeeds.
     */
    private void CheckSurprisePassValidation() {
        mApiImpl.checkSurprisePassValidation(mSurprisePassId, mSurprisePassListItem.getRa_id(), 1, mSurprisePassListItem.getStart(), mSurprisePassListItem.getEnd(), new ApiCallBackListener<ApiCallBackListener>() {
            @Override
            public void onSuccess(ApiCallBackListener result) {
                isPassInvalid = false;
            }

            @Override
            public void onFailure(String cause, ErrorEntity error) {
                isPassInvalid = true;
                checkbox_pick_surprise_pass_detail.setVisibility(View.INVISIBLE);
                // A "fail" cause (case-insensitive) shows the server's message; any other cause is
                // treated as a retryable error.
                if ("fail".equalsIgnoreCase(cause)) {
                    showInValidateDialog(error.getMessage());
                } else {
                    showRetryDialog(error);
                }
            }
        });
    }
    
    private void CheckVGTAvailable(){
        // Without an attraction id no request is made and the VGT icon keeps its layout state.
        if(mSurprisePassListItem == null || mSurprisePassListItem.getRa_id() == null || mSurprisePassListItem.getRa_id().isEmpty()){
            return;
        }
        mApiImpl.getAttractionDetailData(mSurprisePassListItem.getRa_id(), new ApiCallBackListener<MasterAttractionDetailResponse>() {
            @Override
            public void onSuccess(MasterAttractionDetailResponse result) {
                // A missing response or data object, or an attraction not related to VGT, hides
                // the icon; a failed request leaves the icon as it is.
                if(result == null || result.getData() == null || !result.getData().isRelatedToVGT()){
                    vgt_icon_detail.setVisibility(View.GONE);
                    return;
                }
                vgt_icon_detail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String cause, ErrorEntity error) {
            }
        });
    }

    /**
     * Sends the chosen party size with the same pass id, attraction id and start and end times as
     * the validation call.
     */
    private void ApplySurprisePass() {
        mApiImpl.applySurprisePass(mSurprisePassId, mSurprisePassListItem.getRa_id(), peopleNum, mSurprisePassListItem.getStart(), mSurprisePassListItem.getEnd(), new ApiCallBackListener<ApiCallBackListener>() {
            @Override
            public void onSuccess(ApiCallBackListener result) {
                // On success the pass is recorded in DataManager, then the survey event is sent,
                // then the success dialog is built, in that order.
                markHasSurprisePass();
                triggerSurvey();
                showSuccessApplySurprisePass();
            }

            @Override
            public void onFailure(String cause, ErrorEntity error) {
                // The checkbox is hidden on any failure, which prevents repeated taps.
                checkbox_pick_surprise_pass_detail.setVisibility(View.INVISIBLE);
                if ("fail".equalsIgnoreCase(cause)) {
                    // The already-picked code is handled like a success, except that no survey
                    // event is sent.
                    if (ApiImpl.SURPRISE_PASS_ERROR_ALREADT_PICKED_CODE.equals(error.getCode())) {
                        markHasSurprisePass();
                        showSuccessApplySurprisePass();
                    }else{
                        showInValidateDialog(error.getMessage());
                    }
                } else {
                    showRetryDialog(error);
                }
            }
        });
    }

    private void markHasSurprisePass(){
        DataManager.getInstance().setHasSurprisePass(true);
    }

    private void triggerSurvey(){
        if(surprisePassDetailFragmentNavigationEventHandler != null){
            // The survey event carries the pass's start and end times wrapped in
            // AttractionData.AttractionTime.
            surprisePassDetailFragmentNavigationEventHandler.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.TRIGGER_SURVEY_SURPRISEPASS, this, new AttractionData.AttractionTime(mSurprisePassListItem.getStart(), mSurprisePassListItem.getEnd()));
        }
    }

    /**
     * Unlike the invalid and retry dialogs, this one is not gated by isDialogShow and does not set
     * it.
     */
    private void showSuccessApplySurprisePass() {
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(mResources.getString(R.string.ES_Surprise_Pass_Successfully_Saved));
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtomText(mContext.getString(R.string.ES_ok));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                // Confirming the success dialog leaves the page through gotoEscheduleFragment.
                gotoEscheduleFragment();

            }

            @Override
            public void didActionNo() {
            }
        });
    }

    private void gotoEscheduleFragment(){
        if(mListener != null){
            // The signal to mListener is BaseFragmentEvent.NONE with a null payload; nothing is
            // sent if no listener is attached.
            mListener.onFragmentInteraction(this, BaseFragmentEvent.NONE, null);
        }
    }

    private void showInValidateDialog(String showContent) {
        // If another dialog is already open, this message is dropped without being shown.
        if (isDialogShow)
            return;
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.es_dialog_common);
        customDialog.setButtonYes();
        customDialog.setContent(showContent);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtomText(mContext.getString(R.string.ES_ok));
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                // The flag is reset after dismissing, so later failures can show a dialog again.
                isDialogShow = false;

            }

            @Override
            public void didActionNo() {
            }
        });
        // Set after the dialog is configured; it stays true until OK is pressed.
        isDialogShow = true;
    }

    private void getRaCategoryList() {
         /**call cached*/
        String url = ConstantDefinition.OCEAN_HOST + "eschedws/rest/getRACategoryList" + "lang" + "Id=" + DataManager.getInstance().getLanguage();
        // Looks up the Volley cache under a key built from OCEAN_HOST, the category-list path and
        // the current language; a hit skips the network request.
        Cache.Entry entry = VolleyQueueController.getInstance(mContext).getRequestQueue().getCache().get(url);
        if (entry != null) {
            String data = null;
            try {
                // The cached bytes are decoded as UTF-8 and parsed with Gson into a
                // RACategoryResponse.
                data = new String(entry.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            RACategoryResponse decodedResult = gson.fromJson(data, new TypeToken<RACategoryResponse>() {
            }.getType());
            // Icons for the item's category ids are drawn into the header row, using the full
            // category list.
            ViewLoaderUtils.loadCategoryIcon(mContext, linearout_icon_detail_head, decodedResult.getRa_category_list(), mSurprisePassListItem.getCategory_id_list());
        } else {
        /*call api*/
            mApiImpl.retrieveRACategory4SurpriseWithEmptyPairedCode(new ApiCallBackListener<RACategoryResponse>() {
                @Override
                public void onSuccess(RACategoryResponse result) {
                    // The network path does the same icon load once the response arrives.
                    ViewLoaderUtils.loadCategoryIcon(mContext, linearout_icon_detail_head, result.getRa_category_list(), mSurprisePassListItem.getCategory_id_list());
                }

                @Override
                public void onFailure(String cause, ErrorEntity error) {
                    // A failed category request opens the retry dialog.
                    showRetryDialog(error);
                }
            });
        }
    }

    private void showRetryDialog(ErrorEntity error) {
        // Uses the same single-dialog gate as showInValidateDialog.
        if (isDialogShow)
            return;
        final RetryDialog customDialog = new RetryDialog(mContext, R.layout.fragment_dialog_retry);
        customDialog.setContent(error);
        customDialog.setButtonEvent();
        customDialog.setButtomListener(new RetryDialog.ButtomEventListener() {
            @Override
            public void didActionRetry() {
                customDialog.dismiss();
                isDialogShow = false;
                // Retry repeats only the category load and the validation; the VGT check and any
                // failed apply are not sent again.
                getRaCategoryList();
                CheckSurprisePassValidation();

            }

            @Override
            public void didActionHome() {
                customDialog.dismiss();
                isDialogShow = false;
                // The HOME event is sent only when a handler was set; the dialog closes either
                // way.
                if(surprisePassDetailFragmentNavigationEventHandler != null){
                    surprisePassDetailFragmentNavigationEventHandler.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.HOME, SurprisePassDetailFragment.this, null);
                }
            }
        });

        // Marks the dialog as open until Retry or Home resets the flag.
        isDialogShow = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Resources are kept for the success dialog's text.
        mResources = context.getResources();
    }

    public void setBaseFragmentNavigationEventHandler(BaseFragmentNavigationEventHandler handler) {
        // Should be set before any success or failure can fire survey or home events, since those
        // are skipped while the handler is null.
        surprisePassDetailFragmentNavigationEventHandler = handler;
    }
}
