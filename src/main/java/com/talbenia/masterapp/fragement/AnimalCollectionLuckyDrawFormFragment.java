/*
 * Runs the lucky-draw entry form of the animal collection game. It loads a page banner, checks
 * that the user is on the in-park network, and validates the form fields. It then fetches the
 * "luckydraw_1" game to get its id and submits the form under that id. On success it marks the
 * game stage complete, stores the returned draw data in a Paper book for the record screen, and
 * asks the host listener to move to the record fragment. One progress HUD field is shared by the
 * banner load and the submission chain, and each callback dismisses it.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.domain.AnimalCollectionGameResponse;
import com.talbenia.masterapp.domain.AnimalCollectionLuckyDrawResponse;
import com.talbenia.masterapp.domain.animalcollection.AnimalCollectionLuckyDrawData;
import com.talbenia.masterapp.domain.animalcollection.PageBannerResponse;
import com.talbenia.masterapp.event.AnimalCollectionFragmentEvent;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.CustomDialog;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.utils.ImageBitmapUtils;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opsharedlib.view.OPProgressHUD;

import io.paperdb.Paper;

import org.json.JSONObject;
import org.xutils.x;

public class AnimalCollectionLuckyDrawFormFragment extends BaseFragment {
    public static final String TAG = AnimalCollectionLuckyDrawFormFragment.class
            .getSimpleName();

    private Context mContext;
    private Resources mResources;
    private ScrollView baseScrollView;

    private ImageView topBanner;
    private TextView pic;
    private EditText etNameCh;
    private EditText etNameEn;
    private EditText etPhone;
    private EditText etEmail1;
    private EditText etEmail2;
    private CheckBox checkBox;
    private Button btnConfirm;

    private ApiImpl mApiImpl;
    /**
     * Holds the last banner response; it is written in the banner callback and read only there to
     * build the image URL.
     */
    private PageBannerResponse response;
    /**
     * Shared by initView, getPageBanner and the submit chain; each new show replaces the
     * reference, so only the latest HUD can be dismissed through it.
     */
    private OPProgressHUD progressHUD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(
                R.layout.fragment_animal_collection_game_luckydraw_form,
                container, false);
        initView(mainView);

        Log.i("aaaa", "onCreateView");
        return mainView;
    }

    /**
     * init view
     *
     */
    private void initView(View mainView) {
        // This HUD is short-lived: getPageBanner, called at the end of this method, dismisses it
        // and shows its own.
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        // mResources is set in onAttach, which Android runs before onCreateView, so it is non-null
        // here.
        title = mResources.getString(R.string.MenuItem_AnimalCollection);
        setupNavigationBarUI(R.id.titlebar, mainView);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(mainView);

        baseScrollView = (ScrollView) mainView
                .findViewById(R.id.id_base_scroll_view);

        topBanner = (ImageView) mainView.findViewById(R.id.id_iv_banner);
        etNameCh = (EditText) mainView
                .findViewById(R.id.edittext_ch);
        etNameEn = (EditText) mainView
                .findViewById(R.id.edittext_en);
        etPhone = (EditText) mainView
                .findViewById(R.id.edittext_contact_number);
        etEmail1 = (EditText) mainView
                .findViewById(R.id.edittext_email);
        etEmail2 = (EditText) mainView
                .findViewById(R.id.edittext_email2);
        pic = (TextView) mainView.findViewById(R.id.pic);
        checkBox = (CheckBox) mainView.findViewById(R.id.checkbox);
        btnConfirm = (Button) mainView.findViewById(R.id.id_btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmButton();
            }
        });

        // Touching the outer scroll view lets it intercept touches again. Touching pic blocks that
        // interception so the text box can scroll inside the page. Both listeners return false, so
        // normal touch handling still runs.
        baseScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pic.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        pic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of
                // child view
                pic.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Makes pic scroll its own overflowing text; without the disallow-intercept listener
        // above, the enclosing ScrollView would take the drag.
        pic.setMovementMethod(new ScrollingMovementMethod());

        mApiImpl = new ApiImpl(getActivity());
        getPageBanner();

    }

    // ####################### Inherent from android itself ####################

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mResources = context.getResources();
    }

    // #########################################################################

    private void getPageBanner() {

        // Closes any HUD already up, such as the one shown in initView, before the reference is
        // overwritten; otherwise that HUD could not be dismissed.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
        mApiImpl.getPageBannerByName("AnimalCollectionGame",
                new ApiCallBackListener<PageBannerResponse>() {
                    @Override
                    public void onSuccess(PageBannerResponse resp) {
                        response = resp;
                        try {
                            // The URL is path + "/" + filename, e.g. path "img/b" and filename
                            // "x.png" give "img/b/x.png"; any Throwable here, such as from null
                            // data or banner, falls back to the loading drawable.
                            x.image().bind(topBanner, response.data.banner
                                            .getPath()
                                            + "/"
                                            + response.data.banner.getFilename(),
                                    ImageBitmapUtils.getImageOptions());

                        } catch (Throwable e) {
                            topBanner
                                    .setImageResource(R.drawable.loading);
                        }
                        progressHUD.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // On a failed request the placeholder image is shown instead of a banner.
                        topBanner
                                .setImageResource(R.drawable.loading);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * Checks run in a fixed order and the first failure returns early, so no network call is made:
     * in-park network, the five text fields, the checkbox, then the two emails matching.
     */
    private void onConfirmButton() {
        GA.logEvent(GA.GA_CAT_UI_ACTION, "animal_luckydraw",
                DeviceUtils.getDeviceId(), 0L);
        // Outside the park network a non-cancelable reminder dialog is built, and submission
        // stops.
        if (!OPHKBNWifiManager.getInstance(mContext).isUserInPark()) {
            final CustomDialog dialog = new CustomDialog(mContext,
                    R.layout.master_dialog_common);
            dialog.setContent(R.string.MASTER_AVG_dialog_remind);
            dialog.setSubContent(R.string.MASTER_AVG_dialog_connect_inpark_wifi);
            dialog.setButtonYes(R.string.MA_OK);
            dialog.setCancelable(false);
            dialog.setButtomListener(new CustomDialog.ButtomEventListener() {

                @Override
                public void didActionYes() {
                    dialog.dismiss();

                }

                @Override
                public void didActionNo() {
                }
            });

            return;
        }
        // TextUtils.isEmpty only tests for zero length, so a field holding just spaces counts as
        // filled.
        if(etNameCh.getText()==null || TextUtils.isEmpty(etNameCh.getText().toString())){
                showFieldDialog(R.string.MASTER_AVG_dialog_remind,R.string.MASTER_AVG_fillin_all_field);
            return;
        }
        if(etNameEn.getText()==null || TextUtils.isEmpty(etNameEn.getText().toString())){
                showFieldDialog(R.string.MASTER_AVG_dialog_remind,R.string.MASTER_AVG_fillin_all_field);
            return;
        }
        if(etEmail1.getText()==null || TextUtils.isEmpty(etEmail1.getText().toString())  ){
                showFieldDialog(R.string.MASTER_AVG_dialog_remind,R.string.MASTER_AVG_fillin_all_field);
            return;
        }
        if(etEmail2.getText()==null || TextUtils.isEmpty(etEmail2.getText().toString())){
                showFieldDialog(R.string.MASTER_AVG_dialog_remind,R.string.MASTER_AVG_fillin_all_field);
            return;
        }
        if(etPhone.getText()==null || TextUtils.isEmpty(etPhone.getText().toString())) {
             showFieldDialog(R.string.MASTER_AVG_dialog_remind,R.string.MASTER_AVG_fillin_all_field);
            return;
        }
        // The checkbox must be ticked before submitting; it has its own message, separate from the
        // empty-field one.
        if (!checkBox.isChecked()) {

                 showFieldDialog(R.string.MASTER_AVG_dialog_remind, R.string.MASTER_AVG_luckyform_pic_not_checked);
            return;
        }
        if (!etEmail1.getText().toString().equals(etEmail2.getText().toString())) {

                 showFieldDialog(R.string.MASTER_AVG_dialog_remind, R.string.MASTER_AVG_luckyform_email_mismatch);
            return;
        }
        if (etEmail1.getText() != null && etEmail1.getText().toString() != null) {
            if (etEmail1.getText().toString().equals(etEmail2.getText().toString())) {
                // This HUD stays up through both requests and is closed by whichever callback ends
                // the chain.
                progressHUD = OPProgressHUD.show(getActivity(), "", true, false, null);
                // Submission takes two calls in sequence: this lookup supplies the game id, and
                // only its success triggers the form submit.
                mApiImpl.getAnimalGame("luckydraw_1", new ApiCallBackListener<AnimalCollectionGameResponse>() {
                    @Override
                    public void onSuccess(AnimalCollectionGameResponse resp) {
                        // Field values are read when this callback runs, not when the button was
                        // pressed, so edits made while the lookup is in flight are what get sent.
                        mApiImpl.submitAnimalGameLuckyDrawForm(resp.getData().get_id(),
                                DeviceUtils.getDeviceId(),
                                etNameCh.getText().toString(),
                                etNameEn.getText().toString(),
                                etPhone.getText().toString(),
                                etEmail1.getText().toString(),

                                new ApiCallBackListener<AnimalCollectionLuckyDrawResponse>() {

                                    @Override
                                    public void onSuccess(AnimalCollectionLuckyDrawResponse resp) {
                                        progressHUD.dismiss();
                                        AnimalCollectionLuckyDrawData data = resp.getData();
                                        // Stage 4 is recorded as completed, and the draw data goes
                                        // to the same book and key that the record fragment reads
                                        // in initData.
                                        MasterDataManager.getInstance().setAnimalCollectionGameCompleted(4);
                                        Paper.book("animal_collection_game_paper_book_name")
                                                .write("AnimalCollectionLuckyDrawDataDBKey", data);
                                        // With no listener attached, the HUD is closed but the
                                        // screen stays on the form.
                                        if (mListener != null) {
                                            mListener.onFragmentInteraction(AnimalCollectionLuckyDrawFormFragment.this, AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DWAW_RECORD, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {
                                        progressHUD.dismiss();
                                        // Maps the app language to a key in the error JSON: "zh"
                                        // gives "tc", "cn" gives "sc", and anything else gives
                                        // "en".
                                        String errKey= Utils.getDefaultLangStr().equals("zh")?"tc":Utils.getDefaultLangStr().equals("cn")?"sc":"en";
                                        String message;
                                        try {
                                            // If errorMessage is {"en":"X"} and the key is "en",
                                            // the message is "X"; text that is not JSON, or JSON
                                            // missing the key, throws, and the generic network
                                            // error is used.
                                            JSONObject obj = new JSONObject(errorMessage);
                                            message = obj.getString(errKey);
                                        } catch (Throwable ex) {
                                            message = getString(R.string.networkerror);
                                        }
                                        showDialog(getString(R.string.MASTER_AVG_dialog_remind), message);
                                    }
                                });
                    }

                    // If fetching the game fails, the HUD is closed and the generic network error is shown.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        progressHUD.dismiss();
                        showDialog(getString(R.string.MASTER_AVG_dialog_remind), getString(R.string.networkerror));
                    }
                });

            }
        }
    }

    /**
     * Builds a non-cancelable dialog from string resource ids; both buttons only dismiss it, so
     * the user stays on the form to correct the input.
     */
    private void showFieldDialog(int title,int message){
        final CustomDialog dialog = new CustomDialog(mContext,
                R.layout.master_dialog_common);
        dialog.setContent(title);
        dialog.setSubContent(message);
        dialog.setButtonYes(R.string.ok);
        dialog.setCancelable(false);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                dialog.dismiss();
            }

            @Override
            public void didActionNo() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as showFieldDialog but takes ready-made strings, used where the message comes from the
     * server response.
     */
    private void showDialog(String title, String message) {
        final CustomDialog dialog = new CustomDialog(mContext,
                R.layout.master_dialog_common);
        dialog.setContent(title);
        dialog.setSubContent(message);
        dialog.setButtonYes(R.string.ok);
        dialog.setCancelable(false);
        dialog.setButtomListener(new CustomDialog.ButtomEventListener() {

            @Override
            public void didActionYes() {
                dialog.dismiss();
            }

            @Override
            public void didActionNo() {
                dialog.dismiss();
            }
        });
    }
}
