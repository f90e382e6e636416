/*
 * Routes navigation for the ads screens through one shared controller instance. Factory methods
 * create detail, search and tutorial fragments and pass them through initFragment, which attaches
 * the singleton as their fragment and title-bar listener. Those fragments then report back through
 * onFragmentInteraction and didOPTitleBarEventReceived. These two methods either forward an event
 * to the host handler mListener, open the park map or a shop, restaurant or kiosk page, or show
 * the given fragment with the inherited showFragment. setActivity must run before navigation,
 * since it stores the activity used by the park-map paths and initializes the image loader and
 * saved e-coupon data.
 */
package com.talbenia.opmobileadslib.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talbenia.opmobileadslib.R;
import com.talbenia.opmobileadslib.api.MAApplicationAPIManager;
import com.talbenia.opmobileadslib.dao.Settings;
import com.talbenia.opmobileadslib.util.DataUtil;
import com.talbenia.opmobileadslib.util.EcouponUtil;
import com.talbenia.opsharedlib.event.OPParkMapFragmentEvent;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.map.OPParkMapFragment;
import com.talbenia.opsharedlib.map.OPParkMapRequest;
import com.talbenia.opsharedlib.map.OPParkMapResponse;
import com.talbenia.opsharedlib.map.oldmap.OldParkMapFragment;
import com.talbenia.opsharedlib.util.ConstantDefinition;

import java.util.ArrayList;
import java.util.LinkedList;

public class FragmentNavigationController extends BaseFragmentNavigationController implements
        OPTitleBarEventListener {

    private String TAG = "ADS NavigationController";

    /**
     * These are event codes passed to onFragmentInteraction, and they share one int space with the
     * OPParkMapFragmentEvent codes. The if-else chain there tests these first, so a map event with
     * an equal value would take the earlier branch.
     */
    public static final int LEFT_MENU = -1;
    public static final int MORE = -2;
    public static final int BACK = 0;

    public static final int TO_PROMOTION_DETAIL = 1;
    public static final int TO_MY_ECOUPON = 3;
    public static final int TO_ECOUPON_DETAIL = 4;
    public static final int TO_RESTAURANT_DETAIL = 5;
    public static final int TO_KIOSK_DETAIL = 6;
    public static final int TO_RESTAURANT_MENU = 7;
    public static final int TO_SET_DETAIL = 8;
    public static final int TO_WEB = 9;

    public static final int SEARCH = 10;
    public static final int PROMOTION_LIST = 11;
    public static final int ECOUPON_LIST = 12;
    public static final int DINING = 13;
    /**
     * A code with no branch in onFragmentInteraction, such as SHOPPING, leaves the target name
     * empty and does nothing.
     */
    public static final int SHOPPING = 14;
    public static final int TO_SHOPPING_DETAIL = 15;
    public static final int SEARCH_RESULT = 16;
    public static final int TO_PARK_MAP =17;
    public static final int TRIGGER_SURVET_SURPRISE_ECOUPON =18;

    /**
     * This is a fixed tag for the interactive park map; other fragments shown here are tagged with
     * getClass().toString().
     */
    public static final String OPParkMapFragment_TAG = "Tag_OPParkMapFragment";
    private static ArrayList<String> noHideFramgments = new ArrayList<String>();

    private MainFragment mainFragment;
    private Fragment contentFragment;

    static {
        // These are simple class names, not the getClass().toString() form used as tags in this
        // class.
        noHideFramgments.add("FeatureFragment");
        noHideFramgments.add("PromotionListFragment");
        noHideFramgments.add("EcouponMyCollectedFragment");
        noHideFramgments.add("EcouponListFragment");
        noHideFramgments.add("DiningFragment");
        noHideFramgments.add("ShoppingFragment");
    }

    private int myMainLayoutId = R.id.frame;

    protected String language;
    protected int unreadPushNumber;

    /**
     * The instance is created eagerly when the class loads, after the static block above has
     * filled the list, because static initializers run in textual order.
     */
    protected static FragmentNavigationController instance = new FragmentNavigationController();

    public static FragmentNavigationController INSTANCE() {
        return instance;
    }

    public FragmentNavigationController() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getUnreadPushNumber() {
        return unreadPushNumber;
    }

    public void setUnreadPushNumber(int unreadPushNumber) {
        this.unreadPushNumber = unreadPushNumber;
    }

    public BaseFragment initFragment(BaseFragment fragment) {
        // Sets the inherited flag to true on first use, and nothing here resets it. Every fragment
        // built through this method is therefore told to offset for the status bar.
        if (!shouldOffsetViewForStatusbar)
            shouldOffsetViewForStatusbar = true;
        
        // The listeners point at the static singleton, not at this, so fragments built by any
        // instance report to INSTANCE().
        fragment.setFragmentListener(FragmentNavigationController.INSTANCE());
        fragment.setTitleBarEventListener(FragmentNavigationController.INSTANCE());
        fragment.setShouldOffsetViewForStatusbar(shouldOffsetViewForStatusbar);

        return fragment;
    }

    @Override
    public Fragment getMainFragment() {
        return getMainFragment(0);
    }

    public Fragment getMainFragment(int currentPager) {
        // The local variable shadows the mainFragment field, so only contentFragment records the
        // new main fragment. The no-argument overload passes 0 as the pager.
        MainFragment mainFragment = new MainFragment();
        mainFragment.setCurrentPager(currentPager);
        this.contentFragment = mainFragment;
        return initFragment(mainFragment);
    }

    public Fragment getSearchFragment(int category) {
        // Categories below 3, negatives included, use SearchFragment, while 3 and above use
        // SearchShopFragment; for example, 2 gives SearchFragment and 3 gives SearchShopFragment.
        if (category < 3) {
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.setCategory(category);
            return initFragment(searchFragment);
        } else {
            SearchShopFragment shopSearchFragment = new SearchShopFragment();
            shopSearchFragment.setCategory(category);
            return initFragment(shopSearchFragment);
        }
    }

    public Fragment getEcouponDetailFragment(String data) {
        EcouponDetailFragment eedFragment = new EcouponDetailFragment();
        eedFragment.setData(data);
        return initFragment(eedFragment);
    }
    
    
    public Fragment getSurpriseEcouponDetailFragment(String ecouponId,String startTime,String endTime){

        // This is the same fragment type as getEcouponDetailFragment, but it is fed an id and a
        // start and end time through setSurpriseId instead of data.
        EcouponDetailFragment eedFragment = new EcouponDetailFragment();
        eedFragment.setSurpriseId(ecouponId,startTime, endTime);
        return initFragment(eedFragment);
    }


    public Fragment getPromotionDetailFragment(String data) {
        PromotionDetailFragment pdFragment = new PromotionDetailFragment();
        pdFragment.setData(data);
        return initFragment(pdFragment);
    }

    public Fragment getRestaurantDetailFragment(String data) {
        RestaurantDetailFragment rdetailFragment = new RestaurantDetailFragment();
        rdetailFragment.setData(data);
        return initFragment(rdetailFragment);
    }

    public Fragment getKioskDetailFragment(String entityCode) {
        KioskDetailFragment kioskDetailsFragment = new KioskDetailFragment();
        kioskDetailsFragment.setOptionalEntityCode(entityCode);
        return initFragment(kioskDetailsFragment);
    }

    public Fragment getShopDetailFragment(String entityCode) {
        ShopDetailFragment shopDetailsFragment = new ShopDetailFragment();
        shopDetailsFragment.setId(entityCode);
        return initFragment(shopDetailsFragment);
    }

    public Fragment getTutorialEcoupons() {
        TutorialEcouponFragment fragment = new TutorialEcouponFragment();
        return initFragment(fragment);
    }

    public Fragment getMyEcouponFragment() {
        EcouponMyFragment fragment = new EcouponMyFragment();
        return initFragment(fragment);
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEvent event) {
        Log.i(TAG, "didOPTitleBarEventReceived " + event);
        // Only LeftMenu, Back, More and Notification are acted on; other events are only logged.
        // Forwarded events are dropped when no host handler is set.
        if (event == OPTitleBarEvent.LeftMenu) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.LEFT_MENU, null, null);
            }
        } else if (event == OPTitleBarEvent.Back) {
           
            // Back clears the saved search key before popping the back stack, whichever screen is
            // on top.
            Settings.setSearch_key("");
            super.popBackFragmentStack();
        } else if (event == OPTitleBarEvent.More || event == OPTitleBarEvent.Notification) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.MORE,
                        null, null);
            }
        }

    }

    @Override
    public void onFragmentInteraction(Fragment from, int event, Object data) {
        Log.d(TAG, "onFragmentInteraction fragment " + from + " event " + event + " data " + data);

        // from is the fragment to show, not only the sender; FeatureFragment passes a freshly
        // built PromotionDetailFragment here. to stays empty for forwarded events, which skips the
        // showFragment calls at the end.
        Fragment fragment = from;
        String to = "";
        if (event == LEFT_MENU) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.LEFT_MENU, null, data);
            }
        } else if (event == BACK) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.BACK,
                        null, data);
            }
        } else if (event == SEARCH) {
            to = "SearchFragment";
        } else if (event == TO_PROMOTION_DETAIL) {
            // A null fragment is replaced only for this event and TO_ECOUPON_DETAIL, and data then
            // goes to setData.
            if (fragment == null) {
                fragment = new PromotionDetailFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setFragmentListener(instance);
                    ((BaseFragment) fragment).setTitleBarEventListener(instance);
                }
                ((PromotionDetailFragment) fragment).setData(data);
            }
            to = "promotionDetail";
        } else if (event == TO_MY_ECOUPON) {
            to = "MyEcoupon";
        } else if (event == TO_ECOUPON_DETAIL) {
            // Like the promotion branch, this one sets listeners on the fragment it creates.
            if (fragment == null) {
                fragment = new EcouponDetailFragment();
                ((EcouponDetailFragment) fragment).setFragmentListener(instance);
                ((EcouponDetailFragment) fragment).setTitleBarEventListener(instance);
                ((EcouponDetailFragment) fragment).setData(data);
            }
            to = "EcouponDetail";
        } else if (event == TO_RESTAURANT_DETAIL) {
            to = "RestaurantDetail";
        } else if (event == TO_KIOSK_DETAIL) {
            to = "KioskDetail";
        } else if (event == TO_RESTAURANT_MENU) {
            to = "RestaurantMenu";
        } else if (event == TO_SET_DETAIL) {
            to = "RestaurantSet";
        } else if (event == TO_WEB) {
            to = "WebFragment";
        } else if (event == PROMOTION_LIST) {
            to = "PromotionListFragment";
        } else if (event == ECOUPON_LIST) {
            to = "EcouponListFragment";
        } else if (event == DINING) {
            to = "DiningFragment";
        } else if (event == TO_SHOPPING_DETAIL) {
            to = "ShopDetail";
        } else if (event == SEARCH_RESULT) {
            to = "SearcgResult";
        } else if(event == TO_PARK_MAP){
            
            // data must be a String entity code here, or null; any other type makes the cast throw
            // ClassCastException.
            toParkMapFragment((String) data);
            return;
        }
        // events coming from the park map
        else if (event == OPParkMapFragmentEvent.MAP_CLICK_TOUR) {
            // The tour, attraction, tutorial, web, RA, survey and GPS-setting events are forwarded
            // to the host with the fragment and data, and then return. With no host handler they
            // are dropped.
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_VGT_BY_MAP, fragment, data);
            }
            return;
        }
        else if (event == OPParkMapFragmentEvent.MAP_CLICK_ATTRACTION) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTRACTION_BY_MAP, fragment, data);
            }
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_SHOP){
            
            // Map clicks carry an OPParkMapResponse in data. The back stack is cleared first, and
            // toShopDetailsFragment clears it again because the event it receives is LeftMenu.
            OPParkMapResponse response = (OPParkMapResponse)data;
            this.clecnBackStackToLeftAndRootFragment();
            toShopDetailsFragment(response.getpFlowEnityCode(), response.getLanguage(),OPTitleBarEventListener.OPTitleBarEvent.LeftMenu);
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_OUTLET){
            
            // Unlike the shop and kiosk helpers, toRestaurantDetailFragment does not clear the
            // stack itself, so this call is the only clearing for outlets.
            OPParkMapResponse response = (OPParkMapResponse)data;
            this.clecnBackStackToLeftAndRootFragment();
            toRestaurantDetailFragment(response.getpFlowEnityCode(), response.getLanguage(),OPTitleBarEventListener.OPTitleBarEvent.LeftMenu);
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_OUTLET_KIOSK){
            
            this.clecnBackStackToLeftAndRootFragment();
            OPParkMapResponse response = (OPParkMapResponse)data;
            // The flow entity code is used when it is non-empty; null or empty falls back to the
            // response id.
            String entityCode = "";
            if(response.getpFlowEnityCode() != null && !response.getpFlowEnityCode().isEmpty()){
                entityCode = response.getpFlowEnityCode();
            }
            else{
                entityCode = response.getId();
            }
            // No return follows, but to is still empty, so the final block shows nothing more.
            toKioskDetailFragment(entityCode, response.getLanguage(),OPTitleBarEventListener.OPTitleBarEvent.LeftMenu);
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_TUTORIAL){
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_MAP_TUTORIAL_BY_MAP, fragment, data);
            }
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_WEB){
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_WEB_BY_MAP, fragment, data);
            }
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_CLICK_RA){
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_RA_BY_MAP, fragment, data);
            }
            return;
        }
        else if(event == TRIGGER_SURVET_SURPRISE_ECOUPON){
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.TRIGGER_SURVEY_SURPRISEECOUPON, fragment, data);
            }
            return;
        }
        else if(event == OPParkMapFragmentEvent.MAP_GPS_SETTING) {
            if (mListener != null) {
                mListener.didNavigationControllerEventReceived(
                        BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_OS_SETTING_BY_MAP, fragment, data);
            }
            return;
        }


        Log.d(TAG, "onFragmentInteraction tag " + to + " data " + data);
        // When data holds a BaseFragment, the overload that takes it is used, and
        // EcouponDetailFragment is the one type kept off the back stack. Every path that reaches
        // here needs a non-null fragment, since getClass() is called on it.
        if (!to.equals("") && data != null && data instanceof BaseFragment) {
            boolean shouldAddToBackstack = !(fragment instanceof EcouponDetailFragment);
            // The tag is getClass().toString(), for example "class
            // com.talbenia.opmobileadslib.fragments.PromotionDetailFragment", not the simple
            // name.
            showFragment(mainLayoutId, fragment, fragment.getClass().toString(), true, false, true,
                    (BaseFragment) data, shouldAddToBackstack);

        } else if (!to.equals("")) {
            // Without a BaseFragment in data, for example when data is null for SEARCH, the
            // shorter overload is used.
            showFragment(mainLayoutId, fragment, fragment.getClass().toString(), true, false, true);
        }
    }
    
    private void toParkMapFragment(String pFlowEntityCode){

        // IsInteractiveParkMap picks the map. The interactive map gets the entity code through an
        // OPParkMapRequest, while the old map never receives pFlowEntityCode and takes its
        // language from the ma_lang resource.
        if (ConstantDefinition.IsInteractiveParkMap) {

            OPParkMapRequest request = new OPParkMapRequest();
            request.setpFlowEntityCode(pFlowEntityCode);
            OPParkMapFragment opFragment = new OPParkMapFragment();
            // activity is set by setActivity, and both branches use it.
            opFragment.setContext(activity);
            opFragment.setFragmentListener(this);
            opFragment.setTitleBarEventListener(this);
            opFragment.setRequest(request);
            showFragment(mainLayoutId, opFragment, OPParkMapFragment_TAG, true, false, true);
        } else {

            OldParkMapFragment fragment = new OldParkMapFragment();
            // The old map's left button is set to Back, which didOPTitleBarEventReceived handles
            // by popping the stack.
            fragment.setLeftButtonEvent(OPTitleBarEventListener.OPTitleBarEvent.Back);
            fragment.setFragmentListener(this);
            fragment.setTitleBarEventListener(this);
            fragment.setLanguage(activity.getResources().getString(R.string.ma_lang));
            showFragment(mainLayoutId, fragment, fragment.getClass().toString(), true, false, true);
        }
        
    }
    
    private void toRestaurantDetailFragment(String entityCode, String language){
        
        // The two-argument helpers default the title-bar event to Back.
        toRestaurantDetailFragment(entityCode, language, OPTitleBarEvent.Back);
    }

    private void toRestaurantDetailFragment(String entityCode, String language,OPTitleBarEvent event) {

        // The cast expects MAApplicationAPIManager to return a RestaurantDetailFragment for a null
        // argument, or it throws ClassCastException.
        RestaurantDetailFragment rdetailFragment = (RestaurantDetailFragment)MAApplicationAPIManager.getRestaurantDetailFragment(null);
        rdetailFragment.setOptionalLanguage(language);
        rdetailFragment.setOptionalEntityCode(entityCode);
        rdetailFragment.setShouldOffsetViewForStatusbar(true);

        rdetailFragment.setTitleBarEvent(event);

        // Back passes true as the last showFragment flag; any other event, such as LeftMenu from
        // the map, passes false.
        if (event == OPTitleBarEvent.Back) {
            showFragment(mainLayoutId, rdetailFragment, rdetailFragment.getClass().toString(), true, false, true);
        } else {
            showFragment(mainLayoutId, rdetailFragment, rdetailFragment.getClass().toString(), true, false, false);
        }
    }

    private void toKioskDetailFragment(String entityCode, String language){
        
        toKioskDetailFragment(entityCode, language, OPTitleBarEvent.Back);
    }

    private void toKioskDetailFragment(String entityCode, String language, OPTitleBarEvent event) {

        KioskDetailFragment kioskDetailFragment = (KioskDetailFragment)MAApplicationAPIManager.getKioskDetailFragment(null);
        kioskDetailFragment.setOptionalLanguage(language);
        kioskDetailFragment.setOptionalEntityCode(entityCode);
        kioskDetailFragment.setShouldOffsetViewForStatusbar(true);

        kioskDetailFragment.setTitleBarEvent(event);

        if (event == OPTitleBarEvent.Back) {
            showFragment(mainLayoutId, kioskDetailFragment, kioskDetailFragment.getClass().toString(), true, false, true);
        } else {
            // For any event other than Back, the stack is cleared down to the left and root
            // fragments before the kiosk page is shown; the shop helper does the same.
            this.clecnBackStackToLeftAndRootFragment();
            showFragment(mainLayoutId, kioskDetailFragment, kioskDetailFragment.getClass().toString(), true, false, false);
        }

    }
    
    private void toShopDetailsFragment(String entityCode,String language){
        
        toShopDetailsFragment(entityCode, language, OPTitleBarEvent.Back);
    }
    
    private void toShopDetailsFragment(String entityCode, String language, OPTitleBarEvent event) {

        ShopDetailFragment shopFragment = (ShopDetailFragment)MAApplicationAPIManager.getShopDetailFragment(null);
        shopFragment.setOptionalEntityCode(entityCode);
        shopFragment.setOptionalLanguage(language);
        shopFragment.setShouldOffsetViewForStatusbar(true);
        shopFragment.setTitleBarEvent(event);


        if (event == OPTitleBarEvent.Back) {
            showFragment(mainLayoutId, shopFragment, shopFragment.getClass().toString(), true, false, true);
        } else {
            this.clecnBackStackToLeftAndRootFragment();
            showFragment(mainLayoutId, shopFragment, shopFragment.getClass().toString(), true, false, false);
        }
    }
    
    private void toOutLetFragment(OPParkMapResponse response){
    }

    @Override
    public void setActivity(FragmentActivity activity) {
        // super runs first, so this.activity is set before the image loader and the e-coupon data
        // use it.
        super.setActivity(activity);

        initImageLoader(this.activity);
        initData(this.activity);
    }

    @SuppressWarnings("unchecked")
    private void initData(Context context) {

        EcouponUtil.init(context);
        // The list loaded by DataUtil is cast to a raw LinkedList, hence the suppressed unchecked
        // warning. A different list type would throw ClassCastException.
        Settings.setCollectList((LinkedList)DataUtil.openCollectEcouponList(context));

    }

    private void initImageLoader(Context context) {
        // Thread priority works out to NORM_PRIORITY - 2 = 5 - 2 = 3. Only one size of each image
        // is kept in memory, disc cache files are named by their MD5 hash, and LIFO order loads
        // the most recently queued images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
