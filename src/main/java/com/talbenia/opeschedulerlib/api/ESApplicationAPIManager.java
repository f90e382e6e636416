/*
 * Static entry point through which a host app starts this library and gets its screens.
 * setActivity has to run first. It hands the activity to the shared FragmentNavigationController,
 * gives DataManager the application context and turns on status-bar offsetting. It then
 * initialises xUtils and, only when DataManager reports the device as paired, starts
 * RemainingTimeService. The other methods return fragments and their tags from that controller, or
 * read and write the pairing and tutorial flags held by DataManager.
 */
package com.talbenia.opeschedulerlib.api;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opeschedulerlib.domain.ApiResponse;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.fragments.FragmentNavigationController;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;

import org.xutils.x;

public class ESApplicationAPIManager {

    public ESApplicationAPIManager() {
    }

    /**
     * Order matters here, because DataManager receives its context before
     * startRemianingTimeService asks it whether the device is paired. Calling this again repeats
     * every step, including another startService request.
     */
    public static void setActivity(FragmentActivity activity) {
        FragmentNavigationController.INSTANCE().setActivity(activity);
        DataManager.getInstance().setContext(activity.getApplicationContext());
        FragmentNavigationController.INSTANCE().setShouldOffsetViewForStatusbar(true);
        x.Ext.init(activity.getApplication());//初始化XUtils


        // 啟動 RemianingTimeService
        startRemianingTimeService(activity);
    }

    /**
     * Without pairing no service is started; if the service is already running, it just receives
     * the new start intent.
     */
    private static void startRemianingTimeService(FragmentActivity activity){
        if(DataManager.getInstance().isPaired()){
            Intent serviceIntent = new Intent(activity, RemainingTimeService.class);
            activity.startService(serviceIntent);
        }
    }

    public static void setMainActivityLayoutId(int id) {
        FragmentNavigationController.INSTANCE().setMainActivityLayoutId(id);
    }

    public static Fragment getMainFragment() {
        return FragmentNavigationController.INSTANCE().getMainFragment();
    }

    /**
     * The getters from here on cast the shared instance to FragmentNavigationController and return
     * either a fragment or the tag that identifies it. Most fragment getters have a matching tag
     * getter.
     */
    public static String getMainFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getMainFragmentTag();
    }
    public static Fragment getTicketScannerFragment() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getTicketScannerFragment();
    }

    public static Fragment getMyEScheduler() {
        // The controller decides whether the schedule screen or the pairing screen is returned;
        // getMyEschedulerFragmentTag gives the matching tag.
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getEscheduleFragmentOrPairingFragment();
    }

    public static String getMyEschedulerFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getEscheduleFragmentOrPairingFragmentTag();
    }

    public static Fragment getTicketSummaryFragment() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getTicketSummaryFragment();
    }

    public static String getTicketSummaryFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getTicketSummaryFragmentTag();
    }

    public static Fragment getSwitchDeviceFragment() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getSwitchDeviceFragment();
    }

    public static String getSwitchDeviceFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getSwitchDeviceFragmentTag();
    }

    /**
     * The push fields are passed straight through to the controller.
     */
    public static Fragment getLocalPushDetailFragment(String pushTitle, String pushMessage, String pushTime, String pushId) {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getLocalPushDetailFragment(pushTitle, pushMessage, pushTime, pushId);
    }

    public static String getLocalPushDetailFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getLocalPushDetailFragmentTag();
    }

    /**
     * pass_id is passed straight through to the controller.
     */
    public static Fragment getSurprisePassFragment(String pass_id) {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getSurprisePassFragment(pass_id);
    }

    public static String getSurprisePassFragmentTag() {
        return ((FragmentNavigationController) FragmentNavigationController.INSTANCE()).getSurprisePassFragmentTag();
    }


    public static Fragment getRADetailsFromAttractionFragmant(String ra_id){
        return ((FragmentNavigationController)FragmentNavigationController.INSTANCE()).getRADetailsFromAttractionFragmant(ra_id);
    }

    public static String getRADetailsFragmantTag(){
        return ((FragmentNavigationController)FragmentNavigationController.INSTANCE()).getRADetailsFragmentTag();
    }


    public static Fragment getAttractionsFragmentJump2Detail4Parkmap(){
        return  ((FragmentNavigationController)FragmentNavigationController.INSTANCE()).getAttractionsFragmentJump2Detail4Parkmap();
    }

    public static String getAttractionsFragmentTag(){
        return ((FragmentNavigationController)FragmentNavigationController.INSTANCE()).getAttractionsFragmentTag();
    }



    /**
     * Returns the same shared instance the other methods use, typed as the base controller.
     */
    public static BaseFragmentNavigationController getFragmentNavigationController() {
        return FragmentNavigationController.INSTANCE();
    }

    public static void setNavigationListener(BaseFragmentNavigationEventHandler navigationListener) {
        FragmentNavigationController.INSTANCE().setListener(navigationListener);
    }

    /**
     * Reads the same DataManager flag that setActivity checks when it decides whether to start
     * RemainingTimeService.
     */
    public static boolean isPaired() {
        return DataManager.getInstance().isPaired();
    }

    public static boolean isPairingTutorialEnded() {
        return DataManager.getInstance().getIsPairingTutorialEnded();
    }

    public static boolean isSwitchDeviceTutorialShown() {
        return DataManager.getInstance().isSwitchDeviceTutorialShown();
    }

    public static void setSwitchDeviceTutorialShown(boolean isSet) {
        DataManager.getInstance().setIsSwitchDeviceTutorialShown(isSet);
    }

    public static void setUnreadPushNumber(int number) {
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws ClassCastException. setActivity
     * runs in full, including the service start, before the language is stored.
     */
    public static void setLanguage(Activity activity ,String language) {
    	setActivity((FragmentActivity) activity);
        DataManager.getInstance().setLanguage(language);
    }

    /**
     * Registers the device through ApiImpl with a fixed string argument. Both callbacks are empty,
     * so the outcome is not reported back to the caller.
     */
    public static void itcRegister(Activity activity) {
        new ApiImpl(activity).registerUserDevice("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", new ApiCallBackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {

            }

            @Override
            public void onFailure(String message, ErrorEntity errorEntity) {

            }
        });
    }

}
