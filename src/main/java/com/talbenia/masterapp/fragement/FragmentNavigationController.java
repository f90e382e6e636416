/*
 * Routes the app's navigation. Fragments and the bundled scheduler, tour and ads library screens
 * report user actions here. The controller builds the next fragment, registers itself as that
 * fragment's interaction and title-bar listener, and hands it to showFragment. One static instance
 * is shared. setActivity has to run first so the library API managers get the activity.
 * getMainFragment has to run before most navigation, because nearly every to... method reads
 * container ids from the mainFragment it stores. onFragmentInteraction dispatches on the sending
 * fragment's class and an int action code, while didNavigationControllerEventReceived and
 * didOPTitleBarEventReceived handle library and title-bar events. Push bundles wait until the home
 * screen reports it is shown, and survey reminders become exact alarms, with a per-type day stamp
 * stored through Paper.
 */
package com.talbenia.masterapp.fragement;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talbenia.DataManager;
import com.talbenia.masterapp.ConstantDefinition;
import com.talbenia.masterapp.MasterDataManager;
import com.talbenia.masterapp.MenuType;
import com.talbenia.masterapp.WebviewDataManager;
import com.talbenia.masterapp.api.MasterApplicationAPIManager;
import com.talbenia.masterapp.domail.ShowSchedule;
import com.talbenia.masterapp.domain.News;
import com.talbenia.masterapp.domain.closertoanimals.CloserToAnimalsListResponse;
import com.talbenia.masterapp.domain.guestservices.GuestServiceResponse;
import com.talbenia.masterapp.domain.ticketinformation.TicketInforBsseItem;
import com.talbenia.masterapp.event.AnimalCollectionFragmentEvent;
import com.talbenia.masterapp.event.AttractionFragmentEvent;
import com.talbenia.masterapp.event.ContactusFragmentEvent;
import com.talbenia.masterapp.event.DebugFragmentEvent;
import com.talbenia.masterapp.event.HomeFragmentEvent;
import com.talbenia.masterapp.event.LanguageFragmentEvent;
import com.talbenia.masterapp.event.MainFragmentEvent;
import com.talbenia.masterapp.event.MenuFragmentEvent;
import com.talbenia.masterapp.event.NewsDetailFragmentEvent;
import com.talbenia.masterapp.event.NewsFragmentEvent;
import com.talbenia.masterapp.event.NotificationJumpEvent;
import com.talbenia.masterapp.event.ScheduleEvent;
import com.talbenia.masterapp.event.SearchMenuFragmentEvent;
import com.talbenia.masterapp.event.TicketInformationEvent;
import com.talbenia.masterapp.fragement.animalcollection.AnimalCollectionCampaignGridFragment;
import com.talbenia.masterapp.fragement.animalcollection.AnimalCollectionGameFragment;
import com.talbenia.masterapp.fragement.animalcollection.AnimalCollectionGridFragment;
import com.talbenia.masterapp.fragement.animalcollection.AnimalScanFragment;
import com.talbenia.masterapp.fragement.attraction.AttractionDetailFragment;
import com.talbenia.masterapp.fragement.attraction.AttractionSearchFragment;
import com.talbenia.masterapp.fragement.attraction.AttractionsPageFragment;
import com.talbenia.masterapp.fragement.closertoanimals.CloserToAnimalsDetailFragment;
import com.talbenia.masterapp.fragement.closertoanimals.CloserToAnimalsListFragment;
import com.talbenia.masterapp.fragement.conservationmatters.ConservationIssueFragment;
import com.talbenia.masterapp.fragement.conservationmatters.ConservationListFragment;
import com.talbenia.masterapp.fragement.conservationmatters.ConservationPostFragment;
import com.talbenia.masterapp.fragement.guestservices.GuestServiceDetailFragment;
import com.talbenia.masterapp.fragement.guestservices.GuestServicesListFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleDailyFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleDetailFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleFacilitiesFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleListFragment;
import com.talbenia.masterapp.fragement.showschedule.ShowScheduleMonthlyFragment;
import com.talbenia.masterapp.fragement.ticketinformation.TicketInformationDetailFragment;
import com.talbenia.masterapp.fragement.ticketinformation.TicketInformationListFragment;
import com.talbenia.masterapp.fragement.transportation.TransportationFragment;
import com.talbenia.masterapp.model.AttractionBean;
import com.talbenia.masterapp.model.OPOperatingTimePeriodBean;
import com.talbenia.masterapp.model.SurveyBean;
import com.talbenia.masterapp.model.notification.Message;
import com.talbenia.masterapp.model.notification.NormalResponse;
import com.talbenia.masterapp.model.notification.SingleMessage;
import com.talbenia.masterapp.network.PushHost_Utils;
import com.talbenia.masterapp.notification.NotificationController;
import com.talbenia.masterapp.receivers.SurveyLocalPushReceiver;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.View.CustomDialog;
import com.talbenia.opeschedulerlib.api.ESApplicationAPIManager;
import com.talbenia.opeschedulerlib.domain.AttractionData;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.SurprisePassListResponse;
import com.talbenia.opeschedulerlib.fragments.DetailFragment;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.fragments.AdsBaseFragment;
import com.talbenia.opmobileadslib.fragments.DiningFragment;
import com.talbenia.opmobileadslib.fragments.EcouponListFragment;
import com.talbenia.opmobileadslib.fragments.KioskDetailFragment;
import com.talbenia.opmobileadslib.fragments.RestaurantDetailFragment;
import com.talbenia.opmobileadslib.fragments.ShopDetailFragment;
import com.talbenia.opmobileadslib.fragments.ShoppingFragment;
import com.talbenia.opsharedlib.event.BaseFragmentEvent;
import com.talbenia.opsharedlib.event.OPParkMapFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;
import com.talbenia.opsharedlib.map.OPParkMapFragment;
import com.talbenia.opsharedlib.map.OPParkMapManager;
import com.talbenia.opsharedlib.map.OPParkMapRequest;
import com.talbenia.opsharedlib.map.OPParkMapResponse;
import com.talbenia.opsharedlib.map.oldmap.OldParkMapFragment;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;
import com.talbenia.opvirtualguidetourlib.fragment.VGTFragmentEvent;
import com.talbenia.opvirtualguidetourlib.fragment.VGTSearchFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTTourDetailFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTToursFragment;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends the shared base controller, which supplies activity, fragmentManager and the
 * showFragment overloads used here. It implements the title-bar, base-navigation and
 * notification-registration listener interfaces, so this one object receives all three kinds of
 * callback.
 */
public class FragmentNavigationController extends BaseFragmentNavigationController
        implements OPTitleBarEventListener, BaseFragmentNavigationEventHandler, NotificationController.NotificationControllerListener {

    private static final String TAG = "FragmentNavigationController";

    /**
     * The instance is created when the class loads, so INSTANCE() never returns null before the
     * activity is set. Many methods call showFragment through this static field, which refers to
     * this same object.
     */
    protected static BaseFragmentNavigationController instance = new FragmentNavigationController();

    /**
     * Returns the shared instance typed as the base controller, so callers need a cast to reach
     * methods declared only in this class.
     */
    public static BaseFragmentNavigationController INSTANCE() {
        return instance;
    }

    /**
     * Set only by getMainFragment. It supplies the content container id, the left-menu container
     * and the menu and more-dialog toggles, so most navigation methods need getMainFragment to
     * have run first.
     */
    private MainFragment mainFragment;

    /**
     * Tags passed to showFragment. LEFTMENUFRAGMENT_TAG and TUTORIALFRAGMENT_TAG are also used
     * with findFragmentByTag, to refresh the left menu and to remove an existing tutorial overlay.
     */
    private static final String LEFTMENUFRAGMENT_TAG = "Tag_LeftmenuFragment";
    private static final String HOMEFRAGMENT_TAG = "Tag_HomeFragment";
    private static final String SETTINGFRAGMENT_TAG = "Tag_SettingFragment";
    private static final String PARKMAPFRAGMENT_TAG = "Tag_ParkMapFragment";
    private static final String WEBVIEWFRAGMENT_TAG = "Tag_WebViewFragment";
    private static final String MOBILEADSFRAGMENTShopDetail_TAG = "Tag_MOBILEADSFRAGMENTShopDetail";
    private static final String MOBILEADSFRAGMENTRestarantDetail_TAG = "Tag_MOBILEADSFRAGMENTRestarantDetail";
    private static final String MOBILEADSFRAGMENTKioskDetail_TAG = "Tag_MOBILEADSFRAGMENTKioskDetail";
    private static final String MOBILEADSFRAGMENTCouponDetail_TAG = "Tag_MOBILEADSFRAGMENTCouponDetail";
    private static final String MOBILEADSMAINFRAGMENT_TAG = "Tag_MobileAdsFragment";
    private static final String NOTIFICATION_DETAIL_TAG = "Tag_NotificationDetailFragment";
    private static final String NOTIFICATION_ECOUPON_TAG = "Tag_NotificationEcouponFragment";
    private static final String PROMOTIONSFRAGMENTSEARCH_TAG = "Tag_PromotionsFRAGMENTSearch";
    private static final String LANGUAGEFRAGMENT_TAG = "Tag_LanguageFragment";


    /**
     * The tours list and the tour detail opened from a push both use VGTMENUFRAGMENT_TAG. The
     * detail opened from the map uses VGTTOURDETAIL_FRAGMENT_TAG.
     */
    private static final String VGTMENUFRAGMENT_TAG = "Tag_VGTMenuFRAGMENT";
    private static final String VGTTOURDETAIL_FRAGMENT_TAG = "Tag_VgtTourDetailFragment";



    private static final String NOTIFICATION_TAG = "Tag_NotificationFragment";
    private static final String NEWSFRAGMENT_TAG = "Tag_NewsFragment";
    private static final String NEWSDETAIL_TAG = "Tag_NewsDetailFragment";
    private static final String CONTACTUSFRAGMENT_TAG = "Tag_ContactUsFragment";
    private static final String SCHEDULERAGMENT_TAG = "Tag_ScheduleFragment";
    private static final String OPPARKMAP_FRAGMENT_TAG = "Tag_OPParkMapFragment";

    private static final String ATTRACIONS_PAGE_TAG = "Tag_AttracionsPage";
    private static final String ATTRACION_DETAIL_TAG = "Tag_AttracionDetail";
    private static final String FacilitiesFragment_TAG = "Tag_FacilitiesFragment";
    private static final String ScheduleDailyListFragment_TAG = "Tag_ScheduleListFragment";
    private static final String ScheduleDailyDetailFragment_TAG = "Tag_ScheduleDetailFragment";
    private static final String NO_TITLE_WEBVIEW_TAG = "Tag_NoTitleWebviewFragment";
    private static final String SIMPLY_DISPLAY_FRAGMENT_TAG = "Tag_SimplyDisplayFragment";
    private static final String TUTORIALFRAGMENT_TAG = "Tag_TutorialFragment";
    private static final String SEARCHMENU_TAG = "Tag_SearchFragment";
    private static final String ALL_TUTORIALFRAGMENT_TAG = "Tag_AllTutorialFragment";
    private static final String DEBUG_TAG = "Tag_DebugFragment";

    /**
     * Same text as OPPARKMAP_FRAGMENT_TAG. This public copy is the one toOPParkMapFragment passes
     * when it opens a map focused on an entity code.
     */
    public static final String OPParkMapFragment_TAG = "Tag_OPParkMapFragment";

    /**
     * The base class stores the activity first. The same activity then goes to the wifi manager,
     * the device utilities and the scheduler, tour and ads API managers, and this controller
     * becomes their navigation listener, so their screens report back here.
     */
    @Override
    public void setActivity(FragmentActivity activity) {
        super.setActivity(activity);
        // The in-park setting from ConstantDefinition is pushed into the wifi manager here. The
        // isUserInPark checks in the scheduler and park-map flows later read this same manager.
        OPHKBNWifiManager.getInstance(activity).setIsAlwaysInPark(ConstantDefinition.isAlwaysInPark);
        DeviceUtils.setContext(activity);
        ESApplicationAPIManager.setActivity(activity);
        ESApplicationAPIManager.setNavigationListener(this);
        VGTApplicationAPIManager.setActivity(activity);
        VGTApplicationAPIManager.setNavigationListener(this);
        MAApplicationAPIManager.setActivity(activity);
        MAApplicationAPIManager.setNavigationListener(this);
    }


    /**
     * Each call builds a new MainFragment and replaces the stored one. The three library managers
     * then receive its content layout id, so their fragments go into the same container this
     * controller uses for its own screens.
     */
    @Override
    public Fragment getMainFragment() {
        mainFragment = new MainFragment();
        mainFragment.setFragmentListener(this);
        mainFragment.setTitleBarEventListener(this);
        mainFragment.setShouldOffsetViewForStatusbar(true);
        // Each library needs the container id before it builds any of its own fragments, so this
        // has to follow the MainFragment's creation.
        ESApplicationAPIManager.setMainActivityLayoutId(mainFragment.getContentLayoutId());
        VGTApplicationAPIManager.setMainActivityLayoutId(mainFragment.getContentLayoutId());
        MAApplicationAPIManager.setMainActivityLayoutId(mainFragment.getContentLayoutId());
        return mainFragment;
    }

    public FragmentNavigationController() {
        super();
    }

    /**
     * Single entry point for fragment callbacks. The branch is chosen by testing the sender's
     * runtime class with instanceof in order, so a class matching several tests takes the first
     * match. That branch then reads the action code and casts data to the type it expects. A
     * sender with no branch, or an action its branch does not test, produces no navigation.
     */
    @Override
    public void onFragmentInteraction(Fragment preFragment, int action, Object data) {
        // Closes the soft keyboard before any screen change so it does not stay over the next
        // fragment.
        DeviceUtils.hideKeyboard(activity);
        if (preFragment instanceof LeftMenuFragment) {
            eventClikcMenuFragment(preFragment, action, data);
        } else if (preFragment instanceof MainFragment) {
            // MainFragment sends two ranges of codes. Codes of 200 and above come from the
            // more-button list and go to eventClickMoreButtonList, for example 205. Lower codes,
            // for example 3, come from the main frame and go to eventClickMainFragment.
            if (action >= 200) {
                eventClickMoreButtonList(preFragment, action, data);
            } else {
                eventClickMainFragment(preFragment, action, data);
            }
        } else if (preFragment instanceof NewsFragment) {
            eventClikceNewsFragment(preFragment, action, data);
        } else if (preFragment instanceof NewsDetailFragment) {
            eventClickNewsDetailFragment(preFragment, action, data);
        } else if (preFragment instanceof HomeFragment) {
            eventClickHomeFragment(preFragment, action, data);
        } else if (preFragment instanceof MenuTutorialFragment) {
            eventClickTutorialFragment(preFragment, action, data);
        } else if (preFragment instanceof SearchMenuFragment || preFragment instanceof IntegratedSearchFragment) {
            eventClickSearchFragment(preFragment, action, data);
        } else if (preFragment instanceof OtherTutorialFragment) {
            eventClickOTherTutorialFragment(preFragment, action, data);
        } else if (preFragment instanceof NotificationFragment) {
            eventClickNotificationDetail(preFragment, action, data);
        } else if (preFragment instanceof LanguageFragment) {
            // Only the switch action is acted on. The new language is pushed to every module, then
            // sent to the push server with the device record so notifications arrive in that
            // language.
            if (action == LanguageFragmentEvent.ONCLICK_SWITCH_LANGUAGE) {
                refreshLanguage();
                notification_update_device();
            }
        }else if (preFragment instanceof SettingFragment) {
            // SettingFragment reports the notification toggle for any action. data has to be a
            // Boolean, which is unboxed for updateNotificationSetting.
            updateNotificationSetting((boolean) data);
        } else if (preFragment instanceof AboutAppTutorialFragment) {
            // Any action from this tutorial overlay pops the top back-stack entry through
            // removeTutorialFragment.
            removeTutorialFragment();
        } else if (preFragment instanceof ContactUsFragment) {
            eventClickContactUsFragment(preFragment, action, data);
        } else if (preFragment instanceof IntegratedSearchFragment) {
        } else if (preFragment instanceof OPParkMapFragment) {
            eventClickOPParkMapFragment(preFragment, action, data);
        } else if (preFragment instanceof AttractionsPageFragment) {
            // NONE carries the tapped AttractionBean to the detail screen. HOME clears the stack
            // and returns to the home screen.
            if (action == BaseFragmentEvent.NONE) {
                AttractionBean bean = (AttractionBean) data;
                addAttractionDetailFragment(bean);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof AttractionSearchFragment) {
            // Every action from the attraction search is treated as a tap on a result, so data has
            // to be an AttractionBean.
            AttractionBean bean = (AttractionBean) data;
            addAttractionDetailFragment(bean);
        } else if (preFragment instanceof AttractionDetailFragment) {
                eventClickAttractionDetailsFragment(action, data);
        } else if (preFragment instanceof ShowScheduleDailyFragment) {
            // The daily, monthly, list and detail schedule screens share one handler, which reads
            // only the action code and data.
            eventClickScheduleFragment(action, data);
        } else if (preFragment instanceof ShowScheduleMonthlyFragment) {
            eventClickScheduleFragment(action, data);
        } else if (preFragment instanceof ShowScheduleListFragment) {
            eventClickScheduleFragment(action, data);
        } else if (preFragment instanceof ShowScheduleDetailFragment) {
            eventClickScheduleFragment(action, data);
        } else if (preFragment instanceof OPParkMapFragment) {
            eventClickOPParkMapFragment(preFragment, action, data);
        } else if (preFragment instanceof ShowScheduleFacilitiesFragment) {
            // Any action from the facilities list is read as a tap on an attraction, so data has
            // to be an AttractionBean.
            AttractionBean bean = (AttractionBean) data;
            addAttractionDetailFragment(bean);
        } else if (preFragment instanceof NotificationDetailFragment) {
            // GOTO_SURPRISE_PASS carries the pass id as a String. GOTO_MY_ESCHEDULER goes through
            // the same in-park check the more menu uses. Other actions are ignored.
            switch (action){
                case NotificationDetailFragment.GOTO_SURPRISE_PASS:
                    toSuprisePassFragment((String)data);
                    break;
                case NotificationDetailFragment.GOTO_MY_ESCHEDULER:
                    isWeatherShowMyESchedulerFragment(preFragment, action, data);
                    break;
            }
        } else if (preFragment instanceof SearchShowsFragment) {
            eventClickScheduleFragment(action, data);
        } else if (preFragment instanceof ConservationListFragment) {
            // The conservation screens form a chain: list, then issue, then post. Each NONE action
            // carries the next screen's id as a String, and HOME leaves the chain for the home
            // screen.
            if (action == BaseFragmentEvent.NONE) {
                addConservationIssueFragment((String)data);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof WebviewFragment) {
            // Webview actions cover back-stack jumps, the ticket scanner round trip, home and my
            // eCoupons; see eventClickWebviewFragment.
            eventClickWebviewFragment(preFragment, action, data);
        } else if (preFragment instanceof ConservationIssueFragment) {
            if (action == BaseFragmentEvent.NONE) {
                addConservationPostFragment((String)data);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof ConservationPostFragment) {
            if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof AnimalCollectionGridFragment) {
            // The plain grid opens the scanner outside game mode. Its animal-book action opens the
            // page URL in data in a webview titled with the animal collection label, animated and
            // with a back key.
            switch (action) {
                case AnimalCollectionGridFragment.GOTO_ANIMALSCANFRAGMENT:
                    // Scan
                    toAnimalScanFragment();
                    break;
                case AnimalCollectionGridFragment.GOTO_ANIMALDETAILWEBVIEW:
                    // Animal Book
                    final String titleStr = activity.getResources().getString(R.string.MenuItem_AnimalCollection);
                    toWebviewFragment((String)data, titleStr, true, true);
                    break;
            }
        } else if (preFragment instanceof AnimalCollectionCampaignGridFragment) {
            switch (action) {
                // The campaign grid opens the scanner in game mode and also leads to the quiz, the
                // rules page and the two lucky-draw screens.
                case AnimalCollectionFragmentEvent.TO_ANIMAL_SCAN:
                    toAnimalScanFragment(true);
                    break;
                case AnimalCollectionFragmentEvent.TO_ANIMAL_DETAILS_WEBVIEW:
                    // Animal Book
                    final String titleStr = activity.getResources().getString(R.string.MenuItem_AnimalCollection);
                    toWebviewFragment((String)data, titleStr, true, true);
                    break;
                case AnimalCollectionFragmentEvent.TO_ANIMAL_QandA:
                    // data has to be the quiz type enum; it is passed to the game fragment
                    // unchanged.
                    toAnimalCollectionGameFragment((AnimalCollectionGameFragment.AnimalCollectionGameType) data);
                    break;
                case AnimalCollectionFragmentEvent.TO_ANIMAL_GAME_RULES:
                    toAnimalCollectionGameRuleFragment();
                    break;
                case AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DRAW_FORM:
                    toAnimalCollectionLuckyDrawFormFragment();
                    break;
                case AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DWAW_RECORD:
                    toAnimalCollectionLuckyDrawRecordFragment();
                    break;
            }
        } else if (preFragment instanceof AnimalScanFragment) {
            // The scan fragment's class name becomes the webview's back-stack key. A webview that
            // later sends BACKSTACK_SPECIFIC pops by that name. Its Back (100) goes back.
            if (action == BaseFragmentEvent.NONE) {
                toAnimalDetails((String)data, preFragment.getClass().getName());
            } else {
                popBackFragmentStack();
            }
        } else if (preFragment instanceof AnimalCollectionLuckyDrawFormFragment) {
            // Only the record action is handled. It passes true, which reaches showFragment
            // inverted, as false, in the record method below.
            if (action == AnimalCollectionFragmentEvent.TO_ANIMAL_LUCKY_DWAW_RECORD) {
                toAnimalCollectionLuckyDrawRecordFragment(true);
            }
        } else if (preFragment instanceof AnimalCollectionLuckyDrawRecordFragment) {
            // From the record screen only BACK_TO_MAIN is acted on, and it clears the stack down
            // to the home screen.
            if (action == AnimalCollectionFragmentEvent.BACK_TO_MAIN) {
                toHomeFragment();
            }
        } else if (preFragment instanceof GuestServicesListFragment) {
            // NONE carries the tapped GuestServiceResponse.Post and HOME goes home. TOPARKMAP
            // carries an entity code String for the map.
            if (action == BaseFragmentEvent.NONE) {
                addGuestServiceDetailFragment((GuestServiceResponse.Post)data);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            } else if (action == GuestServicesListFragment.TOPARKMAP) {
                BaseFragment fragment = getParkMapFragment((String)data);
                FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(), fragment, fragment.getClass().toString(), true,false, true);
            }
        } else if (preFragment instanceof DebugFragment ) {
            eventClickDebugFragment(preFragment, action, data);
        } else if (preFragment instanceof TestBackStackFragment) {
            // The test screen is popped first, whatever the action. A NONE action then opens its
            // URL in an animal collection webview after the pop.
            popBackFragmentStack();
            if (action == BaseFragmentEvent.NONE) {
                final String titleStr = activity.getResources().getString(R.string.MenuItem_AnimalCollection);
                toWebviewFragment((String)data, titleStr, true, true);
            }
        } else if (preFragment instanceof CloserToAnimalsListFragment) {
            // NONE passes the tapped list item, which has to be a
            // CloserToAnimalsListResponse.ColserToAnimalItem, to the detail screen.
            if (action == BaseFragmentEvent.NONE) {
                toCloserToAnimalDetailFragment((CloserToAnimalsListResponse.ColserToAnimalItem) data);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof CloserToAnimalsDetailFragment) {
            // Any action other than HOME from the closer-to-animals detail is read as a map
            // request, with an entity code String in data.
            if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            } else {
                toOPParkMapFragment((String)data);
            }
        } else if (preFragment instanceof TicketInformationListFragment) {
            // NONE carries the ticket item, which toTicketInformationDetailFragment casts to
            // TicketInforBsseItem.
            if (action == BaseFragmentEvent.NONE) {
                toTicketInformationDetailFragment(data);
            } else if (action == BaseFragmentEvent.HOME) {
                toHomeFragment();
            }
        } else if (preFragment instanceof TicketInformationDetailFragment) {
            // The only action handled from the ticket detail is buying a ticket; see
            // eventClickTicketInformation.
            eventClickTicketInformation(preFragment, action, data);
        }
    }

    /**
     * Builds the ticket detail from the list's item; a data value of another type fails the cast.
     * This controller is both listeners, so the buy action comes back to onFragmentInteraction.
     */
    private void toTicketInformationDetailFragment(Object data) {
        TicketInformationDetailFragment ticketInformationDetailFragment = new TicketInformationDetailFragment();
        ticketInformationDetailFragment.setShouldOffsetViewForStatusbar(true);
        ticketInformationDetailFragment.setTicketInfo((TicketInforBsseItem) data);
        ticketInformationDetailFragment.setTitleBarEventListener(this);
        ticketInformationDetailFragment.setFragmentListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                ticketInformationDetailFragment, "TicketInformationDetail", true, true, true);
    }

    /**
     * Hands the tapped list item to the detail fragment. That fragment's later actions return to
     * the closer-to-animals detail branch, which opens the park map or goes home.
     */
    private void toCloserToAnimalDetailFragment(CloserToAnimalsListResponse.ColserToAnimalItem data) {
        CloserToAnimalsDetailFragment closerToAnimalsDetailFragment = new CloserToAnimalsDetailFragment();
        closerToAnimalsDetailFragment.setShouldOffsetViewForStatusbar(true);
        closerToAnimalsDetailFragment.setDataFromList(data);
        closerToAnimalsDetailFragment.setTitleBarEventListener(this);
        closerToAnimalsDetailFragment.setFragmentListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                closerToAnimalsDetailFragment, "GuestServiceDetail", true, true, true);
    }

    /**
     * Receives the tapped post. Only the title-bar listener is set here, so its Back and menu taps
     * reach didOPTitleBarEventReceived.
     */
    private void addGuestServiceDetailFragment(GuestServiceResponse.Post post) {
        GuestServiceDetailFragment guestServiceDetailFragment = new GuestServiceDetailFragment();
        guestServiceDetailFragment.setShouldOffsetViewForStatusbar(true);
        guestServiceDetailFragment.setPostData(post);
        guestServiceDetailFragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                guestServiceDetailFragment, "GuestServiceDetail", true, true, true);
    }

    /**
     * Opens one conservation post by id. The fragment is held as BaseFragment and cast back to set
     * the topic id; its HOME action returns to onFragmentInteraction.
     */
    private void addConservationPostFragment(String postId) {
        BaseFragment conservationIssueFragment = new ConservationPostFragment();
        conservationIssueFragment.setTitleBarEventListener(this);
        conservationIssueFragment.setShouldOffsetViewForStatusbar(true);
        conservationIssueFragment.setFragmentListener(this);
        ((ConservationPostFragment) conservationIssueFragment).setTopicId(postId);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                conservationIssueFragment, "ConservationPost", true,true,true);
    }

    /**
     * Opens one conservation issue by id. A NONE action from it then opens a post through
     * addConservationPostFragment.
     */
    private void addConservationIssueFragment(String issueId) {
        BaseFragment conservationIssueFragment = new ConservationIssueFragment();
        conservationIssueFragment.setTitleBarEventListener(this);
        conservationIssueFragment.setShouldOffsetViewForStatusbar(true);
        conservationIssueFragment.setFragmentListener(this);
        ((ConservationIssueFragment) conservationIssueFragment).setIssueId(issueId);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                conservationIssueFragment, "ConservationIssue", true,true,true);
    }

    /**
     * Looks the attraction up by the bean's id, so bean has to be non-null. Attractions list,
     * attraction search, facilities and integrated search results all open details this way, and
     * the detail's actions come back through eventClickAttractionDetailsFragment.
     */
    private void addAttractionDetailFragment(AttractionBean bean) {
        AttractionDetailFragment attractionDetailFragment = new AttractionDetailFragment();
        attractionDetailFragment.setAttractionId(bean.get_id());
        attractionDetailFragment.setFragmentListener(this);
        attractionDetailFragment.setTitleBarEventListener(this);
        attractionDetailFragment.setShouldOffsetViewForStatusbar(true);

        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                attractionDetailFragment, ATTRACION_DETAIL_TAG, true, false, true);
    }

    /**
     * Used when the park map reports an attraction. The detail loads by entity code and the map's
     * language instead of an id, and gets a Back title button so the user returns to the map.
     */
    private void toAttractionDetailsFragmentByEntityCode(String entityCode, String language) {
        AttractionDetailFragment attractionDetailFragment = new AttractionDetailFragment();
        attractionDetailFragment.setOptionalEntityCode(entityCode);
        attractionDetailFragment.setOptionalLanguage(language);
        attractionDetailFragment.setFragmentListener(this);
        attractionDetailFragment.setTitleBarEventListener(this);
        attractionDetailFragment.setShouldOffsetViewForStatusbar(true);
        attractionDetailFragment.setTitleBarEvent(OPTitleBarEvent.Back);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                attractionDetailFragment, ATTRACION_DETAIL_TAG, true, false, true);
    }

    /**
     * Reads the default language from Utils and pushes it into the scheduler, ads and tour
     * libraries. The interactive map manager receives it only when the interactive map is enabled;
     * the old map gets the language each time it is built. The left menu is then redrawn if it
     * exists.
     */
    public void refreshLanguage() {
        ESApplicationAPIManager.setLanguage(activity, Utils.getDefaultLangStr());
        MAApplicationAPIManager.setLanguage(activity, Utils.getDefaultLangStr());
        VGTApplicationAPIManager.setLanguage(activity, Utils.getDefaultLangStr());
        if (com.talbenia.opsharedlib.util.ConstantDefinition.IsInteractiveParkMap) {
            OPParkMapManager.Instance().setLanguage(Utils.getDefaultLangStr());
        }
        // Menu labels are rebuilt after the language change so the open drawer shows the new
        // language.
        refreshLeftMenuUI();
    }

    /**
     * Map action codes map one-to-one to navigation events, a tour zone's (103) to the tours' zone
     * event. Codes not listed here are ignored.
     */
    private void eventClickOPParkMapFragment(Fragment preFragment, int action, Object data) {
        // Each forwarded map event keeps the map as preFragment and passes the map's response
        // object as data. didNavigationControllerEventReceived casts that to OPParkMapResponse to
        // read the entity code, id, language or link.
        switch (action) {
            case OPParkMapFragmentEvent.MAP_CLICK_SHOP:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_SHOP_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_TOUR:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_VGT_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_ZONE:
                // A tour zone's flag: the guided tours open that zone through its access point, as on their own map.
                VGTApplicationAPIManager.performEvent(preFragment, action, data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_RA:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_RA_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_ATTRACTION:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_ATTRACTION_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_OUTLET:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_RESTAURANT_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_OUTLET_KIOSK:
                didNavigationControllerEventReceived(BaseNavigationControllerEvent.OPEN_KIOSK_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_WEB:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_WEB_BY_MAP,
                        preFragment,
                        data);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_TUTORIAL:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_MAP_TUTORIAL_BY_MAP,
                        preFragment,
                        data);
                break;
            // The GPS setting request goes through the same dispatcher, which returns home and
            // then opens the system location settings.
            case OPParkMapFragmentEvent.MAP_GPS_SETTING:
                didNavigationControllerEventReceived(
                        BaseNavigationControllerEvent.OPEN_OS_SETTING_BY_MAP,
                        preFragment,
                        data);
                break;
        }
    }

    /**
     * Handles the two actions the attraction detail reports; any other action code is ignored.
     */
    private void eventClickAttractionDetailsFragment(int action, Object data) {
        switch (action) {
            case AttractionFragmentEvent.ON_CLICK_DETAILS_MAINTAINANCE_DATE_BUBBLE:
                // The maintenance bubble carries an OPOperatingTimePeriodBean. Its date is copied
                // into a new Schedule because toFacilitiesFragment expects a Schedule.
                OPOperatingTimePeriodBean bean = (OPOperatingTimePeriodBean) data;
                ShowSchedule.Schedule schedule = new ShowSchedule.Schedule();
                schedule.setDate(bean.getDate());
                toFacilitiesFragment(schedule);
                break;
            case AttractionFragmentEvent.ON_CLICK_DETAILS_PARK_MAP:
                // The map action carries the attraction's entity code, so the map opens focused on
                // that attraction.
                String entityCode = (String) data;
                toOPParkMapFragment(entityCode);
                break;
        }
    }

    /**
     * Shared handler for the schedule screens and the show search. The type of data depends on the
     * action: a Schedule for facilities, whatever the list or detail fragment's setData accepts
     * for the next two, and an entity code String for the map.
     */
    private void eventClickScheduleFragment(int action, Object data) {
        switch (action) {
            case ScheduleEvent.ON_CLICK_Facilities:
                toFacilitiesFragment(data);
                break;
            case ScheduleEvent.ON_CLICK_ShowSchedule:
                toScheduleDailyListFragment(data);
                break;
            case ScheduleEvent.ON_CLICK_ScheduleDetail:
                toScheduleDailyDetailFragment(data);
                break;
            case ScheduleEvent.ON_CLICK_ParkMap:
                final String entityCode = (String) data;
                toOPParkMapFragment(entityCode);
                break;
        }
    }

    /**
     * Handles the debug screen's shortcuts to flows that are normally reached through other
     * screens.
     */
    private void eventClickDebugFragment(Fragment preFragment, int action, Object data) {
        Log.d(TAG, "eventClickDebugFragment fragment " + preFragment);
        switch (action) {
            // TO_RA_DETAILS carries an RA id or entity code String. It takes the same route a map
            // RA tap uses.
            case DebugFragmentEvent.TO_RA_DETAILS:
                toEschedulerRADetailsFragment(preFragment, (String)data);
                break;
            // Fires the tour survey directly. The once-per-day check in onSurveyEvent still
            // applies, so a second tap the same day schedules nothing.
            case DebugFragmentEvent.TO_SURVEY_VGT:
                onSurveyEvent(BaseNavigationControllerEvent.TRIGGER_SURVEY_VGT,  preFragment, data);
                break;
            // Opens the back-stack test screen with this controller as listener, so its actions
            // return to the TestBackStackFragment branch.
            case DebugFragmentEvent.TO_TEST_BACK_STACK:
                TestBackStackFragment testBackStackFragment = new TestBackStackFragment();
                testBackStackFragment.setTitleBarEventListener(this);
                testBackStackFragment.setFragmentListener(this);
                FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                        testBackStackFragment,
                        "TESTBACKSTACK", true, false, true);
        }
    }
    /**
     * Only TO_BUY_TICKET is handled; data has to be the TicketInforBsseItem being shown.
     */
    public void eventClickTicketInformation(Fragment preFragment, int action, Object data) {
        if(action == TicketInformationEvent.TO_BUY_TICKET) {
            TicketInforBsseItem ticketInforBsseItem = (TicketInforBsseItem)data;

            // The ticket link opens in a webview titled with the ticket-information menu label,
            // animated and with a back key.
            toWebviewFragment(ticketInforBsseItem.ticketLink,activity.getString(R.string.MenuItem_TicketInformation), true, true);
        }
    }


    /**
     * Handles actions from any WebviewFragment, including those opened for special events, where
     * the ticket scanner round trip starts and ends.
     */
    public void eventClickWebviewFragment(Fragment preFragment, int action, Object data) {
        // Pops the most recent back-stack entry named by data and every entry above it. A name not
        // on the back stack pops nothing.
        if(action == BaseFragmentEvent.BACKSTACK_SPECIFIC) {
            fragmentManager.popBackStack((String)data, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if(action == BaseFragmentEvent.ON_TICKET_SCANNER_TRIGGER) {
            // data is the webview's own map. The webview and the callback action are stored in it,
            // so the scanner knows which fragment to answer and with which code; the map then goes
            // to the scanner.
            HashMap<String, Object> returnDataMap = (HashMap<String, Object>) data;
            returnDataMap.put("baseFragment", preFragment);
            returnDataMap.put("action", new Integer(BaseFragmentEvent.ON_TICKET_SCANNER_CALLBACK));

            toTicketScannerFragment(returnDataMap);
        } else if(action == BaseFragmentEvent.ON_TICKET_SCANNER_CALLBACK) {
            // The scanner answers with the same map, now holding url, title and ticketNo. The page
            // reopens in a new webview with token, ticket number, device id and current language
            // appended as query parameters.
            String url;
            String title;
            String urlTemp;
            String ticketNo = "";
            String token = "YOUR_API_TOKEN";

            HashMap<String, Object> returnDataMap = (HashMap<String, Object>) data;
            url = (String) returnDataMap.get("url");
            title = (String) returnDataMap.get("title");
            ticketNo = (String) returnDataMap.get("ticketNo");

            // The separator depends on whether url already has a query. For "page" the result
            // starts "page?token=", for "page?a=1" it starts "page?a=1&token=". url has to be
            // non-null because indexOf is called on it.
            if (url.indexOf('?') != -1) {
                urlTemp = url + "&token=" + token + "&ticketNo=" + ticketNo + "&deviceId=" + DeviceUtils.getDeviceId() + "&lang=" + DataManager.getInstance().getLanguage();
            } else {
                urlTemp = url + "?token=" + token + "&ticketNo=" + ticketNo + "&deviceId=" + DeviceUtils.getDeviceId() + "&lang=" + DataManager.getInstance().getLanguage();
            }

            // The new webview is not animated, has a back key and gets no back-stack key. It
            // receives the same map so a later scan can reuse it.
            toWebviewFragment(urlTemp, title, true, false, null, returnDataMap);
        } else if(action == BaseFragmentEvent.HOME) {
            toHomeFragment();
        } else if(action == BaseFragmentEvent.ON_MYECOUPON_TIGGER) {
            toMyECoupons();
        }
    }

    /**
     * When the interactive map is enabled, the entity code travels inside an OPParkMapRequest so
     * the map opens focused on it. The old map takes no entity code and opens with a Back button
     * and the default language.
     */
    public void toOPParkMapFragment(String entityCode) {
        // This flag is the shared library's ConstantDefinition, not the app's class of the same
        // name imported above.
        if (com.talbenia.opsharedlib.util.ConstantDefinition.IsInteractiveParkMap) {
            OPParkMapRequest request = new OPParkMapRequest();
            request.setpFlowEntityCode(entityCode);
            OPParkMapFragment opParkMapFragment = new OPParkMapFragment();
            opParkMapFragment.setContext(activity);
            opParkMapFragment.setFragmentListener(this);
            opParkMapFragment.setTitleBarEventListener(this);
            opParkMapFragment.setRequest(request);
            FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                    opParkMapFragment, OPParkMapFragment_TAG, true, false, true);
        } else {
            OldParkMapFragment oldParkMapFragment = new OldParkMapFragment();
            oldParkMapFragment.setLeftButtonEvent(OPTitleBarEvent.Back);
            oldParkMapFragment.setFragmentListener(this);
            oldParkMapFragment.setTitleBarEventListener(this);
            oldParkMapFragment.setLanguage(Utils.getDefaultLangStr());
            FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                    oldParkMapFragment, PARKMAPFRAGMENT_TAG, true, false, true);
        }


    }

    /**
     * data has to be a ShowSchedule.Schedule. Its date string is reformatted by
     * Utils.getDateString before the facilities fragment receives it.
     */
    public void toFacilitiesFragment(Object data) {
        ShowSchedule.Schedule schedule = (ShowSchedule.Schedule) data;

        String date = schedule.getDateString();

        date = Utils.getDateString(date);

        BaseFragment showScheduleFacilitiesFragment = new ShowScheduleFacilitiesFragment();
        showScheduleFacilitiesFragment.setShouldOffsetViewForStatusbar(true);
        showScheduleFacilitiesFragment.setFragmentListener(this);
        showScheduleFacilitiesFragment.setTitleBarEventListener(this);
        ((ShowScheduleFacilitiesFragment) showScheduleFacilitiesFragment).setDate(date);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                showScheduleFacilitiesFragment, FacilitiesFragment_TAG, true, false, true);
    }

    /**
     * The daily list receives data untyped; ShowScheduleListFragment.setData decides what it
     * accepts.
     */
    public void toScheduleDailyListFragment(Object data) {
        BaseFragment scheduleFragment = new ShowScheduleListFragment();
        ((ShowScheduleListFragment) scheduleFragment).setData(data);
        scheduleFragment.setShouldOffsetViewForStatusbar(true);
        scheduleFragment.setFragmentListener(this);
        scheduleFragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                scheduleFragment, ScheduleDailyListFragment_TAG, true, false, true);
    }

    /**
     * Also reached from search results, which pass the tapped show item as data.
     */
    public void toScheduleDailyDetailFragment(Object data) {
        BaseFragment showScheduleFragment = new ShowScheduleDetailFragment();
        ((ShowScheduleDetailFragment) showScheduleFragment).setData(data);
        showScheduleFragment.setShouldOffsetViewForStatusbar(true);
        showScheduleFragment.setFragmentListener(this);
        showScheduleFragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                showScheduleFragment, ScheduleDailyDetailFragment_TAG, true, false, true);
    }

    /**
     * Taps in the notification list. A normal message opens its detail; an eCoupon message opens
     * the surprise coupon. data has to be a Message in both cases.
     */
    private void eventClickNotificationDetail(Fragment preFragment, int action, Object data) {
        switch (action) {
            case NotificationJumpEvent.NOTIFICATION_DETAIL_EVENT:
                toNotificationDetailFragment((Message) data);
                break;
            case NotificationJumpEvent.NOTIFICATION_ECOUPON_EVENT:
                toSurpriseEcouponDetailFragment((Message)data);
                break;
        }
    }

    /**
     * Any action from the image tutorial pops the top back-stack entry, whatever the code.
     */
    private void eventClickOTherTutorialFragment(Fragment preFragment, int action, Object data) {
        fragmentManager.popBackStack();
    }

    /**
     * Search menu and integrated search taps. Each target receives the sending fragment as source
     * for the slide transition, and the last two cases open a tapped result directly.
     */
    private void eventClickSearchFragment( Fragment preFragment, int action, Object data) {
        Log.i("ADS search", "event = " + action);
        switch (action) {
            case SearchMenuFragmentEvent.ON_CLICK_ALL_SEARCH:
                toAllSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_ATTRACTIONS_SEARCH:
                toAttractionsSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_PROMOTIONS_SEARCH:
                toPromotionsSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_SHOWS_SEARCH:
                toShowsSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_SHOPPING_SEARCH:
                toShoppingSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_ECPUPONS_SEARCH:
                toECouponsSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_DINING_SEARCH:
                toDiningSearch(preFragment);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_VGT_SEARCH:
                // Tour search goes through the same enable check as the tour menu and shows a
                // dialog when tours are off.
                isWeatherShowVGTSearchFragment(preFragment, action, data);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_ATTRACTION_ITEM:
                addAttractionDetailFragment((AttractionBean) data);
                break;
            case SearchMenuFragmentEvent.ON_CLICK_SHOW_SEARCH_ITEM:
                toScheduleDailyDetailFragment(data);
                break;
        }
    }

    /**
     * data must be a list of image URLs for the tutorial pages.
     */
    private void eventClickTutorialFragment(Fragment preFragment, int action, Object data) {
        // The cast is unchecked, so a list of another element type is only caught when the
        // tutorial reads it. This controller is the listener, so any action from the tutorial
        // reaches eventClickOTherTutorialFragment and pops it.
        ArrayList<String> imageList = (ArrayList<String>) data;
        BaseFragment tutorialFragment = new OtherTutorialFragment();
        ((OtherTutorialFragment) tutorialFragment).setTutorialImageList(imageList);
        tutorialFragment.setFragmentListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                tutorialFragment, ALL_TUTORIALFRAGMENT_TAG, true, true);
    }

    /**
     * Home screen taps. Some actions carry data (a news item, MenuType, promotion id, URL string
     * or map), while others such as the park map, eCoupons and schedule take none.
     */
    private void eventClickHomeFragment(Fragment preFragment, int action, Object data) {
        Log.d(TAG, "eventClickHomeFragment fragment " + preFragment + " event " + action + " data " + data);
        switch (action) {
            case HomeFragmentEvent.ON_CLICK_TODETAIL:
                toNewsDetailFragment(data);
                break;
            case HomeFragmentEvent.ON_CLICK_WEBVIEW:
                // data is a MenuType. Link and title come from WebviewDataManager, the link in the
                // current default language.
                WebviewDataManager webviewDataManager = WebviewDataManager.getInstance(activity);
                MenuType menuType = (MenuType) data;
                toWebviewFragment(
                        webviewDataManager.getLocalizedLink(menuType, Utils.getDefaultLangStr()),
                        WebviewDataManager.getInstance(activity).getLocalizedTitle(menuType));
                break;
            case HomeFragmentEvent.ON_CLICK_PARKMAP:
                // The park map goes through the tutorial check, which may put a one-time tutorial
                // over the map.
                isWeatherShowParkMapFragment();
                break;
            case HomeFragmentEvent.ON_CLICK_NO_TITLE_WEBVIEW:
                toNotitleWebviewFragment(data);
                break;
            case HomeFragmentEvent.ON_CLICK_ESCHEDULER:
                isWeatherShowESchedulerFragment(preFragment, action, data);
                break;
            case HomeFragmentEvent.ON_CLICK_ECOUPONS:
                toEcouponsFragment();
                break;
            case HomeFragmentEvent.ON_CLICK_VGT:
                isWeatherShowVGTFragment(preFragment, action, data);
                break;
            case HomeFragmentEvent.ON_CLICK_PROMOTIONS:
                toPromotionsFragment();
                break;
            case HomeFragmentEvent.ON_CLICK_TOPROMOTION_DETAIL:
                final String promotionId = (String) data;
                toPromotionsDetailFragment(promotionId);
                break;
            case HomeFragmentEvent.FRAGMENT_SHOWN:
                // The home screen reports that it is shown. A push bundle saved before the home
                // screen existed is acted on at this point.
                eventNotificationJumpFragment();
                break;
            case HomeFragmentEvent.DEFAULT_ESCHEDULER:
                // DEFAULT_ESCHEDULER shows the scheduler introduction overlay without any in-park
                // check.
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULER_INTRODUCTION);
                break;
            case HomeFragmentEvent.ON_CLICK_ATTRACTIONS_PAGE:
                toAttractionsPage();
                break;
            case HomeFragmentEvent.ON_CLICK_SCHEDULE:
                toShowScheduleFragment(ShowScheduleFragment.default_daily);
                break;
            case HomeFragmentEvent.ON_CLICK_WEATHER_TO_HKO:
                // The weather link map is keyed by language string. The page opens with an empty
                // title, animated and with a back key.
                String webUrl = WebviewDataManager.getInstance(activity).getWeatherLink().get(Utils.getDefaultLangStr());
                toWebviewFragment(webUrl, "", true, true);
                break;
            case HomeFragmentEvent.ON_CLICK_BANNER_IN_APP_REDIRECT:
                String url = (String) data;
                // Only two redirect keys are recognised; any other banner target does nothing.
                // data has to be a non-null String because equals is called on it.
                if (url.equals("animalcollection")) {
                    toAnimalCollectionFragment();
                } else if (url.equals("ParkAndShowSchedule")) {
                    toShowScheduleFragment(ShowScheduleFragment.default_monthly);
                }

                break;
            case HomeFragmentEvent.ON_CLICK_SPECIALEVENT:
                // data has to be a map with url and title; see toSpecialEvent for how the flags
                // are read.
                toSpecialEvent(preFragment, data);
                break;
            case HomeFragmentEvent.ON_CLICK_SPECIALEVENT_TICKET_NO:
                toSpecialEventFragmentWithTicketNo(preFragment, data);
                break;
        }
    }

    /**
     * data is a String handed to the fragment's setData; this fragment shows its page without the
     * usual title.
     */
    private void toNotitleWebviewFragment(Object data) {
        final String titleStr = (String) data;
        BaseFragment fragment = new NoTitleWebviewFragment();
        fragment.setFragmentListener(this);
        fragment.setTitleBarEventListener(this);
        fragment.setShouldOffsetViewForStatusbar(true);
        ((NoTitleWebviewFragment) fragment).setData(titleStr);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                fragment, NO_TITLE_WEBVIEW_TAG, true, false, true);
    }


    /**
     * Frame-level events from MainFragment, all with codes below 200.
     */
    private void eventClickMainFragment(Fragment preFragment, int action, Object data) {
        switch (action) {
            case MainFragmentEvent.ONCLICK_HOME:
                toHomeFragment();
                break;
            case MainFragmentEvent.ONINIT_HOME:
                // ONINIT_HOME forces the home screen without first clearing the back stack, since
                // nothing is stacked yet on first display.
                toHomeFragment(true);
                break;
            case MainFragmentEvent.ONCLICK_MENU:
                // The left menu goes into MainFragment's left-menu container, not the content
                // container. Its tag lets refreshLeftMenuUI find it later. Its listener is the
                // static instance, which is this controller.
                LeftMenuFragment leftMenuFragment = new LeftMenuFragment();
                leftMenuFragment.setFragmentListener(FragmentNavigationController.instance);
                leftMenuFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getLeftMenuLayout(),
                        leftMenuFragment, LEFTMENUFRAGMENT_TAG, false, false, false);
                break;
            case MainFragmentEvent.SURVEY_API_RESPONSE_SUCCESS: {
                // A successful survey API response schedules the general survey reminder, subject
                // to its once-per-day check.
                onSurveyEvent(BaseNavigationControllerEvent.TRIGGER_SURVEY_GENERAL, preFragment, data);
                break;
            }
        }
    }

    /**
     * More-list actions, codes of 200 and above from MainFragment.
     */
    private void eventClickMoreButtonList(Fragment preFragment, int action, Object data) {
        // Every more-list action first clears the stack down to the left menu and root fragment,
        // so each target opens as a fresh top-level screen.
        clecnBackStackToLeftAndRootFragment();
        switch (action) {
            case MenuFragmentEvent.ON_CLICK_MORE_NOTIFICATION:
                toNotificationFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_MORE_MY_ESCHEDULER:
                isWeatherShowMyESchedulerFragment(preFragment, action, data);
                break;
            case MenuFragmentEvent.ON_CLICK_MORE_MY_ECOUPONS:
                toMyECoupons();
                break;
            case MenuFragmentEvent.ON_CLICK_MORE_SWITCH_DEVICE:
                // The switch-device screen is shown first, and its tutorial goes over it only
                // once. The shown flag is stored before the tutorial opens, so a second visit
                // skips it.
                toSwitchDevice();
                if (!ESApplicationAPIManager.isSwitchDeviceTutorialShown()) {
                    ESApplicationAPIManager.setSwitchDeviceTutorialShown(true);
                    toTutorialFragment(BaseNavigationControllerEvent.OPEN_SWITCH_DEVICE_TUTORIAL);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_MORE_TICKETS_SUMMARY:
                toTicketsSummary();
                break;
            case MenuFragmentEvent.DEFAULT_ESCHEDULER:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULER_INTRODUCTION);
                break;
        }
    }

    /**
     * Contact-us screen events. Any other action code is ignored.
     */
    public void eventClickContactUsFragment(Fragment preFragment, int action, Object data) {
        switch (action){
            case ContactusFragmentEvent.ON_CLICK_WEBVIEW:
                WebviewDataManager webviewDataManager = WebviewDataManager.getInstance(activity);
                MenuType menuType = MenuType.PersonalInformaionCollectionStatement;
                // data is the statement URL. The title comes from the
                // PersonalInformaionCollectionStatement menu entry, and the page opens without
                // animation but with a back key.
                toWebviewFragment(
                        (String) data,
                        webviewDataManager.getLocalizedTitle(menuType), false, true);
                break;
            case ContactusFragmentEvent.ON_SUBMIT_COMPLETED:
                toHomeFragment();
                break;

        }
    }

    /**
     * Only the back action is handled, and it pops the detail off the stack.
     */
    private void eventClickNewsDetailFragment(Fragment preFragment, int action, Object data) {
        if (action == NewsDetailFragmentEvent.ON_CLICK_BACK) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * ON_CLICK_TODETAIL carries a News.DataEntity. This builds the same detail screen as
     * toNewsDetailFragment, showing it with the same tag and animation.
     */
    private void eventClikceNewsFragment(Fragment preFragment, int action, Object data) {
        if (action == NewsFragmentEvent.ON_CLICK_TODETAIL) {
            News.DataEntity newsItem = (News.DataEntity) data;
            NewsDetailFragment fragment = new NewsDetailFragment();
            fragment.setFragmentListener(this);
            fragment.setTitleBarEventListener(this);
            fragment.setData(newsItem);
            fragment.setShouldOffsetViewForStatusbar(true);
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    fragment, NEWSDETAIL_TAG, true, true);
        }
    }

    /**
     * Every left-menu choice first clears the stack down to the menu and root fragment and toggles
     * the drawer, then opens the chosen screen. Top-level screens opened here pass false for all
     * three showFragment flags, while drill-down screens elsewhere pass true. Flags in
     * MasterDataManager decide between a native screen and a localized webview for conservation,
     * guest services, closer-to-animals, transportation and ticket information.
     */
    private void eventClikcMenuFragment(Fragment preFragment, int action, Object data) {
        clecnBackStackToLeftAndRootFragment();
        mainFragment.closeOrOpenMenu();
        switch (action) {
            case MenuFragmentEvent.ON_CLICK_NEWS:
                // The news list is a top-level screen. Its detail taps come back through
                // eventClikceNewsFragment.
                NewsFragment fragment = new NewsFragment();
                fragment.setFragmentListener(this);
                fragment.setTitleBarEventListener(this);
                fragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        fragment, NEWSFRAGMENT_TAG, false, false, false);
                break;
            case MenuFragmentEvent.ON_CLICK_SETTING: {
                SettingFragment settingFragment = new SettingFragment();
                settingFragment.setFragmentListener(this);
                settingFragment.setTitleBarEventListener(this);
                settingFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        settingFragment, SETTINGFRAGMENT_TAG, false, false, false);
                break;
            }
            case MenuFragmentEvent.ON_CLICK_TUTORIAL: {
                // The menu tutorial's image list taps come back through
                // eventClickTutorialFragment, which opens the image pager.
                MenuTutorialFragment tutorialFragment = new MenuTutorialFragment();
                tutorialFragment.setFragmentListener(this);
                tutorialFragment.setTitleBarEventListener(this);
                tutorialFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        tutorialFragment, CONTACTUSFRAGMENT_TAG, false, false, false);
                break;
            }
            case MenuFragmentEvent.ON_CLICK_CONTACTUS: {
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                contactUsFragment.setFragmentListener(this);
                contactUsFragment.setTitleBarEventListener(this);
                contactUsFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        contactUsFragment, CONTACTUSFRAGMENT_TAG, false, false, false);
                break;
            }
            case MenuFragmentEvent.ON_CLICK_PARKMAP:
                isWeatherShowParkMapFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_ECOUPONS:
                toEcouponsFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_PROMOTIONS:
                toPromotionsFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_VGT:
                isWeatherShowVGTFragment(preFragment, action, data);
                break;
            case MenuFragmentEvent.ON_CLICK_DINNING:
                toDinningFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_SHOPPING:
                toShoppingFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_HOME:
                toHomeFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_NOTIFICATION:
                toNotificationFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_LANGUAGE:
                toLanguageFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_ESCHEDULER:
                isWeatherShowESchedulerFragment(preFragment, action, data);
                break;
            case MenuFragmentEvent.DEFAULT_ESCHEDULER:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULER_INTRODUCTION);
                break;
            case MenuFragmentEvent.ON_CLICK_MORE_ATTRACTIONS_PAGE:
                toAttractionsPage();
                break;
            case MenuFragmentEvent.ON_CLICK_SEARCHMENU:
                // The integrated search is built from the activity here. From the search menu it
                // is built from the sending fragment's context instead.
                IntegratedSearchFragment searchFragment = IntegratedSearchFragment.createFragment(activity);
                searchFragment.setFragmentListener(this);
                searchFragment.setTitleBarEventListener(this);
                searchFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        searchFragment, SEARCHMENU_TAG, false, false, false);
                break;
            case MenuFragmentEvent.ON_CLICK_WEBVIEW:
                WebviewDataManager webviewDataManager = WebviewDataManager.getInstance(activity);
                MenuType menuType = (MenuType) data;
                toWebviewFragment(
                        webviewDataManager.getLocalizedLink(menuType, Utils.getDefaultLangStr()),
                        WebviewDataManager.getInstance(activity).getLocalizedTitle(menuType));
                break;
            case MenuFragmentEvent.ON_CLICK_DEBUG:
                DebugFragment debugFragment = new DebugFragment();
                debugFragment.setFragmentListener(this);
                debugFragment.setTitleBarEventListener(this);
                debugFragment.setShouldOffsetViewForStatusbar(true);
                FragmentNavigationController.instance.showFragment(
                        mainFragment.getContentLayoutId(),
                        debugFragment, DEBUG_TAG, false, false, false);
                break;
            case MenuFragmentEvent.ON_CLICK_SCHEDULE:
                // data may carry the tab to open as an Integer. Any other value, including null,
                // opens the daily tab.
                if (data instanceof Integer) {
                    toShowScheduleFragment((Integer) data);
                } else {
                    toShowScheduleFragment(ShowScheduleFragment.default_daily);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_GULU:
                break;
            case MenuFragmentEvent.ON_CLICK_SIMPLY_DISPLAY_FRAGMENT:
                toSimplyDisplayFragment((String) data);
                break;
            case MenuFragmentEvent.ON_CLICK_CONSERVATION_MATTERS_FRAGMENT:
                // With native conservation off, the localized ConservationMatters link opens in an
                // animated webview without a back key.
                if (MasterDataManager.getInstance().isNativeConservationMatter()) {
                    toConservationMattersFragment();
                } else {
                    String url = WebviewDataManager.getInstance(activity).getLocalizedLink(MenuType.ConservationMatters, Utils.getDefaultLangStr());
                    String title = WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.ConservationMatters);
                    toWebviewFragment(url, title, true, false);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_ANIMAL_COLLECTION:
                toAnimalCollectionFragment();
                break;
            case MenuFragmentEvent.ON_CLICK_GUEST_SERVICES:
                // Same native-or-webview choice as conservation, keyed on the guest services flag,
                // with the same animated, no-back-key webview.
                if (MasterDataManager.getInstance().isNativeGuestServices()) {
                    toGuestServiceListFragment();
                } else {
                    String url = WebviewDataManager.getInstance(activity).getLocalizedLink(MenuType.GuestServices, Utils.getDefaultLangStr());
                    String title = WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.GuestServices);
                    toWebviewFragment(url, title, true, false);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_CLOSER_TO_ANIMALS:
                if (MasterDataManager.getInstance().isNativeGetCloserToAnimal()) {
                    toCloserToAnimalsListFragment();
                } else {
                    String url = WebviewDataManager.getInstance(activity).getLocalizedLink(MenuType.GetCloserToTheAnimals, Utils.getDefaultLangStr());
                    String title = WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.GetCloserToTheAnimals);
                    toWebviewFragment(url, title, true, false);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_TRANSPORTATION:
                if (MasterDataManager.getInstance().isNativeTransportation()) {
                    toTransportationFragment();
                } else {
                    String url = WebviewDataManager.getInstance(activity).getLocalizedLink(MenuType.Transportation, Utils.getDefaultLangStr());
                    String title = WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.Transportation);
                    toWebviewFragment(url, title, true, false);
                }
                break;
            case MenuFragmentEvent.ON_CLICK_TICKET_INFORMATION:
                if (MasterDataManager.getInstance().isNativeTicketInformation()) {
                    toTicketInformationListFragment();
                } else {
                    String url = WebviewDataManager.getInstance(activity).getLocalizedLink(MenuType.TicketInformation, Utils.getDefaultLangStr());
                    String title = WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.TicketInformation);
                    toWebviewFragment(url, title, true, false);
                }
                break;
        }
    }

    /**
     * The ticket list is a top-level screen. Its NONE and HOME actions come back to the
     * TicketInformationListFragment branch.
     */
    private void toTicketInformationListFragment() {
        TicketInformationListFragment ticketInformationListFragment = new TicketInformationListFragment();
        ticketInformationListFragment.setFragmentListener(this);
        ticketInformationListFragment.setTitleBarEventListener(this);
        ticketInformationListFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                ticketInformationListFragment, "TicketInformationList", false,false,false);
    }

    /**
     * The native transportation screen opens as a top-level entry with all three flags false and
     * this controller as both listeners.
     */
    private void toTransportationFragment() {
        BaseFragment transportationFragment = new TransportationFragment();
        transportationFragment.setFragmentListener(this);
        transportationFragment.setTitleBarEventListener(this);
        transportationFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                transportationFragment, "Transportation", false,false,false);
    }

    /**
     * The closer-to-animals list opens as a top-level screen. Tapping an item comes back through
     * onFragmentInteraction and opens toCloserToAnimalDetailFragment.
     */
    private void toCloserToAnimalsListFragment() {
        BaseFragment closerToAnimalsListFragment = new CloserToAnimalsListFragment();
        closerToAnimalsListFragment.setFragmentListener(this);
        closerToAnimalsListFragment.setTitleBarEventListener(this);
        closerToAnimalsListFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                closerToAnimalsListFragment, "CloserToAnimals", false,false,false);
    }

    /**
     * The guest services list opens as a top-level screen. Its map action comes back as TOPARKMAP
     * with an entity code.
     */
    private void toGuestServiceListFragment() {
        BaseFragment guestServicesListFragment = new GuestServicesListFragment();
        guestServicesListFragment.setFragmentListener(this);
        guestServicesListFragment.setTitleBarEventListener(this);
        guestServicesListFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                guestServicesListFragment, "GuestServicesList", false,false,false);
    }

    /**
     * Three routes. With the game enabled the campaign grid opens. On the first visit without the
     * game, the plain grid opens with a tutorial over it. Otherwise the plain grid opens alone.
     */
    private void toAnimalCollectionFragment() {
        if (MasterDataManager.getInstance().animalCollectionGameEnabled()) {
            toAnimalCollectionCampaignFragment();
        } else if (!MasterDataManager.getInstance().isAnimalCollectionTutorialShown()) {
            // The shown flag is stored before anything is displayed, so the next visit takes the
            // plain route even if this one is left early.
            MasterDataManager.getInstance().updateAnimalCollectionTutorialShown();
            // Looks for an overlay opened by toTutorialFragment, which uses TUTORIALFRAGMENT_TAG.
            // If there is one, the top back-stack entry is popped first.
            if (fragmentManager.findFragmentByTag(TUTORIALFRAGMENT_TAG) != null) {
                fragmentManager.popBackStack();
            }

            // The tutorial's listener is this controller, so its dismiss reaches the
            // AboutAppTutorialFragment branch and pops it.
            AboutAppTutorialFragment tutorialFragment = new AboutAppTutorialFragment();
            tutorialFragment.setFragmentListener(this);
            tutorialFragment.setShouldOffsetViewForStatusbar(true);
            tutorialFragment.setTutorialType(BaseNavigationControllerEvent.OPEN_ANIMAL_COLLECTIONS_TUTORIAL);

            BaseFragment animalCollectionGridFragment = new AnimalCollectionGridFragment();
            animalCollectionGridFragment.setTitleBarEventListener(this);
            animalCollectionGridFragment.setFragmentListener(this);
            animalCollectionGridFragment.setShouldOffsetViewForStatusbar(true);

            // Two separate transactions, each added to the back stack under its class name: the
            // grid first, then the tutorial. The tutorial sits above the grid, and
            // removeTutorialFragment's pop reveals the grid.
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
            t.add(mainFragment.getContentLayoutId(), animalCollectionGridFragment, animalCollectionGridFragment.getClass().toString());
            t.addToBackStack(animalCollectionGridFragment.getClass().toString()).commit();

            // Both transactions use the same slide animations, so the grid and tutorial enter the
            // same way a normal push does.
            FragmentTransaction t2 = fragmentManager.beginTransaction();
            t2.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
            t2.add(mainFragment.getContentLayoutId(), tutorialFragment, tutorialFragment.getClass().toString());
            t2.addToBackStack(tutorialFragment.getClass().toString());
            t2.commit();
        } else {
            // Later visits show the grid as a normal top-level screen with the AnimalCollection
            // tag.
            BaseFragment animalCollectionGridFragment = new AnimalCollectionGridFragment();
            animalCollectionGridFragment.setTitleBarEventListener(this);
            animalCollectionGridFragment.setFragmentListener(this);
            animalCollectionGridFragment.setShouldOffsetViewForStatusbar(true);
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    animalCollectionGridFragment, "AnimalCollection", false,false,false);
        }
    }

    /**
     * The campaign grid sends scan, quiz, rules and lucky-draw actions to the
     * AnimalCollectionCampaignGridFragment branch.
     */
    private void toAnimalCollectionCampaignFragment() {
        BaseFragment animalCollectionGridFragment = new AnimalCollectionCampaignGridFragment();
        animalCollectionGridFragment.setTitleBarEventListener(this);
        animalCollectionGridFragment.setFragmentListener(this);
        animalCollectionGridFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalCollectionGridFragment, "AnimalCollection", false,false,false);
    }

    /**
     * type tells the quiz which game to run. It is set before the fragment is shown, so the quiz
     * has it when it first draws.
     */
    private void toAnimalCollectionGameFragment(AnimalCollectionGameFragment.AnimalCollectionGameType type) {
        BaseFragment animalCollectionGameFragment = new AnimalCollectionGameFragment();
        animalCollectionGameFragment.setTitleBarEventListener(this);
        animalCollectionGameFragment.setFragmentListener(this);
        animalCollectionGameFragment.setShouldOffsetViewForStatusbar(true);
        ((AnimalCollectionGameFragment) animalCollectionGameFragment).setType(type);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalCollectionGameFragment, "AnimalCollection", true,false,true);
    }

    /**
     * An HTML webview set to the game-rule type and titled with the animal collection label. It
     * has no URL of its own; the type selects the content.
     */
    private void toAnimalCollectionGameRuleFragment() {
        HtmlWebviewFragment animalCollectionGameRuleFragment = new HtmlWebviewFragment();
        animalCollectionGameRuleFragment.setTitleBarEventListener(this);
        animalCollectionGameRuleFragment.setFragmentListener(this);
        animalCollectionGameRuleFragment.setShouldOffsetViewForStatusbar(true);
        animalCollectionGameRuleFragment.setTitle(activity.getString(R.string.MenuItem_AnimalCollection));
        animalCollectionGameRuleFragment.setType(HtmlWebviewFragment.HtmlWebviewFragmentType.ANIMAL_COLLECTION_GAME_RULE);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalCollectionGameRuleFragment, "AnimalCollection", true,false,true);
    }

    /**
     * The lucky-draw form reports its record action back to the
     * AnimalCollectionLuckyDrawFormFragment branch.
     */
    private void toAnimalCollectionLuckyDrawFormFragment() {
        BaseFragment animalCollectionLuckyDrawFormFragment = new AnimalCollectionLuckyDrawFormFragment();
        animalCollectionLuckyDrawFormFragment.setTitleBarEventListener(this);
        animalCollectionLuckyDrawFormFragment.setFragmentListener(this);
        animalCollectionLuckyDrawFormFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalCollectionLuckyDrawFormFragment, "AnimalCollectionLuckyDrawFormFragment", true,false,true);
    }

    /**
     * clearBackStack is inverted before it reaches showFragment. The form passes true, and the
     * campaign grid arrives through the no-argument overload with false.
     */
    private void toAnimalCollectionLuckyDrawRecordFragment(boolean clearBackStack) {
        BaseFragment animalCollectionLuckyDrawRecordFragment = new AnimalCollectionLuckyDrawRecordFragment();
        animalCollectionLuckyDrawRecordFragment.setTitleBarEventListener(this);
        animalCollectionLuckyDrawRecordFragment.setFragmentListener(this);
        animalCollectionLuckyDrawRecordFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalCollectionLuckyDrawRecordFragment, "AnimalCollectionLuckyDrawFormFragment", true,false,!clearBackStack);
    }

    /**
     * Default used from the campaign grid: clearBackStack is false.
     */
    private void toAnimalCollectionLuckyDrawRecordFragment() {
        toAnimalCollectionLuckyDrawRecordFragment(false);
    }

    private void toAnimalDetails(String url, String preFragment) {
        final String titleStr = activity.getResources().getString(R.string.MenuItem_AnimalCollection);
        toWebviewFragment(url, titleStr, true, true, preFragment);
    }

    /**
     * The plain grid's scanner runs outside game mode.
     */
    private void toAnimalScanFragment() {
        toAnimalScanFragment(false);
    }

    /**
     * isInGame tells the scanner whether it runs inside the campaign game. The scanner's actions
     * come back to the AnimalScanFragment branch.
     */
    private void toAnimalScanFragment(boolean isInGame) {
        AnimalScanFragment animalScanFragment = new AnimalScanFragment();
        animalScanFragment.setInGame(isInGame);
        animalScanFragment.setShouldOffsetViewForStatusbar(true);
        animalScanFragment.setTitleBarEventListener(this);
        animalScanFragment.setFragmentListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                animalScanFragment, "AnimalScanFragment", true,false,true);
    }

    /**
     * Gets the scheduler library's main fragment and tag from its API manager, refreshes the
     * manager's activity and listener, and shows the fragment as a top-level screen with all three
     * flags false.
     */
    public void toESchedulerFragment(Fragment preFragment, boolean animated, boolean shouldAddBackStack) {
        Log.d(TAG,"toESchedulerFragment preFragment " + preFragment + "animated " + animated + " shouldAddBackStack " + shouldAddBackStack);

        // The fragment comes from the library as an Object-typed result and has to be a
        // BaseFragment for the cast and for showFragment.
        BaseFragment eSchedulerFragment = (BaseFragment) ESApplicationAPIManager.getMainFragment();
        ESApplicationAPIManager.setActivity(activity);
        String tag = ESApplicationAPIManager.getMainFragmentTag();
        eSchedulerFragment.setShouldOffsetViewForStatusbar(true);
        ESApplicationAPIManager.setNavigationListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                eSchedulerFragment, tag, false, false, false);
    }

    /**
     * Shortcut with no source fragment and both options false.
     */
    public void toESchedulerFragment() {
        toESchedulerFragment(null,false,false);
    }

    /**
     * Shows the scheduler library's ticket scanner for a webview's scan request.
     */
    public void toTicketScannerFragment(HashMap<String, Object> returnDataMap) {
        // The scanner receives the return map through its interaction entry point before it is
        // shown, so it has the webview and callback action ready when it opens.
        BaseFragment ticketScannerFragment = (BaseFragment)ESApplicationAPIManager.getTicketScannerFragment();
        ((OnFragmentInteractionListener)ticketScannerFragment).onFragmentInteraction(null,8888,returnDataMap);
        ESApplicationAPIManager.setActivity(activity);
        String tag = ESApplicationAPIManager.getMainFragmentTag();
        ticketScannerFragment.setShouldOffsetViewForStatusbar(true);
        ESApplicationAPIManager.setNavigationListener(this);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                ticketScannerFragment, tag, false, false, false);
    }

    /**
     * data has to be a map with url and title. shouldAnimated and hasBackKey are true whenever
     * their keys are present, whatever is stored, so a stored Boolean.FALSE still gives true. The
     * map is forwarded to the webview for the scanner round trip.
     */
    public void toSpecialEvent(Fragment preFragment,Object data) {
        try{

            HashMap<String, Object> returnDataMap = (HashMap<String, Object>) data;
            String url = (String)returnDataMap.get("url");
            String title = (String)returnDataMap.get("title");
            // Only key presence counts here: a map without shouldAnimated gives false.
            boolean shouldAnimated = (returnDataMap.get("shouldAnimated")!=null)?true:false;
            boolean hasBackKey = (returnDataMap.get("hasBackKey")!=null)?true:false;

            toWebviewFragment(url, title,shouldAnimated,hasBackKey, null,returnDataMap);

        }catch (Exception e){

        }

    }
    /**
     * Reads the same map keys as toSpecialEvent, plus ticketNo.
     */
    public void toSpecialEventFragmentWithTicketNo(Fragment preFragment,Object data) {

        HashMap<String, Object> returnDataMap = (HashMap<String, Object>) data;
        String url = (String)returnDataMap.get("url");
        String title = (String)returnDataMap.get("title");
        String ticketNo = (String)returnDataMap.get("ticketNo");
        Log.d( TAG,"toSpecialEventFragmentWithTicketNo()" + ticketNo);
        boolean shouldAnimated = (returnDataMap.get("shouldAnimated")!=null)?true:false;
        boolean hasBackKey = (returnDataMap.get("hasBackKey")!=null)?true:false;

        // The ticket number is appended after a '?': url "event/page" with ticketNo "A1" gives
        // "event/page?ticketNo=A1".
        toWebviewFragment(url+"?ticketNo="+ticketNo, title, shouldAnimated, hasBackKey, null, returnDataMap);

    }

    /**
     * Opens an attraction's RA detail inside the scheduler library's screens. param is an RA id or
     * entity code, taken from the debug screen or from a map tap.
     */
    public void toEschedulerRADetailsFragment(Fragment preFragment, String param) {
        Log.d( TAG,"toEschedulerRADetailsFragment preFragment " + preFragment + " raIdOrEntityCode " + param );
        // Clears the stack down to the left menu and root first, so the scheduler screens start
        // from a known base.
        clecnBackStackToLeftAndRootFragment();
        // A paired device gets the attractions list with the detail stacked over it; an unpaired
        // one gets the scheduler's main screen.
        if(ESApplicationAPIManager.isPaired()) {
            DetailFragment raDetailsFromAttractionFragmant;
            ESApplicationAPIManager.setActivity(activity);
            ESApplicationAPIManager.setNavigationListener(this);
            BaseFragment attractionsFragmentJump2Detail4Parkmap = (BaseFragment) ESApplicationAPIManager.getAttractionsFragmentJump2Detail4Parkmap();
            String tag = ESApplicationAPIManager.getAttractionsFragmentTag();
            attractionsFragmentJump2Detail4Parkmap.setShouldOffsetViewForStatusbar(true);
            // Both fragments report to the scheduler library's own navigation controller rather
            // than this one, so their taps stay inside the library's flow.
            attractionsFragmentJump2Detail4Parkmap.setFragmentListener(ESApplicationAPIManager.getFragmentNavigationController());
            attractionsFragmentJump2Detail4Parkmap.setTitleBarEventListener((com.talbenia.opeschedulerlib.fragments.FragmentNavigationController) ESApplicationAPIManager.getFragmentNavigationController());

            FragmentTransaction attractionsTransaction = fragmentManager.beginTransaction();
            attractionsTransaction.replace(mainFragment.getContentLayoutId(), attractionsFragmentJump2Detail4Parkmap, tag);
            attractionsTransaction.commit();

            // Forces the attractions replace to finish now. The detail transaction is then built
            // on the library controller's own fragment manager and container, so the attractions
            // fragment has to be in place first.
            getFragmentManager().executePendingTransactions();

            // The detail is looked up by param through the library, which decides whether it is an
            // RA id or an entity code.
            raDetailsFromAttractionFragmant = (DetailFragment) ESApplicationAPIManager.getRADetailsFromAttractionFragmant(param);
            raDetailsFromAttractionFragmant.setShouldOffsetViewForStatusbar(true);
            raDetailsFromAttractionFragmant.setFragmentListener(ESApplicationAPIManager.getFragmentNavigationController());
            raDetailsFromAttractionFragmant.setTitleBarEventListener((com.talbenia.opeschedulerlib.fragments.FragmentNavigationController) ESApplicationAPIManager.getFragmentNavigationController());

            // The detail goes into the library controller's main layout with slide animations and
            // a back-stack entry named after its class, so popping it returns to the attractions
            // list.
            FragmentTransaction raDetailTransaction = ESApplicationAPIManager.getFragmentNavigationController().getFragmentManager().beginTransaction();
            raDetailTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in, R.anim.push_right_out );
            raDetailTransaction.replace(ESApplicationAPIManager.getFragmentNavigationController().getMainLayoutId(),
                    raDetailsFromAttractionFragmant, raDetailsFromAttractionFragmant.getClass().toString());
            raDetailTransaction.addToBackStack(raDetailsFromAttractionFragmant.getClass().toString());
            raDetailTransaction.commit();

        } else {
            // An unpaired device gets the scheduler's main screen instead, where pairing starts.
            Log.d(TAG, "toESchedulerFragment");
            toESchedulerFragment(preFragment,true,true);
        }
    }

    /**
     * In the park, the scheduler opens, and the pairing tutorial goes over it until the library
     * reports that tutorial ended. Outside the park only the scheduler introduction is shown.
     */
    public void isWeatherShowESchedulerFragment(Fragment preFragment, int action, Object data) {
        Log.d( TAG,"isWeatherShowESchedulerFragment fragment " + preFragment + " event " + action + " data " + data);
        // isUserInPark reads the wifi manager set up in setActivity, including its always-in-park
        // setting.
        if (OPHKBNWifiManager.getInstance(activity).isUserInPark()) {
            toESchedulerFragment(preFragment,false,false);
            if (!ESApplicationAPIManager.isPairingTutorialEnded()) {
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_PARING_TUTORIAL);
            }
        } else {
            toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULER_INTRODUCTION);
        }
    }

    /**
     * Same in-park rule for the my-scheduler page.
     */
    private void isWeatherShowMyESchedulerFragment(Fragment preFragment, int action, Object data) {
        if (OPHKBNWifiManager.getInstance(activity).isUserInPark()) {
            toMyEScheduler();
            if (!ESApplicationAPIManager.isPairingTutorialEnded()) {
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_PARING_TUTORIAL);
                // Here the pairing tutorial is marked ended right after it is shown, so this route
                // shows it once.
                DataManager.getInstance().setIsPairingTutorialEnded(true);
            }
        } else {
            toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULER_INTRODUCTION);
        }
    }

    /**
     * The ads library returns one of its main screens by index. The four methods here use 0 for
     * promotions, 1 for eCoupons, 2 for dining and 3 for shopping, all under
     * MOBILEADSMAINFRAGMENT_TAG.
     */
    public void toPromotionsFragment() {
        BaseFragment promotionsFragment = (BaseFragment) MAApplicationAPIManager.getMainFragment(0);
        promotionsFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                promotionsFragment, MOBILEADSMAINFRAGMENT_TAG, false, false, false);
    }

    /**
     * Index 1 selects the eCoupon screen, opened as a top-level entry.
     */
    public void toEcouponsFragment() {
        BaseFragment ecouponsFragment = (BaseFragment) MAApplicationAPIManager.getMainFragment(1);
        ecouponsFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                ecouponsFragment, MOBILEADSMAINFRAGMENT_TAG, false, false, false);

    }

    /**
     * Index 2 selects the dining screen, opened as a top-level entry.
     */
    public void toDinningFragment() {
        BaseFragment diningFragment = (BaseFragment) MAApplicationAPIManager.getMainFragment(2);
        diningFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                diningFragment, MOBILEADSMAINFRAGMENT_TAG, false, false, false);
    }

    /**
     * Index 3 selects the shopping screen. Unlike the other three, it is opened with the animation
     * flag true.
     */
    public void toShoppingFragment() {
        BaseFragment shoppingFragment = (BaseFragment) MAApplicationAPIManager.getMainFragment(3);
        shoppingFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                shoppingFragment, MOBILEADSMAINFRAGMENT_TAG, true, false, false);
    }

    /**
     * Opens a shop found by entity code from a map tap. The stack is cleared first, and the detail
     * is built with an empty id and then given the entity code and language.
     */
    public void toShoppingDetailsFragmentByEntity(String entityCode, String language){
        clecnBackStackToLeftAndRootFragment();

        ShopDetailFragment shopDetailFragment;
        shopDetailFragment = (ShopDetailFragment)MAApplicationAPIManager.getShopDetailFragment("");
        shopDetailFragment.setOptionalEntityCode(entityCode);
        shopDetailFragment.setOptionalLanguage(language);
        shopDetailFragment.setShouldOffsetViewForStatusbar(true);
        // A LeftMenu title button replaces Back, since the cleared stack has nothing to go back
        // to.
        shopDetailFragment.setTitleBarEvent(OPTitleBarEvent.LeftMenu);

        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                shopDetailFragment, MOBILEADSMAINFRAGMENT_TAG, true, false, false);
    }

    /**
     * defaultFagment picks the tab shown first, either ShowScheduleFragment.default_daily or
     * default_monthly from the callers here, or an Integer from the menu.
     */
    public void toShowScheduleFragment(int defaultFagment) {
        BaseFragment showScheduleFragment = new ShowScheduleFragment();
        showScheduleFragment.setShouldOffsetViewForStatusbar(true);
        showScheduleFragment.setFragmentListener(this);
        showScheduleFragment.setTitleBarEventListener(this);
        ((ShowScheduleFragment) showScheduleFragment).setDefaultFagment(defaultFagment);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                showScheduleFragment, SCHEDULERAGMENT_TAG, false, false, false);
    }


    /**
     * Opens the tours without the summit tab.
     */
    public void toVGTFragment() {
        toVGTFragment(false);
    }


    /**
     * Clears the stack to the left menu and root, then shows the tour library's main screen with
     * or without the summit tab.
     */
    public void toVGTFragment(boolean displaySummitTab) {
        clecnBackStackToLeftAndRootFragment();
        VGTToursFragment vgtFragment = (VGTToursFragment) VGTApplicationAPIManager.getMainFragment();
        vgtFragment.setShouldOffsetViewForStatusbar(true);
        vgtFragment.setShouldDisplaySummit(displaySummitTab);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                vgtFragment, VGTMENUFRAGMENT_TAG, false, false, false);
    }

    /**
     * Shows the feedback screen for a survey hash, with request code 4 set on the fragment.
     */
    public void toSurveyFragment(String hash, boolean hasBackStack) {
        OPSMFeedbackFragment fragment = new OPSMFeedbackFragment();
        fragment.setSurveyHash(hash);
        fragment.setSurveyRequestCode(4);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, "op_survey_fragment_tag", true, false, true);
    }

    /**
     * enableVgt on the MainFragment gates the tours. When it is off, a cancellable dialog with
     * only a cancel button explains that tours are unavailable.
     */
    public void isWeatherShowVGTFragment(Fragment preFragment, int action, Object data) {
        if (mainFragment.enableVgt) {
            toVGTFragment();
        } else {
            new AlertDialog.Builder(preFragment.getActivity())
                    .setCancelable(true)
                    .setMessage(preFragment.getActivity().getString(R.string.VGT_NOTENABLE))
                    .setTitle(preFragment.getActivity().getString(R.string.CONTACT_MEG))
                    .setNegativeButton(preFragment.getActivity().getString(R.string.cancel), null)
                    .show();
        }
    }

    /**
     * The notification list is a top-level screen. Its taps come back through
     * eventClickNotificationDetail.
     */
    public void toNotificationFragment() {
        BaseFragment notificationFragment = new NotificationFragment();
        notificationFragment.setFragmentListener(this);
        notificationFragment.setTitleBarEventListener(this);
        notificationFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                notificationFragment, NOTIFICATION_TAG, false, false, false);
    }

    /**
     * Normal route home: the back stack is cleared first.
     */
    public void toHomeFragment() {
        toHomeFragment(false);
    }


    /**
     * toHomeForce skips the stack cleanup and is used only for the first home display. Each call
     * builds a new HomeFragment, which reports FRAGMENT_SHOWN so any pending push is handled.
     */
    public void toHomeFragment(boolean toHomeForce) {
        if (!toHomeForce) {
            clecnBackStackToLeftAndRootFragment();
        }
        BaseFragment homeFragment = new HomeFragment();
        homeFragment.setFragmentListener(this);
        homeFragment.setTitleBarEventListener(this);
        homeFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                homeFragment, HOMEFRAGMENT_TAG, false, false, false);
    }

    /**
     * With the interactive map, in-park and out-of-park visits each have a one-time tutorial. The
     * first visit in either state marks its tutorial shown and stacks it over a new map; later
     * visits open the map alone. Without the interactive map, the map opens directly.
     */
    public void isWeatherShowParkMapFragment() {
        if (com.talbenia.opsharedlib.util.ConstantDefinition.IsInteractiveParkMap) {
            if (OPHKBNWifiManager.getInstance(activity).isUserInPark()) {
                // The online tutorial flag is used inside the park and the offline flag outside
                // it, so each can show once.
                if(MasterDataManager.getInstance().isParkmapOnlineTutorialShown()) {
                    toParkMapFragment();
                } else {
                    // Marked shown before display, so leaving the tutorial early does not make it
                    // show again.
                    MasterDataManager.getInstance().updateParkmapOnlineTutorialShown();

                    // An overlay opened by toTutorialFragment is popped first, as in the animal
                    // collection flow.
                    if (fragmentManager.findFragmentByTag(TUTORIALFRAGMENT_TAG)!=null) {
                        fragmentManager.popBackStack();
                    }

                    AboutAppTutorialFragment tutorialFragment = new AboutAppTutorialFragment();
                    tutorialFragment.setFragmentListener(this);
                    tutorialFragment.setShouldOffsetViewForStatusbar(true);
                    tutorialFragment.setTutorialType(BaseNavigationControllerEvent.OPEN_PARKMAP_ONLINE_TUTORIAL);

                    OPParkMapFragment parkMapFragment = OPParkMapFragment.createFragment(activity);
                    parkMapFragment.setLeftButtonEvent(OPTitleBarEvent.LeftMenu);
                    parkMapFragment.setFragmentListener(this);
                    parkMapFragment.setTitleBarEventListener(this);

                    // The map is added under PARKMAPFRAGMENT_TAG, with its class name as the
                    // back-stack entry name. The tutorial follows in a second transaction, so it
                    // sits on top.
                    FragmentTransaction t = fragmentManager.beginTransaction() ;
                    t.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in, R.anim.push_right_out );
                    t.add(mainFragment.getContentLayoutId(), parkMapFragment, PARKMAPFRAGMENT_TAG);
                    t.addToBackStack(parkMapFragment.getClass().toString()).commit();

                    FragmentTransaction t2 = fragmentManager.beginTransaction() ;
                    t2.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in, R.anim.push_right_out );
                    t2.add(mainFragment.getContentLayoutId(), tutorialFragment, tutorialFragment.getClass().toString());
                    t2.addToBackStack(tutorialFragment.getClass().toString());
                    t2.commit();
                }
            } else {
                // Outside the park the same steps run with the offline tutorial type and flag.
                if (MasterDataManager.getInstance().isParkmapOfflineTutorialShown()) {
                    toParkMapFragment();
                } else {
                    MasterDataManager.getInstance().updateParkmapOfflineTutorialShown();

                    if (fragmentManager.findFragmentByTag(TUTORIALFRAGMENT_TAG) != null) {
                        fragmentManager.popBackStack();
                    }

                    AboutAppTutorialFragment tutorialFragment = new AboutAppTutorialFragment();
                    tutorialFragment.setFragmentListener(this);
                    tutorialFragment.setShouldOffsetViewForStatusbar(true);
                    tutorialFragment.setTutorialType(BaseNavigationControllerEvent.OPEN_PARKMAP_OFFLINE_TUTORIAL);

                    OPParkMapFragment parkMapFragment = OPParkMapFragment.createFragment(activity);
                    parkMapFragment.setLeftButtonEvent(OPTitleBarEvent.LeftMenu);
                    parkMapFragment.setFragmentListener(this);
                    parkMapFragment.setTitleBarEventListener(this);

                    FragmentTransaction t = fragmentManager.beginTransaction();
                    t.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
                    t.add(mainFragment.getContentLayoutId(), parkMapFragment, PARKMAPFRAGMENT_TAG);
                    t.addToBackStack(parkMapFragment.getClass().toString()).commit();

                    FragmentTransaction t2 = fragmentManager.beginTransaction();
                    t2.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
                    t2.add(mainFragment.getContentLayoutId(), tutorialFragment, tutorialFragment.getClass().toString());
                    t2.addToBackStack(tutorialFragment.getClass().toString());
                    t2.commit();
                }
            }
        } else {
            // The old map has no tutorial step.
            toParkMapFragment();
        }

    }

    /**
     * Opens the map as a top-level screen with a LeftMenu title button. The interactive or old map
     * is chosen by the shared library flag.
     */
    public void toParkMapFragment() {
        if (com.talbenia.opsharedlib.util.ConstantDefinition.IsInteractiveParkMap) {
            OPParkMapFragment parkMapFragment = OPParkMapFragment.createFragment(activity);
            parkMapFragment.setLeftButtonEvent(OPTitleBarEvent.LeftMenu);
            parkMapFragment.setFragmentListener(this);
            parkMapFragment.setTitleBarEventListener(this);
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    parkMapFragment, PARKMAPFRAGMENT_TAG, false, false, false);
        } else {
            OldParkMapFragment oldParkMapFragment = new OldParkMapFragment();
            oldParkMapFragment.setLeftButtonEvent(OPTitleBarEvent.LeftMenu);
            oldParkMapFragment.setFragmentListener(this);
            oldParkMapFragment.setTitleBarEventListener(this);
            oldParkMapFragment.setLanguage(Utils.getDefaultLangStr());
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    oldParkMapFragment, PARKMAPFRAGMENT_TAG, false, false, false);
        }
    }

    /**
     * Builds a map for a detail screen: it has a Back title button, and for the interactive map
     * the entity code goes in a request. The old map takes its language from DataManager rather
     * than Utils. The caller is responsible for showing the returned fragment.
     */
    public BaseFragment getParkMapFragment(String entityCode) {
        BaseFragment fragment;
        if (com.talbenia.opsharedlib.util.ConstantDefinition.IsInteractiveParkMap) {
            OPParkMapRequest request = new OPParkMapRequest();
            request.setpFlowEntityCode(entityCode);
            fragment = OPParkMapFragment.createFragment(activity);
            ((OPParkMapFragment)fragment).setLeftButtonEvent(OPTitleBarEvent.Back);
            fragment.setTitleBarEventListener(this);
            fragment.setFragmentListener(this);
            ((OPParkMapFragment)fragment).setRequest(request);
        } else {
            // The old map ignores entityCode.
            fragment = new OldParkMapFragment();
            ((OldParkMapFragment)fragment).setLeftButtonEvent(OPTitleBarEvent.Back);
            fragment.setTitleBarEventListener(this);
            fragment.setFragmentListener(this);
            ((OldParkMapFragment)fragment).setLanguage(DataManager.getInstance().getLanguage());
        }
        return fragment;
    }

    /**
     * Defaults: no animation, no back key, no back-stack key, no data map.
     */
    public void toWebviewFragment(String url, String title) {
        toWebviewFragment(url, title, false, false);
    }

    /**
     * Adds a null back-stack key.
     */
    public void toWebviewFragment(String url, String title, boolean shouldAnimated, boolean hasBackKey) {
        toWebviewFragment(url, title, shouldAnimated, hasBackKey, null);
    }

    /**
     * Adds a null data map.
     */
    public void toWebviewFragment(String url, String title, boolean shouldAnimated, boolean hasBackKey, String backStackKey) {
        toWebviewFragment(url, title, shouldAnimated, hasBackKey, backStackKey, null);
    }

    /**
     * Every webview route ends here. The fragment gets link, title, back-key flag, back-stack key,
     * this controller as listener and the optional map, and is shown with shouldAnimated and
     * hasBackKey passed through to showFragment.
     */
    public void toWebviewFragment(String url, String title, boolean shouldAnimated, boolean hasBackKey, String backStackKey, HashMap<String, Object> returnDataMap) {
        BaseFragment fragment = new WebviewFragment();
        fragment.setTitleBarEventListener(this);
        fragment.setShouldOffsetViewForStatusbar(true);
        ((WebviewFragment) fragment).setWebviewLink(url);
        ((WebviewFragment) fragment).setTitle(title);
        ((WebviewFragment) fragment).setFlagHasBackKey(hasBackKey);
        ((WebviewFragment) fragment).setBackStackKey(backStackKey);
        ((WebviewFragment) fragment).setFragmentListener(this);
        ((WebviewFragment) fragment).setDataMap(returnDataMap);
        // All webviews share WEBVIEWFRAGMENT_TAG.
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, WEBVIEWFRAGMENT_TAG, shouldAnimated, false, hasBackKey);
    }

    /**
     * data has to be a News.DataEntity. This uses the same tag and animation as the news list's
     * own detail route.
     */
    public void toNewsDetailFragment(Object data) {
        News.DataEntity newsItem = (News.DataEntity) data;
        BaseFragment fragment = new NewsDetailFragment();
        fragment.setFragmentListener(this);
        fragment.setTitleBarEventListener(this);
        ((NewsDetailFragment) fragment).setData(newsItem);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, NEWSDETAIL_TAG, true, false);
    }

    /**
     * Marks the message read and stores it before showing it, so the list shows it as read on
     * return.
     */
    public void toNotificationDetailFragment(@NonNull Message data) {
        // Returns silently on null even though the parameter is annotated NonNull.
        if(data == null){
            return;
        }
        data.setRead(true);
        // The whole message is written under its _id in the notification book, replacing the
        // stored copy with the read version.
        Paper.book("op_master_notifcation_tag").write(data._id, data);

        // The group id is also recorded as read in a separate book, the same one
        // eventNotificationJumpFragment writes for pushes.
        Paper.book("op_master_read_push_msg_id").write(data.groupID, true);

        BaseFragment fragment = new NotificationDetailFragment();
        fragment.setFragmentListener(this);
        fragment.setTitleBarEventListener(this);
        ((NotificationDetailFragment) fragment).setNotificationData(data);
        fragment.setFragmentListener(this);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, NOTIFICATION_DETAIL_TAG, true, false);
    }


    /**
     * The integrated search opens from the search menu through the full showFragment form:
     * animated, added to the back stack, title bar visible, with the menu as source and sliding to
     * the left.
     */
    public void toAllSearch(Fragment preFragment) {
        IntegratedSearchFragment searchFragment = IntegratedSearchFragment.createFragment(preFragment.getContext());
        searchFragment.setShouldOffsetViewForStatusbar(true);
        searchFragment.setFragmentListener(this);
        searchFragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                searchFragment, IntegratedSearchFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * Marks the message read in both Paper books, like toNotificationDetailFragment, then opens
     * the ads library's surprise coupon from fields packed in the message's actionId.
     */
    public void toSurpriseEcouponDetailFragment(Message data) {
        data.setRead(true);
        Paper.book("op_master_notifcation_tag").write(data._id, data);

        Paper.book("op_master_read_push_msg_id").write(data.groupID, true);
        JSONObject eCouponInfo;
        // actionId holds JSON. If it fails to parse, an empty object is used, so all three fields
        // below become empty strings.
        try {
            eCouponInfo = new JSONObject(data.actionId);
        } catch (Throwable t) {
            eCouponInfo = new JSONObject();
        }
        // For example, actionId {"eCoupon":"C1"} gives eCoupon "C1" and empty start and end times.
        String eCoupon = eCouponInfo.optString("eCoupon", "");
        String eCouponStartTime = eCouponInfo.optString("eCouponStartTime", "");
        String eCouponEndTime = eCouponInfo.optString("eCouponEndTime", "");
        BaseFragment fragment = (BaseFragment)MAApplicationAPIManager.getSurpriseEcouponDetailFragment(eCoupon,eCouponStartTime,eCouponEndTime);
        fragment.setShouldOffsetViewForStatusbar(true);

        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, NOTIFICATION_ECOUPON_TAG, true, false);
    }

    /**
     * The ads search screens use indices 0 to 3, as the main screens do: promotions, eCoupons,
     * dining and shopping in the four methods here. Each is shown animated, added to the back
     * stack, with the title bar, with the search menu as source and sliding to the left.
     */
    public void toPromotionsSearch(Fragment preFragment) {
        BaseFragment fragment = (BaseFragment)MAApplicationAPIManager.getSearchFragment(0);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, PROMOTIONSFRAGMENTSEARCH_TAG, true, true, true, preFragment, true);
    }

    /**
     * Index 1 selects the eCoupon search, tagged with the EcouponListFragment class name.
     */
    public void toECouponsSearch(Fragment preFragment) {
        BaseFragment fragment = (BaseFragment)MAApplicationAPIManager.getSearchFragment(1);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, EcouponListFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * Index 2 selects the dining search, tagged with the DiningFragment class name.
     */
    public void toDiningSearch(Fragment preFragment) {
        BaseFragment fragment = (BaseFragment)MAApplicationAPIManager.getSearchFragment(2);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, DiningFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * Index 3 selects the shopping search, tagged with the ShoppingFragment class name.
     */
    public void toShoppingSearch(Fragment preFragment) {
        Log.d(TAG, "toShoppingSearch currentFragment " + preFragment );

        BaseFragment fragment = (BaseFragment)MAApplicationAPIManager.getSearchFragment(3);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, ShoppingFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * The show search is this app's own fragment. Its result taps go through
     * eventClickScheduleFragment.
     */
    public void toShowsSearch(Fragment preFragment) {
        Log.i("MASTER ADS search", "toShowsSearch");
        SearchShowsFragment fragment = new SearchShowsFragment();
        fragment.setShouldOffsetViewForStatusbar(true);
        fragment.setFragmentListener(this);
        fragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, SearchShowsFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * The tour search fragment gets no listener from here, so its navigation goes through the tour
     * library manager set up in setActivity.
     */
    public void toVGTSearch(Fragment preFragment) {
        BaseFragment searchFragment = new VGTSearchFragment();
        searchFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                searchFragment, VGTSearchFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * Result taps from the attraction search come back to the AttractionSearchFragment branch and
     * open the detail.
     */
    public void toAttractionsSearch(Fragment preFragment) {
        BaseFragment fragment = new AttractionSearchFragment();
        fragment.setFragmentListener(this);
        fragment.setTitleBarEventListener(this);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, AttractionSearchFragment.class.getName(), true, true, true, preFragment, true);
    }

    /**
     * Same enableVgt gate and dialog as isWeatherShowVGTFragment, leading to the tour search.
     */
    public void isWeatherShowVGTSearchFragment(Fragment preFragment, int action, Object data) {
        if (mainFragment.enableVgt) {
            toVGTSearch(preFragment);
        } else {
            new AlertDialog.Builder(preFragment.getActivity())
                    .setCancelable(true)
                    .setMessage(preFragment.getActivity().getString(R.string.VGT_NOTENABLE))
                    .setTitle(preFragment.getActivity().getString(R.string.CONTACT_MEG))
                    .setNegativeButton(preFragment.getActivity().getString(R.string.cancel), null)
                    .show();
        }
    }

    /**
     * The language screen's switch action comes back to the LanguageFragment branch, which
     * refreshes every module's language.
     */
    public void toLanguageFragment() {
        BaseFragment languageFragment = new LanguageFragment();
        languageFragment.setFragmentListener(this);
        languageFragment.setTitleBarEventListener(this);
        languageFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                languageFragment, LANGUAGEFRAGMENT_TAG, false, false, false);
    }

    /**
     * Shows the scheduler library's my-scheduler page with the library's own tag, after refreshing
     * the library's activity.
     */
    public void toMyEScheduler() {
        BaseFragment eSchedulerFragment = (BaseFragment) ESApplicationAPIManager.getMyEScheduler();
        ESApplicationAPIManager.setActivity(activity);
        String tag = ESApplicationAPIManager.getMyEschedulerFragmentTag();
        eSchedulerFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                eSchedulerFragment, tag, false, false, false);
    }

    /**
     * The ads library's my-coupons page, shown under the shared ads tag as a top-level screen.
     */
    public void toMyECoupons() {
        BaseFragment myCouponFragment = (BaseFragment) MAApplicationAPIManager.getMyEcouponFragment();
        myCouponFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                myCouponFragment, MOBILEADSMAINFRAGMENT_TAG, false, false, false);
    }

    /**
     * The library's activity is set before the fragment is requested, unlike toSwitchDevice.
     */
    public void toTicketsSummary() {
        ESApplicationAPIManager.setActivity(activity);
        BaseFragment ticketsSummaryFragment = (BaseFragment) ESApplicationAPIManager.getTicketSummaryFragment();
        String tag = ESApplicationAPIManager.getTicketSummaryFragmentTag();
        ticketsSummaryFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                ticketsSummaryFragment, tag, false, false, false);
    }


    /**
     * Shows the scheduler library's switch-device page under its own tag.
     */
    public void toSwitchDevice() {
        BaseFragment switchDeviceFragment = (BaseFragment) ESApplicationAPIManager.getSwitchDeviceFragment();
        String tag = ESApplicationAPIManager.getSwitchDeviceFragmentTag();
        switchDeviceFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                switchDeviceFragment, tag, false, false, false);
    }

    /**
     * Asks the scheduler API about the pass first. Only a successful answer opens the pass page; a
     * failure shows an error dialog with the server's message if it has one.
     */
    public void checkSuprisePass(final String surprisePassId) {
        ApiImpl apiImpl = new ApiImpl(activity);
        // The callbacks run when the request finishes, after this method has returned.
        apiImpl.getSurprisePassRaDetail(surprisePassId, new ApiCallBackListener<SurprisePassListResponse>() {
            @Override
            public void onSuccess(SurprisePassListResponse surprisePassListResponse) {
                toSuprisePassFragment(surprisePassId);
            }

            @Override
            public void onFailure(String msg, ErrorEntity error) {
                SurprisePassError(error);
            }
        });
    }

    /**
     * Builds the error dialog for a failed pass lookup, using the error's message or a wifi error
     * string when there is none.
     */
    private void SurprisePassError(ErrorEntity error) {
        String errMsg = null;

        // A null error or null message falls back to the resource string.
        if (error != null && error.getMessage() != null) {
            errMsg = error.getMessage();
        }

        final CustomDialog customDialog = new CustomDialog(activity,
                R.layout.dialog_attraction_not_available);

        // For example, an error with message "expired" shows "expired"; a null error shows the
        // wifi error text.
        customDialog.setContent(errMsg == null ?
                activity.getString(R.string.ES_no_connect_wifi_error_message) : errMsg);
        customDialog.setSubContentHideOrShow(false);
        customDialog.setMainContentSize(14);
        customDialog.setButtonYes();
        customDialog.setButtomText(R.string.ES_ok);

        // The single button dismisses the dialog; the no action does nothing.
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

    /**
     * Shows the scheduler library's surprise pass page for the id, animated, under the library's
     * own tag.
     */
    public void toSuprisePassFragment(String surprisePassId) {
        BaseFragment surprisePassFragment = (BaseFragment) ESApplicationAPIManager.getSurprisePassFragment(surprisePassId);
        String tag = ESApplicationAPIManager.getSurprisePassFragmentTag();
        surprisePassFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                surprisePassFragment, tag, true, false, false);
    }

    /**
     * The four strings are handed to the library unchanged. The suspension push passes empty
     * strings for the three time and pass fields.
     */
    public void toLocalPushDetaildFragment(String detailfragment_pickedActionID, String detailfragment_pickedStartTime, String detailfragment_picked_surprise_pass_id, String detailfragment_pickedEndTime ) {
        BaseFragment localPushDetailFragment = (BaseFragment) ESApplicationAPIManager.getLocalPushDetailFragment(detailfragment_pickedActionID,detailfragment_pickedStartTime,detailfragment_picked_surprise_pass_id,detailfragment_pickedEndTime);
        String tag = ESApplicationAPIManager.getLocalPushDetailFragmentTag();
        localPushDetailFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                localPushDetailFragment, tag, true, false, true);
    }
    /**
     * Opens the ads library's coupon detail by id as a drill-down screen.
     */
    public void toMobileAdsECouponDetail(String eCouponId) {
        BaseFragment ecouponDetailFragment = (BaseFragment) MAApplicationAPIManager.getEcouponDetailFragment(eCouponId);
        ecouponDetailFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                ecouponDetailFragment, MOBILEADSFRAGMENTCouponDetail_TAG, true, false, true);
    }

    /**
     * Same tag as the regular coupon detail; the start and end times come from the push's JSON.
     */
    public void toMobileAdsSurpriseECouponDetail(String eCouponId, String eCouponStartTime, String eCouponEndTime) {
        BaseFragment surpriseEcouponDetailFragment = (BaseFragment) MAApplicationAPIManager.getSurpriseEcouponDetailFragment(eCouponId, eCouponStartTime, eCouponEndTime);
        surpriseEcouponDetailFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                surpriseEcouponDetailFragment, MOBILEADSFRAGMENTCouponDetail_TAG, true, false, true);    }

    /**
     * By default the restaurant detail gets a Back title button.
     */
    public void toMobileAdsRestarantDetail(String id) {
        toMobileAdsRestarantDetail(id, OPTitleBarEvent.Back);
    }

    /**
     * Clears the stack to the left menu and root before showing the detail, whichever left button
     * is requested.
     */
    public void toMobileAdsRestarantDetail(String id, OPTitleBarEvent leftButtonEvent) {
        clecnBackStackToLeftAndRootFragment();
        AdsBaseFragment restaurantDetailFragment = (AdsBaseFragment)MAApplicationAPIManager.getRestaurantDetailFragment(id);
        restaurantDetailFragment.setShouldOffsetViewForStatusbar(true);
        restaurantDetailFragment.setTitleBarEvent(leftButtonEvent);

        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                restaurantDetailFragment, MOBILEADSFRAGMENTRestarantDetail_TAG, true, false, true);
    }

    /**
     * Opens a restaurant by entity code from a map tap. It is built with a null id, then given
     * language and entity code, and has a LeftMenu button because the stack was cleared.
     */
    public void toMobileAdsRestarantDetailByEntityCode(String entityCode, String language){
        clecnBackStackToLeftAndRootFragment();

        RestaurantDetailFragment restaurantDetailFragment = (RestaurantDetailFragment)MAApplicationAPIManager.getRestaurantDetailFragment(null);
        restaurantDetailFragment.setOptionalLanguage(language);
        restaurantDetailFragment.setOptionalEntityCode(entityCode);
        restaurantDetailFragment.setShouldOffsetViewForStatusbar(true);
        restaurantDetailFragment.setTitleBarEvent(OPTitleBarEvent.LeftMenu);

        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                restaurantDetailFragment, MOBILEADSFRAGMENTRestarantDetail_TAG, true, false, false);
    }

    /**
     * Kiosk details from the map are shown without clearing the stack and with all three flags
     * false.
     */
    public void toMobileAdsKioskDetailByEntityCode(String entityCode, String language){
        KioskDetailFragment kioskDetailFragment = (KioskDetailFragment)MAApplicationAPIManager.getKioskDetailFragment(null);
        kioskDetailFragment.setOptionalLanguage(language);
        kioskDetailFragment.setOptionalEntityCode(entityCode);
        kioskDetailFragment.setShouldOffsetViewForStatusbar(true);
        kioskDetailFragment.setTitleBarEvent(OPTitleBarEvent.LeftMenu);

        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                kioskDetailFragment, MOBILEADSFRAGMENTKioskDetail_TAG, false, false, false);
    }

    /**
     * Opens the ads library's shop detail by id as a drill-down screen.
     */
    public void toMobileAdsShopDetail(String id) {
        BaseFragment shopDetailFragment = (BaseFragment)MAApplicationAPIManager.getShopDetailFragment(id);
        shopDetailFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(
                mainFragment.getContentLayoutId(),
                shopDetailFragment, MOBILEADSFRAGMENTShopDetail_TAG, true, false, true);
    }

    /**
     * A null id shows nothing.
     */
    public void toPromotionsDetailFragment(String id) {
        if(id != null) {
            BaseFragment promotionDetailFragment = (BaseFragment)MAApplicationAPIManager.getPromotionDetailFragment(id);
            promotionDetailFragment.setShouldOffsetViewForStatusbar(true);
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    promotionDetailFragment, MOBILEADSMAINFRAGMENT_TAG, true, false, true);
        }
    }

    /**
     * Opens a tour's detail from a push by tour id, through the tour library.
     */
    public void toVGTTourDetail(String tourId){
        BaseFragment vgtTourDetailsFragment = (BaseFragment) VGTApplicationAPIManager.getTourDetailsFragment(tourId);
        vgtTourDetailsFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                vgtTourDetailsFragment, VGTMENUFRAGMENT_TAG, true, false, true);
    }

    /**
     * The attractions page is built from the activity and shown animated. Its taps come back to
     * the AttractionsPageFragment branch.
     */
    public void toAttractionsPage() {
        AttractionsPageFragment attractionsPageFragment = AttractionsPageFragment.newInstance(activity);
        attractionsPageFragment.setFragmentListener(this);
        attractionsPageFragment.setTitleBarEventListener(this);
        attractionsPageFragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                attractionsPageFragment, ATTRACIONS_PAGE_TAG, true,false, false);
    }

    /**
     * Shows contentStr as a plain statement. Only the title-bar listener is set.
     */
    public void toSimplyDisplayFragment(String contentStr) {
        BaseFragment fragment = new SimplyDisplayFragment();
        ((SimplyDisplayFragment)fragment).setStatement(contentStr);
        fragment.setTitleBarEventListener(this);
        fragment.setShouldOffsetViewForStatusbar(true);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                fragment, SIMPLY_DISPLAY_FRAGMENT_TAG,true, false);
    }

    /**
     * Shows one tutorial overlay at a time. An existing one with TUTORIALFRAGMENT_TAG is removed
     * by a direct remove transaction, then the new one goes into R.id.topviewgroup rather than the
     * content container.
     */
    private void toTutorialFragment(BaseNavigationControllerEvent baseNavigationControllerEvent) {
        Fragment existedFragment = fragmentManager.findFragmentByTag(TUTORIALFRAGMENT_TAG);
        if (existedFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(existedFragment).commit();
        }
        AboutAppTutorialFragment tutorialFragment = new AboutAppTutorialFragment();
        tutorialFragment.setFragmentListener(this);
        tutorialFragment.setShouldOffsetViewForStatusbar(true);
        tutorialFragment.setTutorialType(baseNavigationControllerEvent);
        // Full showFragment form: animated, not added to the back stack, title bar visible, no
        // source and no slide to the left.
        FragmentNavigationController.instance.showFragment(R.id.topviewgroup, tutorialFragment, TUTORIALFRAGMENT_TAG, true, false, true, null, false);
    }

    /**
     * The native conservation list opens as a top-level screen; its taps lead to the issue and
     * post screens.
     */
    private void toConservationMattersFragment() {
        ConservationListFragment conservationMattersFragment = new ConservationListFragment();
        conservationMattersFragment.setShouldOffsetViewForStatusbar(true);
        conservationMattersFragment.setFragmentListener(this);
        conservationMattersFragment.setTitleBarEventListener(this);
        FragmentNavigationController.instance.showFragment(mainFragment.getContentLayoutId(),
                conservationMattersFragment, "ConservationList", false,false,false);
    }

    /**
     * Dismisses a tutorial by popping the top back-stack entry, which in the animal collection and
     * park map flows is the tutorial's own entry.
     */
    private void removeTutorialFragment() {
        fragmentManager.popBackStack();
    }

    /**
     * Does nothing if the left menu has not been created, since the lookup by tag then returns
     * null.
     */
    public void refreshLeftMenuUI(){
        LeftMenuFragment leftMenuFragment = (LeftMenuFragment)fragmentManager.findFragmentByTag(LEFTMENUFRAGMENT_TAG);
        if(leftMenuFragment!=null){
            leftMenuFragment.refreshLeftMenuUI();
        }

    }

    /**
     * Only the eight-argument form is overridden. After the base shows the fragment, any
     * BaseFragment receives the unread notification count from Utils.getNotificationShowNumber.
     */
    @Override
    public void showFragment(int viewId, Fragment fragment, String tag, boolean hasAnim, boolean addToBackstack, boolean isTitleBarVisible, Fragment source, boolean slideToLeft) {
        super.showFragment(viewId, fragment, tag, hasAnim, addToBackstack, isTitleBarVisible, source, slideToLeft);
        if(fragment instanceof BaseFragment){
            ((BaseFragment)fragment).setPushUnreadNumber(Utils.getNotificationShowNumber());
        }
    }

    /**
     * Opens a tour detail with a Back title button.
     */
    private void showTourDetailsFragment(final VGTTour tour) {

        showTourDetailsFragment(tour, OPTitleBarEvent.Back);
    }

    /**
     * The tour goes into the fragment's arguments Bundle under the key tour, which putSerializable
     * accepts only because VGTTour is Serializable.
     */
    private void showTourDetailsFragment(final VGTTour tour, final OPTitleBarEvent leftBarEvent) {
        final VGTTourDetailFragment vgtTourDetailFragment = new VGTTourDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("tour", tour);
        vgtTourDetailFragment.setArguments(args);
        vgtTourDetailFragment.setTitleBarEvent(leftBarEvent);
        // A Back button uses the five-argument showFragment. Any other left button, such as
        // LeftMenu from the map, uses the six-argument form with false for its last two flags.
        if (leftBarEvent == OPTitleBarEvent.Back) {

            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    vgtTourDetailFragment, VGTTOURDETAIL_FRAGMENT_TAG, true, true);
        }else {
            FragmentNavigationController.instance.showFragment(
                    mainFragment.getContentLayoutId(),
                    vgtTourDetailFragment, VGTTOURDETAIL_FRAGMENT_TAG, true, false, false);
        }

    }

    /**
     * Handles events from the library screens and from the park map forwarding. Tutorial events
     * reopen toTutorialFragment with the same event, map events cast data to OPParkMapResponse,
     * and the survey triggers go to onSurveyEvent; unhandled events are only logged.
     */
    @Override
    public void didNavigationControllerEventReceived(BaseNavigationControllerEvent event, Fragment preFragment, Object data) {
        Log.d(TAG, "didNavigationControllerEventReceived event " + event + " fragment " + preFragment + " data " + data);
        // Closes the keyboard before any change, as onFragmentInteraction does.
        DeviceUtils.hideKeyboard(activity);
        switch (event) {
            // LEFT_MENU and MORE go straight to the MainFragment's drawer and more-dialog
            // controls.
            case LEFT_MENU:
                mainFragment.closeOrOpenMenu();
                break;
            case MORE:
                mainFragment.popupMoreDialog();
                break;
            // HOME clears the stack and shows a new home screen.
            case HOME:
                Log.v("AA","didNavigationControllerEventReceived in master not implement");
                toHomeFragment();
                break;
            case BACK:
                Log.v("AA","didNavigationControllerEventReceived in master not implement");
                break;
            case OPEN_PN:
                Log.v("AA","didNavigationControllerEventReceived in master not implement");
                break;
            case OPEN_PARING_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_PARING_TUTORIAL);
                break;
            case OPEN_SCANTICKET_GENERAL_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_SCANTICKET_GENERAL_TUTORIAL);
                break;
            case OPEN_SCANTICKET_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_SCANTICKET_TUTORIAL);
                break;
            case OPEN_ENTERTICKETID_GENERAL_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ENTERTICKETID_GENERAL_TUTORIAL);
                break;
            case OPEN_ENTERTICKETID_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ENTERTICKETID_TUTORIAL);
                break;
            case OPEN_SCANNEDTICKET_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_SCANNEDTICKET_TUTORIAL);
                break;
            case OPEN_ATTEACTION_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ATTEACTION_TUTORIAL);
                break;
            case OPEN_ATTEACTIONLIST_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ATTEACTIONLIST_TUTORIAL);
                break;
            case OPEN_ESCHEDULE_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ESCHEDULE_TUTORIAL);
                break;
            case OPEN_ATTEACTIONDETAIL_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_ATTEACTIONDETAIL_TUTORIAL);
                break;
            case OPEN_HOWTOFINDYOURTICKETID_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_HOWTOFINDYOURTICKETID_TUTORIAL);
                break;
            case OCEAN_FAST_TRACK_ATTRACTION:
                WebviewDataManager webviewDataManager = WebviewDataManager.getInstance(activity);
                MenuType menuType = MenuType.OceanFastTrack;
                toWebviewFragment(
                        webviewDataManager.getLocalizedLink(menuType, Utils.getDefaultLangStr()),
                        WebviewDataManager.getInstance(activity).getLocalizedTitle(MenuType.TicketInformation),true,true);
                break;
            // The attraction opens by the map's entity code and language, with a Back button to
            // the map.
            case OPEN_ATTRACTION_BY_MAP: {
                OPParkMapResponse response = (OPParkMapResponse) data;
                toAttractionDetailsFragmentByEntityCode(response.getpFlowEnityCode(), response.getLanguage());
                break;
            }
            case OPEN_SHOP_BY_MAP: {
                OPParkMapResponse response = (OPParkMapResponse) data;
                toShoppingDetailsFragmentByEntity(response.getpFlowEnityCode(), response.getLanguage());
                break;
            }
            // Restaurants use the entity code when the response has one.
            case OPEN_RESTAURANT_BY_MAP: {
                OPParkMapResponse response = (OPParkMapResponse) data;
                // Without an entity code, the id route is taken with a LeftMenu title button, the
                // same button the entity-code route sets.
                if (response.getpFlowEnityCode() != null) {
                    toMobileAdsRestarantDetailByEntityCode(response.getpFlowEnityCode(), response.getLanguage());
                } else {
                    toMobileAdsRestarantDetail(response.getId(), OPTitleBarEvent.LeftMenu);
                }
                break;
            }
            // Kiosks fall back to the response id when no entity code is set, and the id is then
            // passed in the entity code argument.
            case OPEN_KIOSK_BY_MAP: {
                OPParkMapResponse response = (OPParkMapResponse) data;
                toMobileAdsKioskDetailByEntityCode(response.getpFlowEnityCode() == null ? response.getId() : response
                        .getpFlowEnityCode(), response.getLanguage());
                break;
            }
            // The map's tutorial request always shows the online tutorial, whatever the in-park
            // state.
            case OPEN_MAP_TUTORIAL_BY_MAP: {
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_PARKMAP_ONLINE_TUTORIAL);
                break;
            }
            // Map tour taps are resolved asynchronously. The tour search API turns the map
            // response into a search result, and only a successful result of the tour kind opens
            // its detail; failures and other kinds do nothing.
            case OPEN_VGT_BY_MAP:
                OPParkMapResponse response = (OPParkMapResponse) data;
                VGTApiManager.Instance().
                        apiRequestSearchResultByOPParkMapResponse(response, new VGTApiManager.APICompletionSearchResultByOPParkMapResponse() {
                            @Override
                            public void onCompleted(Boolean success, VGTSearchResult result) {
                                if (success) {
                                    if (result instanceof VGTSearchResultTour) {
                                        VGTSearchResultTour tour = (VGTSearchResultTour) result;
                                        // A VGTTour holding only the id is built for the detail
                                        // screen, which gets it serialized in its arguments, with
                                        // a LeftMenu button.
                                        VGTTour vgtTour = new VGTTour(null);
                                        vgtTour.setId(tour.getId());
                                        showTourDetailsFragment(vgtTour, OPTitleBarEvent.LeftMenu );
                                    }
                                }
                            }
                        });
                break;
            // The map's link opens in an animated webview with a back key and an empty title.
            case OPEN_WEB_BY_MAP:

                toWebviewFragment(((OPParkMapResponse) data).getLink(), "", true, true);
                break;
            // RA taps use the entity code with the same paired and unpaired routes as the debug
            // shortcut.
            case OPEN_RA_BY_MAP: {
                toEschedulerRADetailsFragment(preFragment, ((OPParkMapResponse) data).getpFlowEnityCode());
                break;
            }
            case OPEN_OS_SETTING_BY_MAP:
                toHomeFragment();
                // Returning home first means the system settings screen opens above a fresh home
                // screen, which is what the user sees on coming back.
                this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                Log.v("AA","didNavigationControllerEventReceived in master not implement");
                break;
            case OPEN_VGT:
                toVGTFragment();
                break;
            case OPEN_SWITCH_DEVICE_TUTORIAL:
                toTutorialFragment(BaseNavigationControllerEvent.OPEN_SWITCH_DEVICE_TUTORIAL);
                break;
            // All five survey triggers share onSurveyEvent, which decides per type how to schedule
            // and passes data through.
            case TRIGGER_SURVEY_VGT:
            case TRIGGER_SURVEY_ESCHEDULER:
            case TRIGGER_SURVEY_SURPRISEPASS:
            case TRIGGER_SURVEY_SURPRISEECOUPON:
            case TRIGGER_SURVEY_GENERAL:
                onSurveyEvent(event, preFragment, data);
                break;
            default:
                Log.v("AA","didNavigationControllerEventReceived in master not implement");
                break;
        }
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment currentFragment, OPTitleBarEvent event) {
        // Title-bar taps from any fragment that has this controller as its title-bar listener.
        switch (event) {
            case Back:
                // popBackStack throws IllegalStateException once the activity state is saved. The
                // catch keeps a late Back tap from ending the app.
                try {
                    fragmentManager.popBackStack();
                } catch (Throwable e) {
                }
                break;
            case LeftMenu:
                mainFragment.closeOrOpenMenu();
                break;
            // Notification and More both open the more dialog.
            case Notification:
            case More:
                mainFragment.popupMoreDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the user's choice, then re-sends the device record so the push server gets the new
     * setting.
     */
    public void updateNotificationSetting(boolean isEnable) {
        Utils.setIsUsingNotification(isEnable);
        notification_update_device();
    }

    /**
     * Sends endpoint, device id, language and notification setting to the push server. It returns
     * without a request while the endpoint is empty; didAWSRegistered calls it again once
     * registration completes.
     */
    public void notification_update_device() {
        if ("".equals(NotificationController.getInstance().getEndPointArn())) {
            return;
        }

        final String endPointArn = NotificationController.getInstance().getEndPointArn();
        final String deviceId = DeviceUtils.getDeviceId();
        final String lang = Utils.getDefaultLangStr();
        final boolean isUsingNotification = Utils.getIsUsingNotification();

        // The request runs on the io scheduler and its callbacks on the main thread; the result is
        // only logged.
        PushHost_Utils.getApisInstance()
                .recordDevice("updateDevice", endPointArn, deviceId, lang, isUsingNotification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Notification", "notification_update_device onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Notification", "notification_update_device onError");
                    }

                    @Override
                    public void onNext(NormalResponse normalResponse) {
                        Log.v("Notification", "notification_update_device: " + normalResponse.toString() + normalResponse.message + " :: " + normalResponse.status);
                    }
                });
    }

    /**
     * Fetches one pushed message by id and opens its detail once the stream completes.
     */
    public void getNotificationDetail(String messageId) {
        Log.d("Notification", "getNotificationDetail: " + messageId);
        PushHost_Utils.getApisInstance()
                .getNotificationDetail("getMessageDetail", messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleMessage>() {
                    // Holds the last onNext value until onCompleted. An error ends the stream
                    // without onCompleted, so no detail opens then.
                    SingleMessage tempMessage;

                    // Navigation waits for completion on the main thread. A stream that completes
                    // with no value opens nothing.
                    @Override
                    public void onCompleted() {
                        if (tempMessage != null) {
                            toNotificationDetailFragment(tempMessage.data);
                            Log.d("Notification", "getNotificationDetail onCompleted: " + tempMessage.toString() + tempMessage.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Notification", "getNotificationDetail onError: " + e.toString());
                    }

                    @Override
                    public void onNext(SingleMessage singleMessage) {
                        tempMessage = singleMessage;
                        Log.d("Notification", "getNotificationDetail onNext: " + singleMessage.toString());
                    }
                });
    }

    /**
     * Read by eventNotificationJumpFragment. The bundle is set by whoever receives the push before
     * the home screen reports it is shown.
     */
    public Bundle getPendingPushBundle() {
        return pendingPushBundle;
    }

    public void setPendingPushBundle(Bundle pendingPushBundle) {
        this.pendingPushBundle = pendingPushBundle;
    }

    /**
     * Holds at most one unhandled push, null when none is waiting; eventNotificationJumpFragment
     * sets it back to null after reading it.
     */
    private Bundle pendingPushBundle = null;

    /**
     * Handles the waiting push once the home screen exists. actionkey picks the target, and most
     * targets also need actionid; pushdetail and the first surprise branch use pushmsgid. The
     * bundle is cleared at the end whatever happened, so each push is acted on once.
     */
    private void eventNotificationJumpFragment() {
        Bundle bundle = this.getPendingPushBundle();
        // No waiting push: nothing to do, and the field stays null.
        if (bundle == null) {
            return;
        }

        String actionId = bundle.getString("actionid");
        String groupId = bundle.getString("pushmsgid");
        String actionLink = bundle.getString("actionlink");
        String actionKey = bundle.getString("actionkey");

        Log.d("Notification", "  actionid: " + actionId + "  pushmsgid:" + groupId + "  actionkey:" + actionKey + "  actionLink: " + actionLink);

        // The message group is marked read before navigation, in the same Paper book the detail
        // screen writes to.
        Paper.book("op_master_read_push_msg_id").write(groupId, true);

        // Extra fields used only by local push details; each defaults to an empty string when
        // absent.
        String detailfragment_pickedStartTime = bundle.getString("detailfragment_pickedStartTime", "");
        String detailfragment_picked_surprise_pass_id = bundle.getString("detailfragment_picked_surprise_pass_id", "");
        String detailfragment_pickedEndTime = bundle.getString("detailfragment_pickedEndTime", "");


        // A bundle without actionkey opens nothing but is still cleared.
        if (actionKey != null) {
            if (actionKey.equals("pushdetail") && groupId != null) {
                getNotificationDetail(groupId);
            } else if (actionKey.equals("newsdetail") && actionId != null) {

            } else if (actionKey.equals("promotion") && actionId != null) {
                toPromotionsDetailFragment(actionId);
            } else if (actionKey.equals("myecoupon")) {
                toMyECoupons();
            } else if (actionKey.equals("weblink") && actionLink != null) {
                toWebviewFragment(actionLink, "",true,false);
            } else if (actionKey.equals("vgttour") && actionId != null) {
                toVGTTourDetail(actionId);
            } else if (actionKey.equals("vgtlanding") && actionId != null) {
                // The landing page opens with the summit tab when actionId contains SUMMIT in any
                // case: "summit_2" becomes "SUMMIT_2", which matches.
                toVGTFragment(actionId.toUpperCase().contains("SUMMIT"));
            } else if (actionKey.equals("eschedulersuspension") && actionId != null) {
                // Suspension pushes pass only actionId; the three other fields are empty strings.
                toLocalPushDetaildFragment(actionId, "", "", "");
            } else if (actionKey.equals("eschedulersurprise") && groupId != null) {
                // A surprise push with a group id fetches the full message. Only when the group id
                // is missing does the next branch check the pass by actionId.
                getNotificationDetail(groupId);
            } else if (actionKey.equals("eschedulersurprise") && actionId != null) {
                checkSuprisePass(actionId);
            } else if (actionKey.equals("eschedulerlocalpushdetail") && actionId != null) {
                toLocalPushDetaildFragment(actionId, detailfragment_pickedStartTime, detailfragment_picked_surprise_pass_id, detailfragment_pickedEndTime);
            } else if (actionKey.equals("coupondetail") && actionId != null) {
                // actionId holds JSON with eCoupon, eCouponStartTime and eCouponEndTime; a parse
                // failure gives empty strings for all three.
                JSONObject eCouponInfo;
                try {
                    eCouponInfo = new JSONObject(actionId);
                } catch (Throwable t) {
                    eCouponInfo = new JSONObject();
                }
                String eCoupon = eCouponInfo.optString("eCoupon", "");
                String eCouponStartTime = eCouponInfo.optString("eCouponStartTime", "");
                String eCouponEndTime = eCouponInfo.optString("eCouponEndTime", "");
                toMobileAdsSurpriseECouponDetail(eCoupon, eCouponStartTime, eCouponEndTime);
            } else if (actionKey.equals("restaurantdetail") && actionId != null) {
                toMobileAdsRestarantDetail(actionId);
            } else if (actionKey.equals("localpushsurvey") ) {
                // For local survey pushes, actionid holds the SurveyBean that
                // settingSurveyLocalPush put into the bundle, not a string.
                SurveyBean surveyBean = (SurveyBean) bundle.getSerializable("actionid");

                popSurveyDialog(surveyBean, false);
            }
        }

        // Cleared even when no branch matched, so an unknown push is not retried.
        this.setPendingPushBundle(null);
    }

    /**
     * Called once push registration completes, so the first device record is sent as soon as an
     * endpoint exists.
     */
    @Override
    public void didAWSRegistered() {
        notification_update_device();
    }

    /**
     * Schedules a survey reminder at most once per survey key and day. If the key is not yet
     * stamped today and a survey bean exists, the alarm time is computed per type, the alarm is
     * set, and the day is stamped. A missing bean returns without stamping, so a later trigger the
     * same day tries again.
     */
    public void onSurveyEvent(BaseNavigationControllerEvent event, Fragment fragment, Object data) {
        switch (event) {
            case TRIGGER_SURVEY_VGT: {

                // The literal type name picks the day-stamp key to check; markSurveyTriggered
                // below uses the bean's own type.
                if (!isSurveyTriggered("VGT", false)) {

                    SurveyBean vgtSurvey = MasterDataManager.getInstance().getSurveyBean("VGT");
                    if (vgtSurvey == null) {
                        return;
                    }

                    // Tour surveys fire reminder minutes after now: with a 30-minute reminder, 30
                    // minutes after the trigger.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, vgtSurvey.getPushTimeReminder());

                    settingSurveyLocalPush(vgtSurvey, c);
                    markSurveyTriggered(vgtSurvey.getType());
                }
                break;
            }
            case TRIGGER_SURVEY_ESCHEDULER:
            case TRIGGER_SURVEY_SURPRISEPASS: {
                if (!isSurveyTriggered("Escheduler", false)) {

                    SurveyBean esSurvey = MasterDataManager.getInstance().getSurveyBean("Escheduler");
                    if (esSurvey == null) {
                        return;
                    }

                    // data has to be an AttractionData.AttractionTime whose start time is "HH:mm"
                    // text.
                    AttractionData.AttractionTime time = (AttractionData.AttractionTime) data;
                    String clock = time.getStartTime();
                    // For example, "14:30" becomes "1430", so 1430 / 100 gives hour 14 and 1430 %
                    // 100 gives minute 30. Text that is not a number throws NumberFormatException
                    // from this method.
                    clock = clock.replace(":", "");
                    int iclock = Integer.parseInt(clock);
                    int startHour = iclock / 100;
                    int startMin = iclock % 100;

                    // Today's date keeps its current seconds and milliseconds; only hour and
                    // minute are replaced.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, startHour);
                    c.set(Calendar.MINUTE, startMin);
                    // The alarm goes off reminder minutes before the start: with 15 minutes and
                    // start 14:30 it fires at 14:15 today.
                    c.add(Calendar.MINUTE, -esSurvey.getPushTimeReminder());

                    settingSurveyLocalPush(esSurvey, c);
                    markSurveyTriggered(esSurvey.getType());
                }
                break;
            }
            // Surprise coupon surveys need data to be the coupon id String.
            case TRIGGER_SURVEY_SURPRISEECOUPON: {
                if (!isSurveyTriggered("SurpriseECoupon", false)) {

                    SurveyBean eCoupon = MasterDataManager.getInstance().getSurveyBean("SurpriseECoupon");
                    if (eCoupon == null) {
                        return;
                    }
                    // The bean decides from the coupon id whether this coupon triggers a survey.
                    // If not, nothing is scheduled or stamped.
                    if (!eCoupon.isSurpriseEcouponTrigger((String)data)) {
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, eCoupon.getPushTimeReminder());

                    settingSurveyLocalPush(eCoupon, c);
                    markSurveyTriggered(eCoupon.getType());
                }
                break;
            }
            // The general survey fires at the bean's configured local push time today.
            case TRIGGER_SURVEY_GENERAL: {

                if (!isSurveyTriggered("Global", false)) {

                    SurveyBean globalSurvey = MasterDataManager.getInstance().getSurveyBean("Global");
                    if (globalSurvey == null) {
                        return;
                    }

                    // The configured time is expected as "HH:mm" text, and the colon is stripped
                    // before parsing.
                    String clock = globalSurvey.getLocalPushTime();
                    clock = clock.replace(":", "");
                    int startHour;
                    int startMin;
                    Calendar c = Calendar.getInstance();
                    // For example, "9:05" becomes "905", giving hour 9 and minute 5.
                    try {
                        int iclock = Integer.parseInt(clock);
                        startHour = iclock / 100;
                        startMin = iclock % 100;
                    } catch (Throwable e) {
                        startHour = c.get(Calendar.HOUR_OF_DAY);
                        startMin = c.get(Calendar.MINUTE);
                    }

                    // If the configured time has already passed today, the trigger time is in the
                    // past, and AlarmManager delivers a past trigger at once.
                    c.set(Calendar.HOUR_OF_DAY, startHour);
                    c.set(Calendar.MINUTE, startMin);


                    settingSurveyLocalPush(globalSurvey, c);
                    markSurveyTriggered(globalSurvey.getType());
                }
                break;
            }
        }
    }

    /**
     * Schedules a survey reminder as an exact alarm that broadcasts to SurveyLocalPushReceiver at
     * the calendar's time.
     */
    public void settingSurveyLocalPush(SurveyBean surveyBean, Calendar c) {

        // The bundle mirrors a push payload: actionkey localpushsurvey and the SurveyBean under
        // actionid, the same keys eventNotificationJumpFragment reads, where localpushsurvey leads
        // to popSurveyDialog.
        Bundle bundle = new Bundle();
        bundle.putString("actionkey", "localpushsurvey");
        bundle.putSerializable("actionid", surveyBean);

        // The msgType extra marks the intent with NotificationController's Google message type,
        // alongside the bundle.
        Intent resultIntent = new Intent(activity, SurveyLocalPushReceiver.class);
        resultIntent.putExtra("msgType", NotificationController.INTENT_MSG_TYPE_GOOGLE);
        resultIntent.putExtra("bundle", bundle);

        // Request code 0 and the same receiver class make every survey alarm share one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, and setExact with that
        // PendingIntent replaces any alarm already set, so only the latest scheduled survey stays
        // pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                activity,
                0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads the Calendar's wall-clock millis and wakes the device when the alarm
        // fires.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
    }

    /**
     * Builds a confirm dialog for a survey reminder. A null survey shows nothing.
     */
    public void popSurveyDialog(final SurveyBean survey, boolean skipAlarm) {

        if (survey == null) {
            return;
        }

        // Hash and message are both picked for the current default language, so they match the
        // text the user sees.
        final String hash = survey.getSurveyHashWithLanguage(Utils.getDefaultLangStr());
        final String msg = survey.getMessageWithLanguage(Utils.getDefaultLangStr());

        com.talbenia.masterapp.view.CustomDialog myDialog = new com.talbenia.masterapp.view.CustomDialog(activity,
                R.layout.master_dialog_common,false);

        myDialog.setContent(msg);
        myDialog.setSubContent(null);
        myDialog.setCancelable(false);
        // The first label, cancel, belongs to the yes action, which does nothing. The ok label
        // belongs to the no action, which opens the survey.
        myDialog.setButtomTextYesAndrNo(R.string.cancel, R.string.ok);
        myDialog.setButtonYesAndNo();

        myDialog.setButtomListener(new com.talbenia.masterapp.view.CustomDialog.ButtomEventListener(){

            @Override
            public void didActionYes() {

            }

            @Override
            public void didActionNo() {
                // Opens the survey through the master API manager with the bean's type and the
                // language-specific hash.
                MasterApplicationAPIManager.getInstance(activity).showSurvey(activity,survey.getType(), hash);
            }
        });

    }

    /**
     * Paper book holding one date per survey key, the last day each type was scheduled.
     */
    static final String SURVEYSTATUS_BOOK_NAME = "survey_book_name_key";

    /**
     * One key per survey type; any other type shares the global key.
     */
    static final String SURVEYSTATUS_UNIQUEKEY_VGT = "survey_book_date_vgt_key";
    static final String SURVEYSTATUS_UNIQUEKEY_ESCHDEULER = "survey_book_date_eschdeuler_key";
    static final String SURVEYSTATUS_UNIQUEKEY_SURPRISEECOUPON = "survey_book_date_surpriseecoupon_key";
    static final String SURVEYSTATUS_UNIQUEKEY_GLOBAL = "survey_book_date_global_key";

    /**
     * Returns true only when the key for surveyType holds a date on today's calendar day.
     */
    public boolean isSurveyTriggered(String surveyType, boolean forceTrigger) {

        boolean isTriggered = true;

        // forceTrigger returns false before any storage read, so the caller treats the survey as
        // due.
        if (forceTrigger) {
            return false;
        }

        // Types other than VGT, Escheduler and SurpriseECoupon, such as Global, use the global
        // key.
        String keyName = SURVEYSTATUS_UNIQUEKEY_GLOBAL;
        if (surveyType.equals("VGT")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_VGT;
        } else if (surveyType.equals("Escheduler")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_ESCHDEULER;
        } else if (surveyType.equals("SurpriseECoupon")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_SURPRISEECOUPON;
        }

        Date currentDate = new Date();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        // An unset key reads as the epoch, whose day and year never match today, so a fresh
        // install counts as not yet triggered.
        Date storedDate = Paper.book(SURVEYSTATUS_BOOK_NAME).read(keyName, new Date(0));
        Calendar storedCal = Calendar.getInstance();
        storedCal.setTime(storedDate);

        int storedDayOfYear = storedCal.get(Calendar.DAY_OF_YEAR);
        int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
        int year = storedCal.get(Calendar.YEAR);
        int currentYear = currentCal.get(Calendar.YEAR);

        // Day-of-year and year have to both match: stored day 45 this year counts as triggered,
        // while day 45 of last year or day 44 of this year does not. Both calendars use the
        // default time zone.
        if (currentDayOfYear != storedDayOfYear || currentYear != year) {
            isTriggered = false;
        }

        return isTriggered;
    }

    /**
     * Stamps today for a survey type so isSurveyTriggered reports it until the day changes.
     */
    public void markSurveyTriggered(String surveyType) {
        // Same type-to-key chain as isSurveyTriggered; the two have to stay in step or a stamp
        // lands under a key that is never checked.
        String keyName = SURVEYSTATUS_UNIQUEKEY_GLOBAL;
        if (surveyType.equals("VGT")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_VGT;
        } else if (surveyType.equals("Escheduler")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_ESCHDEULER;
        } else if (surveyType.equals("SurpriseECoupon")) {
            keyName = SURVEYSTATUS_UNIQUEKEY_SURPRISEECOUPON;
        }

        Date currentDate = new Date();
        // The full current time is stored, but only its day and year are compared later.
        Paper.book(SURVEYSTATUS_BOOK_NAME).write(keyName, currentDate);
    }

}
