/*
 * Sets up push messaging on the device and shows received messages as system notifications. It
 * uses Google Cloud Messaging when Play services are available and falls back to Baidu push
 * otherwise. The token it gets is registered as an Amazon SNS platform endpoint. The shared
 * instance from getInstance needs setContext, setupGCM or setupBaiDu, and setListener before init
 * runs, because the background tasks read those fields. On the GCM path, registerInBackground
 * stores the token with Paper and calls startAWS, which runs startGCMAWS on another background
 * task. The Baidu path ends when startBaiduAWS is called with a user id and channel id. Both paths
 * store the endpoint ARN and call the listener's didAWSRegistered.
 */
package com.talbenia.masterapp.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.baidu.android.pushservice.PushManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.karumi.dexter.R;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.activity.MainActivity;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.opeschedulerlib.RemainingTimeService;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotificationController {

    private final String TAG = "NotificationController";

    /**
     * Extra keys and message-type values that showNotification puts into the intent that opens
     * MainActivity.
     */
    public static final String INTENT_MESSAGE_TYPE = "msgType";
    public static final String INTENT_BUNDLE_NAME = "bundle";
    public static final int INTENT_MSG_TYPE_GOOGLE = 100;
    public static final int INTENT_MSG_TYPE_BAIDU = 101;

    /**
     * startBaidu sets this to 1 even after startGCM has set 0, so the value shows the last path
     * that was started.
     */
    public int useBaidu = -1; // -1: not yet set, 0: GMS, 1: Baidu

    /**
     * Paper key under which storeRegistrationId keeps the GCM token.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String ENDPOINT_ARN = "ENDPOINT_ARN";

    private NotificationManager mNotificationManager;

    private GoogleCloudMessaging gcm;
    private String token;
    private String gcmProjectId;
    private String gcmAWSPlatfornApplicationArn;
    private Regions gcmCognitoRegion;
    private Regions gcmSNSRegion;

    private String baiduCognitoIdentityPoolId;
    private String baiduAPIKey;
    private String baiduAWSPlatfornApplicationArn;
    private Regions baiduCognitoRegion;
    private Regions baiduSNSRegion;

    private String gcmCognitoIdentityPoolId;

    Context m_ctx = null;
    /**
     * Shared instance. The background tasks, checkPlayServices and getGCMPreferences read the
     * context through getInstance(), so setContext must be called on this instance.
     */
    static NotificationController m_notificationController;

    Handler mainHandler = null;

    /**
     * Created on the first call and returned again on every later call.
     */
    public static NotificationController getInstance() {
        if (m_notificationController == null) {
            m_notificationController = new NotificationController();
        }
        return m_notificationController;
    }

    public NotificationController() {
        super();
    }

    /**
     * Returns the installed package's versionCode, and turns a missing package into an unchecked
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int version = packageInfo.versionCode;
            return version;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public Context getContext() {
        return m_ctx;
    }

    /**
     * Also creates a Handler on the context's main looper. It returns the shared instance rather
     * than this, so chained calls go to the singleton.
     */
    public NotificationController setContext(Context ctx) {
        m_ctx = ctx;
        mainHandler = new Handler(ctx.getMainLooper());
        return m_notificationController;
    }

    /**
     * Only stores the GCM and SNS settings; no network work starts until init.
     */
    public void setupGCM(String projectID, String gcmCognitoIdentityPoolId, Regions gcmCognitoRegion, String gcmAWSPlatfornApplicationArn, Regions gcmSNSRegion) {
        this.gcmProjectId = projectID;
        this.gcmCognitoIdentityPoolId = gcmCognitoIdentityPoolId;
        this.gcmCognitoRegion = gcmCognitoRegion;
        this.gcmAWSPlatfornApplicationArn = gcmAWSPlatfornApplicationArn;
        this.gcmSNSRegion=gcmSNSRegion;
    }

    public void setupBaiDu(String baiduAPIKey, String baiduCognitoIdentityPoolId, Regions baiduCognitoRegion, String baiduAWSPlatfornApplicationArn, Regions baiduSNSRegion) {
        this.baiduAPIKey = baiduAPIKey;
        this.baiduCognitoIdentityPoolId = baiduCognitoIdentityPoolId;
        this.baiduCognitoRegion = baiduCognitoRegion;
        this.baiduAWSPlatfornApplicationArn = baiduAWSPlatfornApplicationArn;
        this.baiduSNSRegion=baiduSNSRegion;
    }

    /**
     * Always tries GCM first; Baidu starts only as a fallback from startGCM or
     * registerInBackground.
     */
    public void init() {
        startGCM();
    }

    /**
     * The try block only covers starting the task. Failures during registration are caught inside
     * registerInBackground, which does its own fallback to startBaidu.
     */
    private void startGCM() {
        if (checkPlayServices()) {
            useBaidu = 0;
            try {
                registerInBackground();
            } catch (Exception e) {
                e.printStackTrace();
                startBaidu();
            }
        } else {
            startBaidu();
        }
    }


    /**
     * Blocks on a network call, so it is run from startAWS's background task. A null token means
     * GCM registration has not produced one, and the method returns without doing anything.
     */
    private void startGCMAWS(final String regid) {

//      If token  is null ,that mean has not get token from google yet.
        if (regid == null) {
            return;
        }

        // SNS credentials come from the GCM Cognito identity pool and region set in setupGCM.
        AmazonSNSClient client = new AmazonSNSClient(new CognitoCredentialsProvider(gcmCognitoIdentityPoolId, gcmCognitoRegion));

        CreatePlatformEndpointRequest cRequest = new CreatePlatformEndpointRequest();
        cRequest.setToken(regid);
        cRequest.setPlatformApplicationArn(gcmAWSPlatfornApplicationArn);
        client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
        try {
            CreatePlatformEndpointResult endPointResult = client.createPlatformEndpoint(cRequest);
            // Only a non-null ARN is stored. After that the first-launch notification count is
            // refreshed and the listener is called on this background thread.
            if (endPointResult.getEndpointArn() != null) {
                setEndPointArn(endPointResult.getEndpointArn());
                if (MasterDataManager.getInstance().isAppFirstLaunch()) {
                    Utils.refreshNotificationCountForFirstLaunch();
                }
                NotificationController.this.mListener.didAWSRegistered();
            }
        } catch (Exception e) {
            Log.d(TAG, "startGCMAWS: " + e.toString());
        }

    }

    /**
     * PushManager.startWork only starts the Baidu service and returns nothing. The user id and
     * channel id that startBaiduAWS needs are not obtained here.
     */
    private void startBaidu() {
        Log.d(TAG, "startBaidu: " + NotificationController.this.m_ctx);
        PushManager.startWork(NotificationController.this.m_ctx, 0, baiduAPIKey);
        useBaidu = 1;

    }

    /**
     * Registers the Baidu channel with SNS. The channel id is the endpoint token, and both ids are
     * attached as endpoint attributes under "UserId" and "ChannelId".
     */
    public void startBaiduAWS(final String userId, final String channelId) {

        final Map<String, String> login_info = new HashMap<>();
        login_info.put("UserId", userId);
        login_info.put("ChannelId", channelId);

        // The SNS call blocks, so it runs in doInBackground, and the listener callback also fires
        // on that worker thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                AmazonSNSClient client =
                        new AmazonSNSClient(new CognitoCredentialsProvider(baiduCognitoIdentityPoolId, baiduCognitoRegion));
                CreatePlatformEndpointRequest cRequest = new CreatePlatformEndpointRequest();
                cRequest.setAttributes(login_info);
                cRequest.setToken(channelId);
                cRequest.setPlatformApplicationArn(baiduAWSPlatfornApplicationArn);
                client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
                try {
                    CreatePlatformEndpointResult endPointResult = client.createPlatformEndpoint(cRequest);
                    if (endPointResult.getEndpointArn() != null) {
                        setEndPointArn(endPointResult.getEndpointArn());
                        if (MasterDataManager.getInstance().isAppFirstLaunch()) {
                            Utils.refreshNotificationCountForFirstLaunch();
                        }
                        NotificationController.this.mListener.didAWSRegistered();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "startBaiduAWS: " + e.toString());
                }


                // The returned string is not used; onPostExecute does nothing.
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
            }

            ;
        }.execute(null, null, null);
    }

    /**
     * Both the older GooglePlayServicesUtil check and the GoogleApiAvailability check must return
     * SUCCESS. Any other code, such as missing or outdated services, returns false and leads
     * startGCM to Baidu.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(NotificationController.getInstance().getContext());
        int resultCode2 = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NotificationController.getInstance().getContext());
        if (resultCode == ConnectionResult.SUCCESS && resultCode2 == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves startGCMAWS onto its own background task. Any exception is swallowed, and msg stays
     * empty, so onPostExecute logs an empty string.
     */
    private void startAWS() {

        //PUt in background
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String msg = "";
                try {
                    startGCMAWS(NotificationController.this.token);

                } catch (Exception ignored) {
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d(TAG, msg);
            }
        }.

                execute(null, null, null);
    }

    /**
     * Private SharedPreferences named after MainActivity; the token and ARN themselves are kept in
     * Paper.
     */
    private SharedPreferences getGCMPreferences() {
        return NotificationController.getInstance().getContext().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * gcm.register blocks, so it runs in doInBackground. An IOException is only turned into the
     * log message with no fallback, while any other exception switches to Baidu.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The GoogleCloudMessaging instance is created once and reused on later
                    // registrations.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(NotificationController.getInstance().getContext());
                    }

                    token = gcm.register(gcmProjectId);
                    Log.d(TAG, "token after" + token);
                    msg = "Device registered, registration ID=" + token;

                    storeRegistrationId(NotificationController.getInstance().getContext(), token);

                    // Started only after the token is stored, so startGCMAWS sees a non-null
                    // token.
                    startAWS();

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    startBaidu();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

                Log.d(TAG, "receive msg by google: " + msg);
                // Runs whether or not registration succeeded. On first launch it marks the app as
                // launched and refreshes the notification count.
                if (MasterDataManager.getInstance().isAppFirstLaunch()) {
                    MasterDataManager.getInstance().updateAppLaunched();
                    Utils.refreshNotificationCountForFirstLaunch();
                }

            }
        }.execute(null, null, null);
    }

    /**
     * The context argument is not used. Each call overwrites the previous token in Paper's default
     * book.
     */
    public void storeRegistrationId(Context context, String regid) {
        Paper.book().write(PROPERTY_REG_ID, regid);
    }


    /**
     * Returns an empty string when no token has been stored.
     */
    public String getRegistrationId() {
        return Paper.book().read(PROPERTY_REG_ID, "");
    }

    private void setEndPointArn(String arn) {
        Paper.book().write(ENDPOINT_ARN, arn);
    }


    public String getEndPointArn() {
        return Paper.book().read(ENDPOINT_ARN, "");
    }


    /**
     * Incremented before each notification, so the first one uses 1. Each notification gets a
     * distinct PendingIntent request code and notify id, which keeps earlier notifications from
     * being replaced.
     */
    int notificationID = 0;

    public void showNotification(String message, int msgType, Bundle bundle) {
        showNotification(message, msgType, bundle, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A null message posts nothing and skips the suspension check below.
     */
    public void showNotification(String message, int msgType, Bundle bundle, int flag) {
        if (message != null) {
            long when = System.currentTimeMillis();

            mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra(INTENT_MESSAGE_TYPE, msgType);
            intent.putExtra(INTENT_BUNDLE_NAME, bundle);
            // A timestamp action makes each Intent differ under filterEquals, so the PendingIntent
            // lookup does not match an earlier intent with older extras.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            // The flag defaults to FLAG_UPDATE_CURRENT through the three-argument overload.
            PendingIntent pIntent = PendingIntent.getActivity(getContext(), ++notificationID, intent, flag);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getContext())
                            .setSmallIcon(com.talbenia.mobileapp.R.drawable.ic_status_bar_notification)
                            .setColor(m_ctx.getResources().getColor(com.talbenia.mobileapp.R.color.bg_term_and_condition_title))
                            .setLargeIcon(BitmapFactory.decodeResource(
                                    m_ctx.getResources(), com.talbenia.mobileapp.R.drawable.ic_launch))
                            .setContentTitle(getContext().getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(pIntent);

            // Asks for the system's default light, vibration and sound on top of the builder's
            // settings.
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
            Notification notification = mBuilder.build();


            // Uses the same id as the PendingIntent request code chosen above.
            mNotificationManager.notify(notificationID, notification);

            // Initialises Utils with this context if no context has been set yet.
            if(Utils.getContext()==null){
                Utils.init(getContext());
            }

            // The bundle is read after the notification is posted. A message with action key
            // "eschedulersuspension" and a non-null "actionid" also cancels the matching local
            // reminder.
            String notificationActionKey = bundle.getString("actionkey");
            String notificationRaId = bundle.getString("actionid");
            if("eschedulersuspension".equals(notificationActionKey) && notificationRaId!=null){
                cancelSuspendLocalPush(notificationRaId);
            }

        }
    }

    /**
     * Asks RemainingTimeService, through the "cancleNotification" action and the "cancleRaId"
     * extra, to drop the local notification for this id.
     */
    private void cancelSuspendLocalPush(final String raId){
        Intent intent = new Intent(getContext(), RemainingTimeService.class);
        intent.setAction("cancleNotification");
        intent.putExtra("cancleRaId", raId);
        getContext().startService(intent);
    }

    /**
     * Called from startGCMAWS and startBaiduAWS once an endpoint ARN is stored. It must be set
     * before registration finishes, because those calls dereference it.
     */
    private NotificationControllerListener mListener;

    public NotificationControllerListener getListener() {
        return mListener;
    }

    public void setListener(NotificationControllerListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a successful SNS endpoint registration; it runs on a background thread.
     */
    public interface NotificationControllerListener {

        public void didAWSRegistered();
    }

}
