/*
 * A debug screen that shows push registration and endpoint IDs, the device ID, the build and
 * environment, the stored and device languages, and the Wi-Fi BSSID. It also offers test actions.
 * initData makes this fragment the click listener for every control and tags each one with an int
 * constant, and onClick switches on that tag. The actions post a simulated surprise-pass
 * notification, unpair tickets through the scheduler ApiImpl, toggle always-in-park in
 * OPHKBNWifiManager, send intents to RemainingTimeService, and report navigation events to
 * mListener. onResume refreshes the BSSID labels each time the fragment returns to the foreground.
 */
package com.talbenia.masterapp.fragement;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.DataManager;
import com.talbenia.masterapp.activity.MainActivity;
import com.talbenia.masterapp.event.DebugFragmentEvent;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opeschedulerlib.api.ESApplicationAPIManager;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.masterapp.network.VolleyQueueController;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;

import io.paperdb.Paper;

/**
 * One onClick handles every control, so each control must carry one of the tag constants below.
 */
public class DebugFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DEBUG";

    private View rootView;

    /**
     * Each constant is stored on a view with setTag, autoboxed to Integer, and read back in
     * onClick. The values must stay distinct because they serve as switch cases.
     */
    private static final int CLICK_SIMULATE_RANDA_PUSH = 100;
    private static final int CLICK_SIMULATE_SURPRISE_PUSH = 101;
    private static final int CLICK_UNPAIR_DEVICE = 102;
    private static final int CLICK_TURN_ON_WIFI_VGT = 103;
    private static final int CLICK_TURN_ON_WIFI_MOBILEADS = 104;
    private static final int CLICK_TURN_ON_WIFI_ESCHEDULER = 105;
    private static final int CLICK_TURN_ON_ALWAYS_IN_PARK = 106;
    private static final int CLICK_CANCLE_LOCAL_PUSH = 107;
    private static final int CLICK_CHANG_LOCAL_PUSH_TINE = 108;
    private static final int CLICK_SURVEY_VGT = 109;
    private static final int CLICL_RA_DETAIL = 110;
    private static final int CLICK_TEST_BACK_STACK = 111;

    private Button btn_simulateRAndAPush, btn_simulateSurprisePush, btn_unpairthisdevice, btn_turn_on_always_in_park;

    private Button btn_cancle_suspend_local_push;

    private Button btn_local_push_time;

    private Button btn_2_ra_detail;

    private TextView regIDLabel;

    private TextView arnLabel;

    private TextView deviceIDLabel;

    private TextView versionLabel;

    private TextView languageLabel;

    private TextView bssidEncodeLabel;

    private TextView bssidDecodeLabel;

    private TextView surveyVgtLabel;

    private TextView testBackStackLabel;

    private EditText surpriseId;

    private EditText edit_suspend_push,edit_local_push_time;
    private EditText et_2_ra_detail;

    private NotificationManager mNotificationManager;

    /**
     * Incremented before each simulated notification, so the first one uses 1. It serves as both
     * the PendingIntent request code and the notification id. Each post therefore gets its own
     * PendingIntent and appears alongside earlier ones instead of replacing them.
     */
    int notificationID = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.masterfragment_debug, container, false);
        initView();
        initData();
        // Hands the current activity to ESApplicationAPIManager only after the views are bound and
        // filled.
        ESApplicationAPIManager.setActivity(getActivity());
        return rootView;
    }

    private void initView() {
        // Besides the nav bar title, showSurprisePassNotification later uses this value as the
        // notification's big text.
        title = "DEBUG";
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        btn_simulateRAndAPush = (Button) rootView.findViewById(R.id.btn_simulateRAndAPush);
        btn_simulateSurprisePush = (Button) rootView.findViewById(R.id.btn_simulateSurprisePush);
        btn_unpairthisdevice = (Button) rootView.findViewById(R.id.btn_unpairthisdevice);
        btn_turn_on_always_in_park = (Button) rootView.findViewById(R.id.btn_turn_on_always_in_park);

        arnLabel = (TextView) rootView.findViewById(R.id.arnLabel);
        deviceIDLabel = (TextView) rootView.findViewById(R.id.deviceIDLabel);
        regIDLabel = (TextView) rootView.findViewById(R.id.regIdLabel);
        versionLabel = (TextView) rootView.findViewById(R.id.tv_app_version);
        languageLabel = (TextView) rootView.findViewById(R.id.tv_language);
        bssidEncodeLabel = (TextView) rootView.findViewById(R.id.bssidEncodeLabel);
        bssidDecodeLabel = (TextView) rootView.findViewById(R.id.bssidDecodeLabel);
        surveyVgtLabel = (TextView) rootView.findViewById(R.id.surveyVgtLabel);
        testBackStackLabel = (TextView) rootView.findViewById(R.id.TestStackBackFragment);
        surpriseId = (EditText) rootView.findViewById(R.id.edit_text_surpriseid);
        edit_suspend_push = (EditText) rootView.findViewById(R.id.edit_suspend_push);
        btn_cancle_suspend_local_push = (Button) rootView.findViewById(R.id.btn_cancle_suspend_local_push);
        edit_local_push_time = (EditText) rootView.findViewById(R.id.edit_local_push_time);
        btn_local_push_time = (Button) rootView.findViewById(R.id.btn_local_push_time);
        et_2_ra_detail = (EditText)rootView.findViewById(R.id.et_2_ra_detail);
        btn_2_ra_detail =(Button)rootView.findViewById(R.id.btn_2_ra_detail);
    }

    private void initData() {
        btn_simulateRAndAPush.setOnClickListener(this);
        btn_simulateRAndAPush.setTag(CLICK_SIMULATE_RANDA_PUSH);

        btn_simulateSurprisePush.setOnClickListener(this);
        btn_simulateSurprisePush.setTag(CLICK_SIMULATE_SURPRISE_PUSH);

        btn_unpairthisdevice.setOnClickListener(this);
        btn_unpairthisdevice.setTag(CLICK_UNPAIR_DEVICE);

        btn_turn_on_always_in_park.setOnClickListener(this);
        btn_turn_on_always_in_park.setTag(CLICK_TURN_ON_ALWAYS_IN_PARK);

        btn_cancle_suspend_local_push.setOnClickListener(this);
        btn_cancle_suspend_local_push.setTag(CLICK_CANCLE_LOCAL_PUSH);

        btn_local_push_time.setOnClickListener(this);
        btn_local_push_time.setTag(CLICK_CHANG_LOCAL_PUSH_TINE);

        surveyVgtLabel.setOnClickListener(this);
        surveyVgtLabel.setTag(CLICK_SURVEY_VGT);

        testBackStackLabel.setOnClickListener(this);
        testBackStackLabel.setTag(CLICK_TEST_BACK_STACK);

        btn_2_ra_detail.setOnClickListener(this);
        btn_2_ra_detail.setTag(CLICL_RA_DETAIL);

        // These labels read the registration ID and endpoint ARN from the NotificationController
        // singleton at the time the view is created. They are not refreshed afterwards.
        regIDLabel.setText("RegID: " + NotificationController.getInstance().getRegistrationId());
        arnLabel.setText("AWS ARN: " + NotificationController.getInstance().getEndPointArn());
        deviceIDLabel.setText("Device ID: " + DeviceUtils.getDeviceId());
        String buildText = "Build: " + DeviceUtils.getBuildNumber();
        // Appends the environment name to the build text. If ConstantDefinition.ENV matches none
        // of the cases, the label shows only the build number, for example "Build: 42" instead of
        // "Build: 42      ENV = UAT".
        switch (ConstantDefinition.ENV) {
            case ConstantDefinition.DEV:
                buildText += "      ENV = DEV";
                break;
            case ConstantDefinition.UAT:
                buildText += "      ENV = UAT";
                break;
            case ConstantDefinition.PROD:
                buildText += "      ENV = PROD";
                break;
        }
        versionLabel.setText(buildText);

        Log.d(TAG, NotificationController.getInstance().getEndPointArn());
        Log.d(TAG, DeviceUtils.getDeviceId());

        // Paper.book().read returns null when the key is missing. The cast to Object selects
        // String.valueOf(Object), which turns null into the text "null".
        String dbLanguageLabel = "DataBase's Lang:"+String.valueOf((Object) Paper.book().read("MASTER_APP_LANGUAGE"));
        // locale.getLanguage() gives the language code only, such as "en", without any country
        // part.
        dbLanguageLabel += "    Device's Lang:"+getActivity().getResources().getConfiguration().locale.getLanguage();
        languageLabel.setText(dbLanguageLabel);
    }

    @Override
    public void onClick(View view) {
        // Unboxes the tag as an Integer. A tag that has no case here falls through the switch with
        // no effect.
        switch ((Integer) view.getTag()) {
            case CLICK_SIMULATE_SURPRISE_PUSH:
                // A surprise id is required. Empty text posts nothing.
                if (!TextUtils.isEmpty(surpriseId.getText())) {
                    showSurprisePassNotification(surpriseId.getText().toString());
                }
                break;
            case CLICK_UNPAIR_DEVICE:
                // The application context is taken before the request starts, so the callbacks use
                // it instead of calling getActivity later.
                final Context appContext = getActivity().getApplicationContext();
                new ApiImpl(getActivity()).unpairAllTickets(new ApiCallBackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        System.out.println("unpairAllTickets success");
                        // Clear the local pairing state
                        DataManager.getInstance().setPairedCode(null);
                        // Clearing the paired code and the set of already-notified RA ids resets
                        // the local pairing state.
                        DataManager.getInstance().setNotifiedRaIdSet(null);
                        // Clear cached responses
                        VolleyQueueController.getInstance(appContext).getRequestQueue().getCache().clear();
                        Toast.makeText(appContext, "Device Unpair Successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String errorMsg, ErrorEntity errorEntity) {
                        // A failure with a null errorEntity does nothing. The code "1010" clears
                        // only the paired code and leaves the notified set and the cache
                        // unchanged.
                        if (errorEntity != null) {
                            System.out.println("unpairAllTickets failed: " + errorEntity.toString());
                            if (errorEntity.getCode().equals("1010")) {
                                DataManager.getInstance().setPairedCode(null);
                            }
                        }
                    }
                });
                break;
            case CLICK_TURN_ON_ALWAYS_IN_PARK:
                // Reads the current flag and writes back its negation, so each tap flips it. The
                // toast shows the new value.
                boolean isInPark = !OPHKBNWifiManager.getInstance(getActivity()).isAlwaysInPark();
                OPHKBNWifiManager.getInstance(getActivity()).setIsAlwaysInPark(isInPark);
                Toast.makeText(getActivity(), "OPHKBNWifiManager isAlwaysInPark: " + (isInPark ? "true" : "false"), Toast.LENGTH_LONG).show();
                break;
            case CLICK_CANCLE_LOCAL_PUSH:
                if (edit_suspend_push.getText() != null) {
                    // RemainingTimeService interprets the action "cancleNotification" and the
                    // extra "cancleRaId". The text is passed as entered, even when it is empty.
                    Intent alarmIntent = new Intent(getActivity(), RemainingTimeService.class);
                    alarmIntent.setAction("cancleNotification");
                    Log.i("RemainingTimeService", "\n开始取消noti" + edit_suspend_push.getText().toString());
                    alarmIntent.putExtra("cancleRaId", edit_suspend_push.getText().toString());

                    getActivity().startService(alarmIntent);
                }
                break;
            case CLICK_CHANG_LOCAL_PUSH_TINE:
                if(!TextUtils.isEmpty(edit_local_push_time.getText())){
                 // Non-numeric text, such as "5m", makes Integer.parseInt throw
                 // NumberFormatException. The empty check above only rules out blank input.
                 int time = Integer.parseInt(edit_local_push_time.getText().toString());
                    Intent alarmIntent_time = new Intent(getActivity(), RemainingTimeService.class);
                    alarmIntent_time.setAction("changLocakPushTime");
                    alarmIntent_time.putExtra("localPushTime",time);
                    getActivity().startService(alarmIntent_time);
                }
                break;
            case CLICK_SURVEY_VGT:
                if (mListener != null) {
                    // 102: open the survey detail
                    mListener.onFragmentInteraction(DebugFragment.this, DebugFragmentEvent.TO_SURVEY_VGT, "5QSVY72");

                }
                break;
            case CLICL_RA_DETAIL:
                if(et_2_ra_detail.getText() != null){
                    // 101: jump to the RA detail page
                    mListener.onFragmentInteraction(this,DebugFragmentEvent.TO_RA_DETAILS,et_2_ra_detail.getText().toString());
                }
                break;
            case CLICK_TEST_BACK_STACK:
                // 106: back stack test
                mListener.onFragmentInteraction(this,DebugFragmentEvent.TO_TEST_BACK_STACK,null);
                break;
        }
    }

    /**
     * Builds a bundle shaped like a push payload, with the keys actionkey and actionid, and wraps
     * it in an intent for MainActivity. Tapping the notification therefore reaches MainActivity
     * through the push-message path.
     */
    public void showSurprisePassNotification(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("actionkey", "eschedulersurprise");
        bundle.putString("actionid", id);

        mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent i = new Intent(getContext(), MainActivity.class);
        // 101: the Baidu push message type
        i.putExtra("msgType", NotificationController.INTENT_MSG_TYPE_BAIDU);
        i.putExtra("bundle", bundle);

        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, so a second tap on the same
        // notification does not launch it again.
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), ++notificationID, i, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mBuilder;mBuilder =  new NotificationCompat.Builder(getContext())
                .setSmallIcon(R.drawable.ic_launch)
                .setContentTitle(getContext().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentText("Simulate Surprise Pass Push, id:" + id)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent);

        // Adds the default lights, sound and vibration to the notification.
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                | Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        Notification notification = mBuilder.build();
        RemoteViews contentView = notification.contentView;
        // contentView is not set by the builder on newer platforms
        if (contentView != null) {
            contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_launch);
        }
        // Uses the same notificationID as the PendingIntent request code above.
        mNotificationManager.notify(notificationID, notification);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same MAC/BSSID string is shown once as is and once through translateBSSIDToAP.
        // Because this runs in onResume, it reflects the network at the time the fragment resumes.
        String bssid = DeviceUtils.getMacAddress(getActivity());
        bssidEncodeLabel.setText("Bssid(Encode) = " + bssid);
        bssidDecodeLabel.setText("Bssid(Decode) = "+ OPHKBNWifiManager.getInstance(getActivity()).translateBSSIDToAP(bssid));
    }
}
