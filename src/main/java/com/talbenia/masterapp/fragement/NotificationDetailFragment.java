/*
 * Shows one notification and, for surprise-pass notifications, lets the user check and open the
 * pass. setNotificationData must be called before the view is created, because initView reads the
 * notification at once; onAttach stores the context that the dialogs use. The surprise-pass button
 * calls the scheduler API. Success with a message builds a dialog whose OK leads on to the pass,
 * success without one goes straight there, and failure builds an error dialog. Navigation goes
 * through the host listener with GOTO_SURPRISE_PASS or GOTO_MY_ESCHEDULER. Opening the view also
 * marks the notification's group as read once and lowers the shown count.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talbenia.DataManager;
import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.util.NotificationUtils;

import io.paperdb.Paper;

public class NotificationDetailFragment extends BaseFragment implements OnFragmentInteractionListener{
    public static final String NOTIFICATION_DETAIL_CONTENT="content";
    /**
     * Action codes passed to the host listener: 1 asks for the surprise pass screen with the pass
     * id, and 2 asks for My eScheduler with no payload.
     */
    public static final int GOTO_SURPRISE_PASS = 1;
    public static final int GOTO_MY_ESCHEDULER = 2;
    /**
     * Error code that SurprisePassError compares against the failure's code to choose the redirect
     * to My eScheduler.
     */
    public static final String SURPRISE_PASS_ERROR_ALREADT_PICKED_CODE = "1055";


    private TextView titleTextView;
    private TextView contentTextView;
    private NetworkImageView image;
    private Message notificationData;
    private TextView surpriseTitle;
    private Button button2SurprisePass;
    /**
     * Name of the Paper book that stores read markers keyed by notification group ID.
     */
    private String TAG_NOTIFICATION_READ = "NOTIFICATION_READ";

    /**
     * Context stored in onAttach and used to build the dialogs inside the asynchronous API
     * callbacks.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.masterfragment_notification_detail, container,
                false);

        initView(v);
        return v;
    }

    /**
     * Must be called before the view is created. Otherwise initView and setHasRead dereference a
     * null notification.
     */
    public void setNotificationData(Message notificationData)
    {
        this.notificationData = notificationData;
    }

    private void initView(View v) {

        title = getResources().getString(R.string.Notifi_NavTitle);
        setupNavigationBarUI(R.id.titlebar, v);
        setupBackNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(v);
        image = (NetworkImageView) v.findViewById(R.id.notificationDetailImage);
        titleTextView = (TextView) v.findViewById(R.id.notificationDetailTitle);
        contentTextView = (TextView) v.findViewById(R.id.notificationDetailContent);
        surpriseTitle = (TextView) v.findViewById(R.id.title_surprise_pass_list_item);
        button2SurprisePass = (Button) v.findViewById(R.id.button_surprise_pass);

        // The surprise title is shown only when the image URL is non-empty and the action key
        // equals "eschedulersurprise", ignoring case. With no image, the title is hidden for that
        // key.
        String imageurl = notificationData.image;
        if (imageurl != null && !imageurl.equals("")) {
            image.setImageUrl(imageurl, VolleyQueueController.getInstance(getActivity()).getImageLoader());
            if ("eschedulersurprise".equalsIgnoreCase(notificationData.actionKey)) {
                surpriseTitle.setVisibility(View.VISIBLE);
            }
        } else {
            image.setVisibility(View.GONE);
            if ("eschedulersurprise".equalsIgnoreCase(notificationData.actionKey)) {
                surpriseTitle.setVisibility(View.GONE);
            }
        }
        titleTextView.setText(notificationData.title);
        contentTextView.setText(notificationData.content);

        // The pass button is made visible and wired only for the surprise action key. For other
        // keys it keeps its layout visibility.
        if("eschedulersurprise".equalsIgnoreCase(notificationData.actionKey)){
            button2SurprisePass.setVisibility(View.VISIBLE);
            button2SurprisePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action id is read when the button is tapped and becomes the pass id for
                    // the check.
                    checkSuprisePass(notificationData.actionId);
                }
            });
        }

        // Runs every time the view is created, but setHasRead only acts the first time a group is
        // seen.
        setHasRead();
    }

    public void checkSuprisePass(String passId) {
        ApiImpl mApiImpl = new ApiImpl(getActivity());
        // The check is asynchronous, and each outcome decides its own navigation in the callbacks
        // below.
        mApiImpl.getSurprisePassRaDetail(passId, new ApiCallBackListener<SurprisePassListResponse>() {
            @Override
            public void onSuccess(SurprisePassListResponse response) {
                // A non-null, non-empty message is shown first, and navigation waits for OK. A
                // null or empty message goes to the pass directly.
                if (response.getMessage() != null && !response.getMessage().isEmpty()){
                    final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_attraction_not_available);
                    customDialog.setContent(response.getMessage());
                    customDialog.setSubContentHideOrShow(false);
                    customDialog.setMainContentSize(14);
                    customDialog.setButtonYes();
                    customDialog.setButtomText(R.string.ES_ok);
                    customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
                        @Override
                        public void didActionYes() {
                            customDialog.dismiss();
                            // Navigation uses the notification's action id, the same value passed
                            // to the check.
                            gotoSurprisePassFragment(notificationData.actionId);
                        }

                        @Override
                        public void didActionNo() {

                        }
                    });

                }else {
                    gotoSurprisePassFragment(notificationData.actionId);
                }
            }

            @Override
            public void onFailure(String errorCode, ErrorEntity error) {
                SurprisePassError(error);
            }
        });
    }

    private void SurprisePassError(final ErrorEntity error) {
        String errorMsg = null;
        // When the error or its message is null, the dialog falls back to the
        // ES_no_connect_wifi_error_message string.
        if(error != null && error.getMessage() != null)
            errorMsg = error.getMessage();
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.dialog_attraction_not_available);
        customDialog.setContent(errorMsg != null ? errorMsg : mContext.getString(R.string.ES_no_connect_wifi_error_message));
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                // Only the matching error code records that the user already holds a surprise pass
                // and opens My eScheduler. For any other error, OK just closes the dialog.
                if(error != null && SURPRISE_PASS_ERROR_ALREADT_PICKED_CODE.equals(error.getCode())) {
                    DataManager.getInstance().setHasSurprisePass(true);
                    gotoMyEschedulerFragment();
                }
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    private void gotoMyEschedulerFragment() {
        if (mListener != null) {
            mListener.onFragmentInteraction(NotificationDetailFragment.this, GOTO_MY_ESCHEDULER, null);
        }
    }

    private void gotoSurprisePassFragment(String passId) {
        if (mListener != null) {
            mListener.onFragmentInteraction(NotificationDetailFragment.this, GOTO_SURPRISE_PASS, passId);
        }
    }


    @Override
    public void onFragmentInteraction(Fragment fragment, int intAction, Object object) {

    }

    public Message getNotificationData()
    {
        return notificationData;
    }

    private void setHasRead() {
        // The existence check makes marking as read idempotent. Reopening a notification of the
        // same group neither rewrites the marker nor lowers the shown count again.
        if (!Paper.book(TAG_NOTIFICATION_READ).exist(getNotificationData().groupID)){
            Paper.book(TAG_NOTIFICATION_READ).write(getNotificationData().groupID,true);
            NotificationUtils.decreaseNotificationShowNumber(getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialogs, which are built in callbacks that may run after the view has been
        // created.
        mContext = context;
    }
}
