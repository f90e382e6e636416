/*
 * Builds the home screen: a drawer layout with a sliding left menu, a content area and a top layer
 * for tutorials and dialogs, and hands menu and home content to the attached listener through
 * event ids. On view creation it loads app settings, survey info and, on each resume, ad-hoc
 * notices from ApiImpl. Settings flow into MasterDataManager and decide whether a forced or an
 * advisory update dialog appears. The settings also decide whether the store-specific coupon
 * dialog appears. The fields appSettingData and samsungPopupShown carry state between the network
 * callbacks and later onResume calls.
 */
package com.talbenia.masterapp.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.WebviewDataManager;
import com.talbenia.masterapp.adapter.PopupMoreAdapter;
import com.talbenia.masterapp.domain.AppSettingsModel;
import com.talbenia.masterapp.event.MainFragmentEvent;
import com.talbenia.masterapp.event.MenuFragmentEvent;
import com.talbenia.masterapp.model.AdhocNotice;
import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.masterapp.network.ApiCallBackListener;
import com.talbenia.masterapp.network.ApiImpl;
import com.talbenia.masterapp.samsung.SamsungCouponDialog;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.masterapp.view.CustomDialog;
import com.talbenia.mobileapp.R;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import garin.artemiy.quickaction.library.QuickAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for both the tutorial fragment (onFragmentInteraction) and the advisory
 * update dialog (didUpdateApp).
 */
public class MainFragment extends BaseFragment implements OnFragmentInteractionListener, UpdateAppContentFragment.UpdateAppContentFragmentListener {
    private static String TAG = MainFragment.class.getSimpleName();
    private Context mContext;
    private FrameLayout contentLayout;
    private FrameLayout menuLayout;
    private DrawerLayout drawerlayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * One tag is used to find, replace and remove the single tutorial fragment in the top view
     * group.
     */
    private final String TUTORIALFRAGMENT_TAG = "Tag_TutorialFragment";
    private View rootView;
    private ApiImpl apiImpl;
    private String currentVersionNum;
    private String latestVersionAndroid;
    private String minVersionAndroid;
    private String moibleDLLinkAndroid;
    private AppSettingsModel.DataEntity appSettingsModelData;

    QuickAction quickAction;
    Fragment thisFragment = null;
    /**
     * Holds the previous drawer offset so the pre-Honeycomb animation can start where the last one
     * ended.
     */
    private float lastTranslate = 0.0f;
    private List<String> androidUpdateContent;

    private List<SurveyBean> surveyBeanList;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both flags stay true unless the settings response carries exactly "off".
     */
    public boolean enableEschedular = true;
    public boolean enableVgt = true;
    private AppSettingsModel appSettingData = null;
    public boolean enableSamsungSpecialCoupon = false;
    /**
     * Starts true so the coupon dialog stays blocked until checkSamsungSpecific clears it after
     * settings arrive.
     */
    private boolean samsungPopupShown = true;
    private boolean adhocDialogShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initData, so the drawer and the menu and home fragments exist
        // before any network callback can touch them.
        rootView = inflater.inflate(R.layout.mappfragment_main, container, false);
        thisFragment = this;
        initView();
        initData();
        return rootView;
    }

    /**
     * Sets the title bar and drawer, then asks the listener to fill the menu and content
     * containers.
     */
    private void initView() {
        title = getResources().getString(R.string.Home_NavTitle);
        setupNavigationBarUI(R.id.titlebar, rootView);
        setupLeftMenuNavigationButton();
        setupMoreNavigationButton();
        offsetViewForStatusBar(rootView);

        drawerlayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.content);
        menuLayout = (FrameLayout) rootView.findViewById(R.id.left_fragment);
        // The menu is 81% of the screen width, e.g. a 1080 px screen gives (int)(1080 * 0.81) =
        // 874 px.
        menuLayout.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.81);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerlayout, R.string.TITLE_OPEN, R.string.TUTORIAL_CLOSE) {
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content slides by the same distance the menu has opened, e.g. 874 px menu at
                // slideOffset 0.5 moves the content 437 px right.
                float moveFactor = (menuLayout.getWidth() * slideOffset);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentLayout.setTranslationX(moveFactor);
                } else {
                    // A zero-length animation with fillAfter keeps the content at the new offset
                    // on versions without setTranslationX.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    contentLayout.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
            }
        };
        // Without this registration onDrawerSlide would never fire and the content would not
        // follow the menu.
        drawerlayout.setDrawerListener(drawerToggle);
        initLeftMenuAndHomeFragment();
    }

    private void initLeftMenuAndHomeFragment() {
        initLeftMenu();
        goToHomeContentFragment();

    }

    /**
     * The tutorial shows only until MasterDataManager records it as ended.
     */
    private void initData() {
        if (!MasterDataManager.getInstance().getIsMasterTutorialEnded()) {
            showTutorialFragment(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ABOUTAPP_TUTORIAL);
        }
        // Must run first: startToCheckVersion creates apiImpl, which getSurveyInfo below and
        // showAdhocNoticeDialog in onResume both use.
        startToCheckVersion();
        apiImpl.getSurveyInfo(new ApiCallBackListener<List<SurveyBean>>() {
            @Override
            public void onSuccess(List<SurveyBean> data) {
                surveyBeanList = data;
                MasterDataManager.getInstance().setSurveyBeanList(data);
                // The survey list is always stored, but the listener is told only while the device
                // reports being in the park.
                if(OPHKBNWifiManager.getInstance(mContext).isUserInPark() && mListener != null) {
                    mListener.onFragmentInteraction(MainFragment.this, MainFragmentEvent.SURVEY_API_RESPONSE_SUCCESS, null);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Fetches app settings once per view creation; failures are ignored, leaving appSettingData
     * null and skipping all version and coupon checks.
     */
    private void startToCheckVersion() {
        apiImpl = new ApiImpl(getActivity());
        apiImpl.getAppSettings(new ApiCallBackListener<AppSettingsModel>() {

            @Override
            public void onSuccess(AppSettingsModel obj) {
                // Kept so onResume can rerun the version check without another request.
                appSettingData = (AppSettingsModel) obj;
                WebviewDataManager.getInstance(mContext).setOceanFastTrackLink(
                        appSettingData.getData().getFasTrackUrl_en(),
                        appSettingData.getData().getFasTrackUrl_zh(),
                        appSettingData.getData().getFasTrackUrl_cn()
                );
                // Runs before compareVersion, so on a matching build the coupon dialog can open
                // before any update dialog.
                checkSamsungSpecific();
                compareVersion(obj);

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * versionName 对比方案，使用“.”将字符串一级一级的分隔，然后逐级比较
     *
     * 例如 版本A为:1.1.1.1
     * 版本B为:1.1.1
     * 按照"."分隔后：A:{1.1.1.1} B:{1.1.1}
     * 从前往后挨个比较,都是1 继续比较下一位
     * 当比较到第四位的时候，A有4位，B只有三位，所以认为A较高
     */
    private int compareVersion(String ownAppVersionName,String serviceAppVersionName){
        // The dot is escaped because split takes a regular expression.
        String[] local = ownAppVersionName.split("\\.");
        String[] server = serviceAppVersionName.split("\\.");

        int count_local = local.length;
        int count_server = server.length;

        int miniOfCount = Math.min(count_local,count_server);

        int result = 0;
        // Segments compare by length first, so "10" beats "9": comparing "1.10" with "1.9" stops
        // at the second segment with result 2 - 1 = 1.
        for (int i =0;i<miniOfCount;i++){
            // 先比较长度
            result = local[i].length() - server[i].length();
            if (result != 0){
                break;
            }
            // 长度相同时再比较字符
            result = local[i].compareTo(server[i]);
            if (result!=0){
                break;
            }
        }
        // When every shared segment matches, the longer version wins, e.g. "1.2" against "1.2.0"
        // gives 2 - 3 = -1.
        if(result == 0){
            return local.length - server.length;
        }
        return result;

    }

    /**
     * Reads the installed versionName, picks the build store's version limits, copies feature
     * switches and notices into MasterDataManager, then chooses which update dialog, if any, to
     * show.
     */
    private void compareVersion(AppSettingsModel obj) {
        try {
            // If the package lookup fails, currentVersionNum stays as it was and may be null,
            // which makes both comparisons below 0.
            currentVersionNum = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appSettingsModelData = ((AppSettingsModel) obj).getData();
        // The build store constant decides which pair of version limits applies.
        if (ConstantDefinition.BUILD_STORE == ConstantDefinition.SAMSUNG) {
            latestVersionAndroid = appSettingsModelData.getLatestVersionAndroidSamsung();
            minVersionAndroid = appSettingsModelData.getMinVersionAndroidSamsung();
        } else {
            latestVersionAndroid = appSettingsModelData.getLatestVersionAndroid();
            minVersionAndroid = appSettingsModelData.getMinVersionAndroid();
        }

        moibleDLLinkAndroid = appSettingsModelData.getMobileDLLinkAndroid();
        androidUpdateContent = (List<String>) appSettingsModelData.getUpdateContent();

        // Null or any value other than "off" enables the feature.
        enableEschedular = "off".equals(appSettingsModelData.getEnableEscheduler()) ? false : true;
        enableVgt = "off".equals(appSettingsModelData.getEnableVgt()) ? false : true;
        String enableEScheduler = appSettingsModelData.getEnableEscheduler();
        MasterDataManager.getInstance().setupAppSetting(obj);
        MasterDataManager.getInstance().setEnableEscheduler(enableEScheduler);
        String enableVgt = appSettingsModelData.getEnableVgt();
        MasterDataManager.getInstance().setEnableVgt(enableVgt);
        MasterDataManager.getInstance().setParkmapStatus(appSettingsModelData.getInteractive_park_map_status());
        // The server's sc and tc notices are stored under "cn" and "zh"; null notices are left
        // out, so the map may be empty.
        Map<String, String> animalCollectionLuckyDrawDescription = new HashMap<String, String>();
        if (appSettingsModelData.getAnimalCollectionLuckyDrawNotice_en() != null) {
            animalCollectionLuckyDrawDescription.put("en", appSettingsModelData.getAnimalCollectionLuckyDrawNotice_en());
        }
        if (appSettingsModelData.getAnimalCollectionLuckyDrawNotice_sc() != null) {
            animalCollectionLuckyDrawDescription.put("cn", appSettingsModelData.getAnimalCollectionLuckyDrawNotice_sc());
        }
        if (appSettingsModelData.getAnimalCollectionLuckyDrawNotice_tc() != null) {
            animalCollectionLuckyDrawDescription.put("zh", appSettingsModelData.getAnimalCollectionLuckyDrawNotice_tc());
        }
        MasterDataManager.getInstance().setAnimalCollectionLuckyDrawDescription(animalCollectionLuckyDrawDescription);
        // A missing version on either side counts as equal, so no update dialog is shown.
        int compareVersionCurrent = (currentVersionNum == null || latestVersionAndroid == null) ? 0 : compareVersion(currentVersionNum, latestVersionAndroid);
        int compareVersionMin = (currentVersionNum == null || minVersionAndroid == null) ? 0 : compareVersion(currentVersionNum, minVersionAndroid);
        // Being below the minimum takes priority and shows the non-dismissable dialog; only
        // otherwise does being below the latest show the advisory one.
        if (compareVersionMin < 0) {
            showDialogSureUpdate();
        } else if (compareVersionCurrent < 0) {
            isShowOrHideAdviceUpdateDialog();
        }
    }

    /**
     * Two timestamps count as the same day when year and day-of-year match in the device's default
     * time zone, regardless of hour.
     */
    private boolean checkIsSameToday(long todayDate, long currentTimeMillis) {
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();

        calendarA.setTime(new Date(todayDate));
        calendarB.setTime(new Date(currentTimeMillis));
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR);

    }

    /**
     * Does nothing when no listener is attached yet, so the menu would then stay empty.
     */
    private void initLeftMenu() {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, MainFragmentEvent.ONCLICK_MENU, null);
        }
    }

    private void goToHomeContentFragment() {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, MainFragmentEvent.ONINIT_HOME, null);
        }
    }

    /**
     * Any existing tutorial is removed first so only one lives under the tag; it is placed on the
     * back stack so Back can close it.
     */
    private void showTutorialFragment(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent baseNavigationControllerEvent) {
        if (getFragmentManager().findFragmentByTag(TUTORIALFRAGMENT_TAG) != null) {
            removeTutorialFragment();
        }
        AboutAppTutorialFragment tutorialFragment = new AboutAppTutorialFragment();
        tutorialFragment.setFragmentListener(this);
        tutorialFragment.setTutorialType(baseNavigationControllerEvent);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.topviewgroup, tutorialFragment, TUTORIALFRAGMENT_TAG);
        transaction.addToBackStack(null);
        // State loss is allowed because this can run while the activity is saving its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * No-op when no tutorial is present, so it can be called repeatedly.
     */
    private void removeTutorialFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TUTORIALFRAGMENT_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set here and read by network callbacks, dialogs and the popup.
        this.mContext = context;
    }

    public int getContentLayoutId() {
        return R.id.content;
    }

    public int getLeftMenuLayout() {
        return R.id.left_fragment;
    }

    /**
     * Safe to call before initView only in the sense that it returns without acting when the views
     * are still null.
     */
    public void closeOrOpenMenu() {
        if (drawerlayout != null && menuLayout != null) {
            if (drawerlayout.isDrawerOpen(menuLayout)) {
                drawerlayout.closeDrawer(menuLayout);
            } else {
                drawerlayout.openDrawer(menuLayout);
            }
        }
    }

    /**
     * The popup and its list are built on first use and reused afterwards; tapping the background
     * or any item dismisses it.
     */
    public void popupMoreDialog() {
        if (quickAction == null) {
            final PopupMoreAdapter mAdapter = new PopupMoreAdapter(mContext);
            LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout moreView = (RelativeLayout) inflater.inflate(R.layout.master_popup_more_list, (ViewGroup) rootView, false);
            ListView mListView = (ListView) moreView.findViewById(R.id.list);
            mListView.setAdapter(mAdapter);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(".....", "qucikaction点击,消失");
                    quickAction.dismiss();
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 1 is the scheduler entry: "off" shows a not-enabled popup, "on"
                    // opens the scheduler, and any other value, including null, sends
                    // DEFAULT_ESCHEDULER.
                    if (position == 1) {
                        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "POPOVER_MY_SCHEDULER", 0);
                        if ("off".equals(MasterDataManager.getInstance().getEnableEscheduler())) {
                            Utils.showEnableEschedlueOrVggtPopup(mContext.getResources().getString(
                                    R.string.ESCHEDULER_NOTENABLE), getActivity(), rootView);
                        } else if ("on".equals(MasterDataManager.getInstance().getEnableEscheduler())) {
                            mListener.onFragmentInteraction(thisFragment, MenuFragmentEvent.ON_CLICK_MORE_MY_ESCHEDULER, null);
                        } else {
                            mListener.onFragmentInteraction(thisFragment, MenuFragmentEvent.DEFAULT_ESCHEDULER, null);
                        }
                    } else {
                        // menu event ids start at 200 and follow the list position
                        int menuId = 200 + position;

                        // For example position 3 becomes event 203; the switch only chooses the
                        // GA.logEvent label, and unmatched ids fall through to default without
                        // one.
                        switch (menuId) {
                            case MenuFragmentEvent.ON_CLICK_MORE_NOTIFICATION:
                                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "POPOVER_NOTIFICATIONS", 0);
                                break;
                            case MenuFragmentEvent.ON_CLICK_MORE_MY_ECOUPONS:
                                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "POPOVER_MY_ECOUPONS", 0);
                                break;
                            case MenuFragmentEvent.ON_CLICK_MORE_SWITCH_DEVICE:
                                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "POPOVER_SWITCH_DEVICES", 0);
                                break;
                            case MenuFragmentEvent.ON_CLICK_MORE_TICKETS_SUMMARY:
                                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, "POPOVER_TICKETS_SUMMARY", 0);
                                break;

                            default:
                                break;
                        }
                        // Every position except 1 is forwarded to the listener with its derived
                        // id, whether or not it matched a case.
                        mListener.onFragmentInteraction(thisFragment, menuId, null);
                    }
                    quickAction.dismiss();
                }

            });
            quickAction = new QuickAction(mContext, 0, moreView, moreView);
        }
        quickAction.show(rootView);
    }

    @Override
    public void onFragmentInteraction(Fragment from, int eventID, Object data) {
        // Any event from the tutorial, whatever its id, marks it ended and removes it.
        MasterDataManager.getInstance().setIsMasterTutorialEnded(true);
        removeTutorialFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is needed for the key listener to receive events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();


                return false;
            }
        });
        // Rerunning on every resume shows the forced update dialog again after the user returns
        // from the store.
        if (appSettingData != null) {
            compareVersion(appSettingData);
        }
        // Both run on each resume; each keeps its own guard against showing twice.
        showSamsungCouponDialogOnceOnly();
        showAdhocNoticeDialog();

    }

    /**
     * The dialog cannot be cancelled and didActionNo does nothing, so Yes, which opens the
     * download link, is the only way out.
     */
    private void showDialogSureUpdate() {
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.master_dialog_common, false);
        customDialog.setButtonYes(R.string.UPDATE_UPDATE);
        customDialog.setContent(R.string.UPDATE_UPDATE);
        customDialog.setSubContent(mContext.getResources().getString(R.string.DOWNLOAD_TIPS));
        customDialog.setButtonYes(R.string.UPDATE_UPDATE);
        customDialog.setCancelable(false);
        customDialog.setButtomListener(new CustomDialog.ButtomEventListener() {
            @Override
            public void didActionYes() {
                customDialog.dismiss();
                String downloadLink = moibleDLLinkAndroid;
                // Samsung builds use their own store link when one is configured
                if(ConstantDefinition.BUILD_STORE == ConstantDefinition.SAMSUNG
                        && !TextUtils.isEmpty(appSettingData.getData().getMobileDLLinkAndroidSamsung())){
                    downloadLink = appSettingData.getData().getMobileDLLinkAndroidSamsung();
                }
                // Opening an ACTION_VIEW intent hands the link to whatever app handles it,
                // normally a browser or store.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadLink));
                startActivity(intent);
            }

            @Override
            public void didActionNo() {

            }
        });
    }

    /**
     * Shows the dismissable update dialog and records today so it is not repeated until the date
     * changes.
     */
    private void showAdviceUpdate() {
        UpdateAppContentFragment updateConfirmDialog = new UpdateAppContentFragment();
        updateConfirmDialog.setUpdateAppContentFragmentListener(this);
        updateConfirmDialog.setData(androidUpdateContent);
        updateConfirmDialog.setCancelable(false);
        updateConfirmDialog.show(getFragmentManager(), "tag_updateconentdialog");
        alreayCheckTodayUpdate();
    }

    private void showAdhocNoticeDialog() {
        // MasterDataManager keeps the shown flag, so notices appear at most once per its lifetime.
        if(MasterDataManager.getInstance().isAdhocNoticeShown()){
            return;
        }

        apiImpl.getAdhocNotices(new ApiCallBackListener<List<AdhocNotice>>() {

            @Override
            public void onSuccess(List<AdhocNotice> data) {
                // An empty or null list leaves the flag unset, so the request repeats on the next
                // resume.
                if (data == null || data.size() <= 0) {
                    return;
                }
                AdhocNoticeDialogFragment.newInstance(getActivity(), data).showAllowStateLoss(getFragmentManager());
                MasterDataManager.getInstance().setAdhocNoticeShown();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }

        });

    }

    /**
     * Shows the advisory dialog if it was never recorded, or if the recorded date is a different
     * day from now.
     */
    public void isShowOrHideAdviceUpdateDialog() {
        if (!MasterDataManager.getInstance().getIsTodayUpdate()) {
            showAdviceUpdate();
        } else {
            if (checkIsSameToday(MasterDataManager.getInstance().getTodayDate(), System.currentTimeMillis())) {
                return;
            } else {
                showAdviceUpdate();
            }
        }
    }

    /**
     * Only builds for the matching store qualify, and only while the user has not chosen never to
     * see the popup.
     */
    public void checkSamsungSpecific() {
        if (ConstantDefinition.BUILD_STORE != ConstantDefinition.SAMSUNG) return;
        if (MasterDataManager.getInstance().isNeverDisplaySamsungPopup()) return;

        // Clearing the flag lets exactly one showing happen through
        // showSamsungCouponDialogOnceOnly, here or in a later onResume.
        samsungPopupShown = false;
        showSamsungCouponDialogOnceOnly();
    }

    /**
     * Shows the coupon dialog when the flag is clear and the settings switch equals "on" ignoring
     * case.
     */
    public void showSamsungCouponDialogOnceOnly() {
        if (samsungPopupShown) return;
        if (!"on".equalsIgnoreCase(appSettingData.getData().getEnableSamsungSpecialCoupon())) return;
        if (appSettingData == null || appSettingData.getData() == null) return;
        // Set before showing so later onResume calls do not open a second dialog.
        samsungPopupShown = true;
        SamsungCouponDialog dialog = SamsungCouponDialog.createInstane(mContext);
        dialog.setDataEntity(appSettingData.getData());
        dialog.setListener(new SamsungCouponDialog.SamsungCouponDialogListener() {
            @Override
            public void onCancelClick(DialogFragment dialog, boolean checked) {
                // Only a checked box is saved; unchecked closing leaves the popup eligible in the
                // next session.
                if (checked) MasterDataManager.getInstance().setNeverDisplaySamsungPopup(checked);
            }
        });
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(),"tag_samsungcoupondialog");
    }

    @Override
    public void didUpdateApp() {
        // Uses the general download link captured by the last compareVersion, not the
        // store-specific one.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moibleDLLinkAndroid)));
    }

    /**
     * Saves the current time as the day the advisory dialog was last shown.
     */
    private void alreayCheckTodayUpdate() {
        MasterDataManager.getInstance().setIsTodayUpdate(true);
        MasterDataManager.getInstance().setTodayDate(System.currentTimeMillis());
    }

    /**
     * Child fragments are placed in this container above the drawer.
     */
    @Override
    public int getTopVieGroupID() {
        return R.id.topviewgroup;
    }

}
