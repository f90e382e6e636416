/*
 * Bootstraps the app's single activity: onCreate starts crash reporting, inflates the layout,
 * binds the navigation controller singleton to this activity, gives the application context to the
 * data manager and creates the API manager. It then configures the notification controller with
 * two push channels that share the same identity pool and regions. Only after that does it call
 * init and set the navigation controller as the listener. Next it shows the main fragment in the
 * container, sets up global utilities and the wifi manager, and queues any push payload from the
 * launch intent on the navigation controller.
 */
package com.talbenia.masterapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.talbenia.masterapp.api.MasterApplicationAPIManager;
import com.talbenia.masterapp.fragement.FragmentNavigationController;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.Utility;
import com.talbenia.opsharedlib.activity.CustomFragmentActivity;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.manager.OPHKBNWifiManager;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends CustomFragmentActivity implements OnFragmentInteractionListener {
    /**
     * Navigation controller singleton; it is given this activity before it shows the main
     * fragment.
     */
    private BaseFragmentNavigationController instance;
    private RelativeLayout mainLayout;
    /**
     * Tag passed with the main fragment to showFragment.
     */
    private String MAINFRAGMENT_TAG = "TAG_MainFragment";

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        // set up Master Controller
        instance = FragmentNavigationController.INSTANCE();
        instance.setShouldOffsetViewForStatusbar(true);
        instance.setActivity(this);

        // The application context is passed rather than the activity, so the data manager holds
        // nothing tied to this activity's lifetime.
        MasterDataManager.getInstance().setContext(this.getApplicationContext());

        // Load APIManager
        MasterApplicationAPIManager.getInstance(this);


        // Log the app signatures
        try {
            PackageManager pm   = getPackageManager();
            PackageInfo info    = pm.getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Logs each signing certificate as the text from toCharsString under a debug tag; any
            // exception is printed and startup continues.
            for (Signature signature : info.signatures) {
                Log.d("ooo", "sign = " + signature.toCharsString());
            }
        } catch (Exception e) { e.printStackTrace(); }

        NotificationController.getInstance().setContext(this);
        NotificationController.getInstance().setupGCM(ConstantDefinition.GCMProjectID, ConstantDefinition.CognitoIdentityPoolId, ConstantDefinition.AWSCognitoRegionType
                , ConstantDefinition.GCMSNSPlatformApplicationArn, ConstantDefinition.DEFAULTServiceRegionType);
        NotificationController.getInstance().setupBaiDu(ConstantDefinition.BAIDU_API_KEY,ConstantDefinition.CognitoIdentityPoolId, ConstantDefinition.AWSCognitoRegionType
                , ConstantDefinition.BAIDUSNSPlatformApplicationArn, ConstantDefinition.DEFAULTServiceRegionType);

        // init runs only after both setup calls, so both channels are configured before it.
        NotificationController.getInstance().init();
        NotificationController.getInstance().setListener(MasterApplicationAPIManager.getInstance(this).getFragmentNavigationController());

        // we need the Relative layout only for MainFragment to be loaded
        this.mainLayout = (RelativeLayout)findViewById(R.id.maincontainer);

        // load the main fragment
        instance.showFragment(this.mainLayout.getId(), instance.getMainFragment(), MAINFRAGMENT_TAG, false, false, false);


        // Setup global utility class
        Utility.init(this);
        Utility.setStatusbarTransparent(this);

        // register wifi Manager
        OPHKBNWifiManager.getInstance(this).register();
        OPHKBNWifiManager.getInstance(this).getLocationList();

        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null ){
            // msgType defaults to -1 when the extra is absent; that matches neither push type, so
            // the intent is then ignored.
            int msgType = intent.getIntExtra("msgType",-1);
            if(msgType == NotificationController.INTENT_MSG_TYPE_BAIDU || msgType == NotificationController.INTENT_MSG_TYPE_GOOGLE){
                Bundle tempBundle = intent.getBundleExtra("bundle");
                // The push bundle is only stored as pending on the navigation controller, after
                // the main fragment has already been shown.
                MasterApplicationAPIManager.getFragmentNavigationController().setPendingPushBundle(tempBundle);
            }
        }

    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Interface callback left empty, so fragment interactions have no effect here.
     */
    @Override
    public void onFragmentInteraction(Fragment sender, int actionType, Object data) {

    }
}
