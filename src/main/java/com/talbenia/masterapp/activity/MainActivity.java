/*
 * Sets up and runs the main screen. On creation it wires up crash reporting, the navigation
 * controller, both push channels, the park map, analytics and the park Wi-Fi manager, then shows
 * the main fragment and starts the image sync. The sync fetches a description of banners and icons
 * through ApiImpl and copies each image to a folder on external storage on a background thread. It
 * keeps file names, update stamps and greeting texts in the private "OP" preferences, which the
 * once-a-day greeting dialog reads back by the same keys. Each onResume re-reads the current
 * intent for push data, re-registers with the Wi-Fi manager and logs whether the app was opened
 * inside or outside the park.
 */
package com.talbenia.masterapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;

import com.anthonycr.grant.PermissionsManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.api.MasterApplicationAPIManager;
import com.talbenia.masterapp.domain.DynamicIconAndBanner;
import com.talbenia.masterapp.fragement.DailyDialogFragment;
import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.api.ESApplicationAPIManager;
import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.activity.CustomFragmentActivity;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.map.OPParkMapFragment;
import com.talbenia.opsharedlib.map.OPParkMapManager;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activity whose lifecycle callbacks drive everything: onCreate does one-time setup, onResume
 * handles push and park presence, and onActivityResult and onRequestPermissionsResult route
 * results to the survey handling, the current fragment and the park map fragment.
 */
public class MainActivity extends CustomFragmentActivity implements OnFragmentInteractionListener {

    /**
     * Log tag, used only by onBackPressed in this class.
     */
    private static String TAG = "MainActivity";
    /**
     * Request code for the write-storage prompt raised by initDynamicBanner;
     * onRequestPermissionsResult handles it exactly like the read code below.
     */
    public static final int TAG_PERMISSION_WRITE_STORAGE = 555;
    /**
     * Request code for the read-storage prompt, raised only once write access is already granted.
     */
    public static final int TAG_PERMISSION_READ_STORAGE = 556;

    /**
     * Navigation controller singleton obtained in onCreate. It shows the main fragment there, and
     * onActivityResult uses it to find the current fragment, so it must be set before either runs.
     */
    private BaseFragmentNavigationController instance;
    /**
     * Fragment tag under which onCreate places the main fragment in the container.
     */
    private String MAINFRAGMENT_TAG = "TAG_MainFragment";
    /**
     * Container view looked up in onCreate after setContentView; its id is where the main fragment
     * is shown.
     */
    private RelativeLayout mainLayout;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting and Answers start before anything else, so failures in the rest of
        // onCreate happen with the crash reporter already running.
        Fabric.with(this, new Crashlytics(), new Answers());

        // The layout must be set before maincontainer is looked up further down, or findViewById
        // would find nothing.
        setContentView(R.layout.activity_main);
        // The controller gets this activity before any fragment is shown. Its status-bar offset
        // pairs with the transparent status bar that Utility sets later in this method.
        instance = FragmentNavigationController.INSTANCE();
        instance.setShouldOffsetViewForStatusbar(true);
        instance.setActivity(this);

        // The park map manager is initialized, and given the default language, only when the
        // interactive park map flag is on.
        // The language below is read from Paper, which Utils.init opens.
        Utils.init(this);
        if (ConstantDefinition.IsInteractiveParkMap) {
            OPParkMapManager.init(this);
            OPParkMapManager.Instance().setLanguage(Utils.getDefaultLangStr());
        }

        // Hands the data manager the application context rather than this activity.
        MasterDataManager.getInstance().setContext(getApplicationContext());

        //trigger the notification center data refresh
        MasterApplicationAPIManager.getInstance(this).refreshNotificationMessageRecordEveryday();

        // Reads the package's signing certificates and writes each to the debug log as a hex char
        // string. Any exception here is printed and setup continues.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            for (Signature signature : signatures) {
                Log.d("ooo", "sign = " + signature.toCharsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification controller needs its context before the two setup calls. Both read
        // their values from the masterapp ConstantDefinition, not the opsharedlib one behind the
        // park map flag above.
        NotificationController.getInstance().setContext(this);
        NotificationController.getInstance().setupGCM(
                com.talbenia.masterapp.ConstantDefinition.GCMProjectID
                , com.talbenia.masterapp.ConstantDefinition.CognitoIdentityPoolId
                , com.talbenia.masterapp.ConstantDefinition.AWSCognitoRegionType
                , com.talbenia.masterapp.ConstantDefinition.GCMSNSPlatformApplicationArn
                , com.talbenia.masterapp.ConstantDefinition.DEFAULTServiceRegionType);

        // The second push channel shares the identity pool, Cognito region and service region with
        // the GCM setup, but has its own API key and platform ARN.
        NotificationController.getInstance().setupBaiDu(
                com.talbenia.masterapp.ConstantDefinition.BAIDU_API_KEY
                , com.talbenia.masterapp.ConstantDefinition.CognitoIdentityPoolId
                , com.talbenia.masterapp.ConstantDefinition.AWSCognitoRegionType
                , com.talbenia.masterapp.ConstantDefinition.BAIDUSNSPlatformApplicationArn
                , com.talbenia.masterapp.ConstantDefinition.DEFAULTServiceRegionType);

        // init comes after both setup calls, so both channels are configured when it starts.
        NotificationController.getInstance().init();

        // Push events go to the same navigation controller that onResume later gives the pending
        // push bundle to.
        NotificationController.getInstance().setListener(MasterApplicationAPIManager.getInstance(this).getFragmentNavigationController());

        mainLayout = (RelativeLayout) findViewById(R.id.maincontainer);
        // The main fragment comes from the navigation controller and is placed in maincontainer
        // under MAINFRAGMENT_TAG.
        this.instance.showFragment(mainLayout.getId(), instance.getMainFragment(), MAINFRAGMENT_TAG, false, false, false);

        Utility.init(this);
        // The transparent status bar here is what the status-bar offset set on the navigation
        // controller above compensates for.
        Utility.setStatusbarTransparent(this);

        // Analytics is set up here so that onResume, which always follows onCreate, can log its
        // open-app events. The Wi-Fi manager is registered now and again on every resume, and is
        // asked for its location list.
        GA.setup(this);
        OPHKBNWifiManager.getInstance(this).register();
        OPHKBNWifiManager.getInstance(this).getLocationList();

        // Last step: either raises a storage permission prompt or starts the image sync.
        initDynamicBanner();
    }

    /**
     * Starts the image sync only when both write and read storage access are already granted;
     * otherwise it asks for the first missing one and returns. onRequestPermissionsResult does not
     * call this again, so once the user grants access, the sync runs on a later onCreate.
     */
    private void initDynamicBanner(){
        int WriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write is checked first. If it is missing, only write is requested and read is not
        // checked at all on this launch.
        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    TAG_PERMISSION_WRITE_STORAGE);
        } else {
            int ReadExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Read is requested only once write is granted, so at most one prompt is raised per
            // call.
            if (ReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        TAG_PERMISSION_READ_STORAGE);
            } else {
                // Both permissions are granted: fetch the banner and icon description. The network
                // copies and file writes in onSuccess run on a new thread rather than in the
                // callback's own thread.
                ApiImpl api = new ApiImpl(this);
                api.getDynamicIconAndBanner(new ApiCallBackListener<DynamicIconAndBanner>() {
                    @Override
                    public void onSuccess(final DynamicIconAndBanner data) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The three lists are handled in order: banners, greeting icons,
                                // then schedule icons. The greeting dialog code runs only after
                                // all three loops, so it reads the file names and texts just
                                // stored.
                                List<DynamicIconAndBanner.DataEntity.DynamicBannerEntity> dynamicBanner = data.getData().getDynamicBanners();
                                List<DynamicIconAndBanner.DataEntity.GreetingIconEntity> greetingIcons = data.getData().getGreetingIcons();
                                List<DynamicIconAndBanner.DataEntity.ParkAndShowScheduleIconEntity> parkAndShowScheduleIcons = data.getData().getParkAndShowScheduleIcons();

                                // download each image into the "TalbeNia" folder and remember its file name in the preferences
                                for (DynamicIconAndBanner.DataEntity.DynamicBannerEntity entity : dynamicBanner) {
                                    // Per-entity try: any exception, such as a missing image
                                    // description, is printed and the loop moves on to the next
                                    // entity.
                                    try {
                                        DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = entity.getImage();
                                        // The download URL joins the image path and file name with
                                        // a slash, e.g. path ".../img" and filename "a.png" give
                                        // ".../img/a.png".
                                        String url = imageEntity.getPath() + "/" + imageEntity.getFilename();

                                        InputStream is = null;
                                        String type = entity.getType();
                                        // Preference key for the stored update stamp of this
                                        // image, e.g. type "X" gives "X_updatedAt"; it is written
                                        // only after a full copy.
                                        String keyType = type + "_updatedAt";
                                        SharedPreferences preferences = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                        String updateDateStr = preferences.getString("keyUpdate", "");
                                        if (updateDateStr.equals(entity.getUpdatedAt())) {
                                            continue;
                                        }

                                        // The stream opened in this try is closed by the finally
                                        // below, whether the copy succeeds or throws.
                                        try {
                                            is = new URL(url).openStream();
                                            try {
                                                // Images are stored in an "TalbeNia" folder at the
                                                // root of external storage, which is why both
                                                // storage permissions are required before this runs.
                                                File path = Environment.getExternalStorageDirectory();
                                                String folderUrl = path + File.separator + "TalbeNia";
                                                File folderPath = new File(folderUrl);
                                                if (!folderPath.exists()) {
                                                    // The folder is created on first use; mkdirs also
                                                    // creates any missing parent directories.
                                                    folderPath.mkdirs();
                                                }
                                                // The file name is the entity type plus an
                                                // extension: ".png" only for filetype "image/png",
                                                // ".jpg" for every other filetype. So type "X" with
                                                // "image/gif" becomes "X.jpg", and a newer image of
                                                // the same type replaces the old file.
                                                String filename = type;
                                                if (imageEntity.getFiletype().equals("image/png")) {
                                                    filename += ".png";
                                                } else {
                                                    filename += ".jpg";
                                                }
                                                File file = new File(folderUrl + File.separator + filename);
                                                // createNewFile does nothing if the file already
                                                // exists; the FileOutputStream then truncates it, so
                                                // the new bytes replace the old image.
                                                file.createNewFile();
                                                FileOutputStream fOut = new FileOutputStream(file);
                                                try {
                                                    // Copies in chunks of 1024 * 10 = 10,240 bytes until
                                                    // read returns -1 at the end of the stream.
                                                    byte[] buffer = new byte[1024 * 10];
                                                    int length = 0;
                                                    while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                                                        fOut.write(buffer, 0, length);
                                                    }
                                                    // The file name and update stamp are recorded only
                                                    // after the whole stream is copied, so a download
                                                    // that fails midway does not store the new stamp.
                                                    SharedPreferences preferences2 = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                                    preferences2.edit().putString(type, filename).commit();
                                                    preferences2.edit().putString(keyType, entity.getUpdatedAt()).commit();
                                                } finally {
                                                    // The output file is closed even when a read or
                                                    // write throws; that exception is then printed by
                                                    // the catch below.
                                                    fOut.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Greeting icons are keyed by type and sort order, e.g. type
                                // "In-park" with sort order 2 gives "In-park_2", plus "_title",
                                // "_content" and "_updatedAt" keys. These are the keys the
                                // greeting dialog below reads.
                                for (DynamicIconAndBanner.DataEntity.GreetingIconEntity entity : greetingIcons) {
                                    try {
                                        DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = entity.getImage();
                                        String url = imageEntity.getPath() + "/" + imageEntity.getFilename();

                                        InputStream is = null;
                                        String type = entity.getType();
                                        String prefsKey = type + "_" + entity.getSortOrder();
                                        String keyType = prefsKey + "_updatedAt";
                                        String txtKey = prefsKey + "_title";
                                        String subTxtKey = prefsKey + "_content";
                                        SharedPreferences preferences = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                        // Title and content are saved before the skip check, so
                                        // text changes are stored even when the image itself is
                                        // not downloaded again.
                                        preferences.edit().putString(txtKey, entity.getTitle()).commit();
                                        preferences.edit().putString(subTxtKey, entity.getContent()).commit();
                                        String updateDateStr = preferences.getString("keyUpdate", "");
                                        if (updateDateStr.equals(entity.getUpdatedAt())) {
                                            continue;
                                        }
                                        try {
                                            is = new URL(url).openStream();
                                            try {
                                                File path = Environment.getExternalStorageDirectory();
                                                String folderUrl = path + File.separator + "TalbeNia";
                                                File folderPath = new File(folderUrl);
                                                if (!folderPath.exists()) {
                                                    folderPath.mkdirs();
                                                }
                                                // The file name uses the same type_sortOrder form as
                                                // the preference key, e.g. "In-park_2.png", so icons
                                                // of one type with different sort orders get
                                                // separate files.
                                                String filename = type + "_" + entity.getSortOrder();
                                                if (imageEntity.getFiletype().equals("image/png")) {
                                                    filename += ".png";
                                                } else {
                                                    filename += ".jpg";
                                                }
                                                File file = new File(folderUrl + File.separator + filename);
                                                file.createNewFile();
                                                FileOutputStream fOut = new FileOutputStream(file);
                                                try {
                                                    byte[] buffer = new byte[1024 * 10];
                                                    int length = 0;
                                                    while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                                                        fOut.write(buffer, 0, length);
                                                    }
                                                    SharedPreferences preferences2 = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                                    preferences2.edit().putString(prefsKey, filename).commit();
                                                    preferences2.edit().putString(keyType, entity.getUpdatedAt()).commit();
                                                } finally {
                                                    fOut.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Schedule icons follow the banner scheme: the preference key and
                                // the file name are both built from the type alone.
                                for (DynamicIconAndBanner.DataEntity.ParkAndShowScheduleIconEntity entity : parkAndShowScheduleIcons) {
                                    try {
                                        DynamicIconAndBanner.DataEntity.ImageEntity imageEntity = entity.getImage();
                                        String url = imageEntity.getPath() + "/" + imageEntity.getFilename();

                                        InputStream is = null;
                                        String type = entity.getType();
                                        String keyType = type + "_updatedAt";
                                        SharedPreferences preferences = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                        String updateDateStr = preferences.getString("keyUpdate", "");
                                        if (updateDateStr.equals(entity.getUpdatedAt())) {
                                            continue;
                                        }
                                        try {
                                            is = new URL(url).openStream();
                                            try {
                                                File path = Environment.getExternalStorageDirectory();
                                                String folderUrl = path + File.separator + "TalbeNia";
                                                File folderPath = new File(folderUrl);
                                                if (!folderPath.exists()) {
                                                    folderPath.mkdirs();
                                                }
                                                // As with banners, the extension is ".png" only for
                                                // "image/png" and ".jpg" otherwise.
                                                String filename = type;
                                                if (imageEntity.getFiletype().equals("image/png")) {
                                                    filename += ".png";
                                                } else {
                                                    filename += ".jpg";
                                                }
                                                File file = new File(folderUrl + File.separator + filename);
                                                file.createNewFile();
                                                FileOutputStream fOut = new FileOutputStream(file);
                                                try {
                                                    byte[] buffer = new byte[1024 * 10];
                                                    int length = 0;
                                                    while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                                                        fOut.write(buffer, 0, length);
                                                    }
                                                    SharedPreferences preferences2 = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                                    preferences2.edit().putString(type, filename).commit();
                                                    preferences2.edit().putString(keyType, entity.getUpdatedAt()).commit();
                                                } finally {
                                                    fOut.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // show the greeting dialog once a day, cycling through greetings 1 to 3
                                if(com.talbenia.masterapp.ConstantDefinition.ENABLE_GREETING_DIALOG) {
                                    // "GreetDate" holds the last day a greeting was shown, as
                                    // yyyy-MM-dd in the device's default time zone. "GreetCount"
                                    // holds the number of the greeting to show next.
                                    SharedPreferences preferences = getSharedPreferences("OP", Context.MODE_PRIVATE);
                                    String greetDate = preferences.getString("GreetDate", "");
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String todayDate = "";
                                    try {
                                        Date date = new Date();
                                        todayDate = sdf.format(date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // No stored date means no greeting has been shown yet:
                                    // greeting 1 is shown and the counter is set to 2 for the next
                                    // day.
                                    if (greetDate.length() == 0) {
                                        preferences.edit().putString("GreetDate", todayDate).commit();
                                        preferences.edit().putInt("GreetCount", 2).commit();
                                        // Whether the in-park or out-park greeting is used depends
                                        // on the Wi-Fi manager. Each reads the image file name,
                                        // title and content that the greeting loop saved under
                                        // that key, getting empty strings for keys never written.
                                        if (OPHKBNWifiManager.getInstance(MainActivity.this).isUserInPark()) {
                                            String key = "In-park_1";
                                            String titleKey = key + "_title";
                                            String contentKey = key + "_content";
                                            String img = preferences.getString(key, "");
                                            String title = preferences.getString(titleKey, "");
                                            String content = preferences.getString(contentKey, "");
                                            DailyDialogFragment df = DailyDialogFragment.newInstance(MainActivity.this, img, title, content);
                                            df.showAllowStateLoss(getSupportFragmentManager());
                                        } else {
                                            String key = "Out-park_1";
                                            String titleKey = key + "_title";
                                            String contentKey = key + "_content";
                                            String img = preferences.getString(key, "");
                                            String title = preferences.getString(titleKey, "");
                                            String content = preferences.getString(contentKey, "");
                                            DailyDialogFragment df = DailyDialogFragment.newInstance(MainActivity.this, img, title, content);
                                            df.showAllowStateLoss(getSupportFragmentManager());
                                        }
                                    } else {
                                        // The default of 1 applies when a date is stored but no
                                        // counter is.
                                        int count = preferences.getInt("GreetCount", 1);
                                        // On the same calendar day nothing is shown and nothing
                                        // changes, so the greeting appears at most once per day.
                                        if (!todayDate.equals(greetDate)) {
                                            if (OPHKBNWifiManager.getInstance(MainActivity.this).isUserInPark()) {
                                                String key = "In-park_" + count;
                                                String titleKey = key + "_title";
                                                String contentKey = key + "_content";
                                                String img = preferences.getString(key, "");
                                                String title = preferences.getString(titleKey, "");
                                                String content = preferences.getString(contentKey, "");
                                                DailyDialogFragment df = DailyDialogFragment.newInstance(MainActivity.this, img, title, content);
                                                df.showAllowStateLoss(getSupportFragmentManager());
                                            } else {
                                                String key = "Out-park_" + count;
                                                String titleKey = key + "_title";
                                                String contentKey = key + "_content";
                                                String img = preferences.getString(key, "");
                                                String title = preferences.getString(titleKey, "");
                                                String content = preferences.getString(contentKey, "");
                                                DailyDialogFragment df = DailyDialogFragment.newInstance(MainActivity.this, img, title, content);
                                                df.showAllowStateLoss(getSupportFragmentManager());
                                            }
                                            // The counter cycles 1, 2, 3, 1. For example, a stored
                                            // count of 3 shows greeting 3 and stores 1 for the
                                            // next day.
                                            int newCount = count + 1;
                                            if (newCount > 3) {
                                                newCount = 1;
                                            }
                                            // Date and counter are stored after the dialog is
                                            // shown, so a later launch on the same day takes the
                                            // same-day branch above.
                                            preferences.edit().putString("GreetDate", todayDate).commit();
                                            preferences.edit().putInt("GreetCount", newCount).commit();
                                        }
                                    }
                                }
                            }
                        }).start();
                    }

                    // On failure the callback does nothing: no images are copied and no greeting
                    // is shown on this launch.
                    @Override
                    public void onFailure(String status, String message) {

                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // launched singleTask: a notification tapped while the app runs arrives here; onResume reads it
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returns the intent set by onNewIntent when one arrived, otherwise the one that launched
        // the activity.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // -1 is the default when there is no msgType extra, and it matches neither push type,
            // so ordinary launches skip this block.
            int msgType = intent.getIntExtra("msgType", -1);
            //opened by clicking a push notification
            if (msgType == NotificationController.INTENT_MSG_TYPE_BAIDU || msgType == NotificationController.INTENT_MSG_TYPE_GOOGLE) {
                //get the bundle from the extra;
                Bundle bundle = intent.getBundleExtra("bundle");
                // The push bundle is stored on the navigation controller as pending, for it to act
                // on.
                MasterApplicationAPIManager.getFragmentNavigationController().setPendingPushBundle(bundle);
                //the intent still carries the bundle on later onResume calls,
                //so clear it to prevent the survey from being fired again.
                if("localpushsurvey".equals(bundle.getString("actionkey"))){
                    intent.putExtra("bundle",new Bundle());
                }
                // Removing msgType makes later onResume calls skip this block for the same intent.
                intent.removeExtra("msgType");
            }
        }

        // The device id becomes the label of whichever open-app analytics event is logged below.
        final String deviceId = DeviceUtils.getDeviceId();

        //trigger the wifi register just after the app is displayed.
        OPHKBNWifiManager.getInstance(this).register();
        // Both library managers register on every resume, right after the Wi-Fi manager.
        ESApplicationAPIManager.itcRegister(this);
        MAApplicationAPIManager.itcRegister(this);

        // isConnectingInPark decides both the analytics action and whether a general survey event
        // goes to the navigation controller; the event value is 0 in both cases.
        if (OPHKBNWifiManager.getInstance(this).isConnectingInPark()) {
            GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_OPEN_APP_INPARK, deviceId, 0L);
            //callback to let app know user is in park
            MasterApplicationAPIManager.getFragmentNavigationController().onSurveyEvent(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.TRIGGER_SURVEY_GENERAL, null, null);

        } else {
            GA.logEvent(GA.GA_CAT_HKBN_API, GA.GA_ACTION_OPEN_APP_OUTPARK, deviceId, 0L);
        }
    }

    /**
     * Required by OnFragmentInteractionListener; events sent here by fragments are ignored.
     */
    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object obj) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes first to the API manager's survey handling, whatever its
        // request code.
        MasterApplicationAPIManager.getInstance(this).onSurveyDone(this,requestCode,resultCode,data);

        // Only request code 6789 is then passed on to the fragment the navigation controller
        // reports as current, and it is skipped when none is reported.
        if(requestCode== 6789){
            Fragment currentFragment = instance.getCurrentFragment();
            if (currentFragment!=null){
                currentFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    public void finishActivityFromChild(Activity child, int requestCode) {
        super.finishActivityFromChild(child, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Logs the back press, then leaves the rest to the default back handling.
        Log.d(TAG, "onCustomBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // The permissions library hears about every result, whatever the request code, before the
        // storage codes are handled.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // Storage results are not used to restart the image sync; they only go to the park map
        // fragment below.
        switch (permsRequestCode) {
            case TAG_PERMISSION_WRITE_STORAGE:
            case TAG_PERMISSION_READ_STORAGE:
                // Empty results are a request cancelled because another was in flight; the map
                // would only ask again at once.
                if (grantResults.length == 0) break;
                // With no fragment manager or fragment list there is nothing to forward to, so the
                // method returns.
                if(getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null) return;
                //forward the result to the first park map fragment
                for(Fragment fragment : getSupportFragmentManager().getFragments()){
                    // Other fragments never see storage results; the loop stops at the first
                    // match, so a second park map fragment would not receive them.
                    if(fragment instanceof OPParkMapFragment){
                        ((OPParkMapFragment)fragment).onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
                        break;
                    }
                }

                break;
        }
    }
}
