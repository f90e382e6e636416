package com.talbenia.opvirtualguidetourlib.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.socialshare.ShareHandler;
import com.talbenia.opvirtualguidetourlib.fragment.VGTSearchFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTTourDetailFragment;
import com.talbenia.opvirtualguidetourlib.fragments.FragmentNavigationController;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTConnectionHandler;
import com.talbenia.opvirtualguidetourlib.manager.VGTDownloadManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.manager.VGTZoneDetector;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;

/**
 * this is the class for consumer API of the VirtualGuideTour library
 */
public class VGTApplicationAPIManager {
    // setting API

    /**
     * set the activity which will show all the tour fragments and initialize the library managers
     *
     * @param activity the FragmentActivity the library fragments are shown in
     */
    public static void setActivity(FragmentActivity activity) {
        // The navigation controller gets the activity first, so library fragments created later
        // find it. Run this whole method before any library fragment is shown: VGTBaseFragment
        // uses the controller in onCreate and VGTZoneDetector in onResume.
        FragmentNavigationController.INSTANCE().setActivity(activity);
        // VGTApiManager is initialised with the activity itself. The other managers get the
        // application context.
        VGTApiManager.init(activity);
        VGTFileManager.init(activity.getApplicationContext());
        VGTDownloadManager.init(activity.getApplicationContext());
        VGTConfig.setup(activity.getApplicationContext());
        VGTConnectionHandler.init(activity.getApplicationContext());
        // These two fetches go through VGTApiManager.Instance(), so they must stay after
        // VGTApiManager.init above.
        VGTApiManager.Instance().fetchAPList();
        VGTApiManager.Instance().fetchAlertMessages();
        // initialization of share handler
        ShareHandler.init(activity.getApplicationContext());

        // VGTZoneDetector is what VGTBaseFragment.onResume registers with and refreshes.
        VGTZoneDetector.init(activity.getApplicationContext());
    }


    public static interface SearchResponse {
    }

    /**
     * define a layout ID which will put all the fragments in to.
     *
     * @param resId
     */
    public static void setMainActivityLayoutId(int resId) {
        // This must be set before the controller places any fragment in the activity.
        FragmentNavigationController.INSTANCE().setMainActivityLayoutId(resId);
    }

    /**
     * call this function to get Main fragment
     */
    public static Fragment getMainFragment() {
        return FragmentNavigationController.INSTANCE().getMainFragment();
    }

    /**
     * call this function to get fragment that pointed to TourDetailFragment
     */
    public static Fragment getTourDetailsFragment(String TourId) {

        // The tour holds only the id. Every other field is left as the null-argument constructor
        // sets it.
        VGTTour tour = new VGTTour(null);
        tour.setId(TourId);

        VGTTourDetailFragment frag = new VGTTourDetailFragment();
        Bundle bundle = new Bundle();
        // "tour" is the same argument key that VGTDownloadFragment reads its VGTTour from.
        bundle.putSerializable("tour", tour);
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * call this function to get fragment that pointed to SearchFragment
     */
    public static Fragment getSearchFragment() {

        return new VGTSearchFragment();
    }

    /**
     * call this function to request search results for the given string
     */
    public static void requestSearch(String searchString, VGTApiManager.APICompletionGetSearchResult callback) {

        // This is a pass-through; the result arrives on the callback, not as a return value.
        VGTApiManager.Instance().apiRequestSearchResult(searchString, callback);
    }


    public static void setShouldShowPush(boolean flag) {

    }

    public static void setUnreadPushNumber(int number) {

    }

    /**
     * @param fragment the fragment that trigger the event
     * @param event    see FragmentEvent
     * @param param    param you want to pass to the next fragment
     */
    public static void performEvent(Fragment fragment, int event, Object param) {
        // Event is one of the int codes in VGTFragmentEvent. What param must hold depends on the
        // event, e.g. a VGTAp for SHOW_ZONE_ANYWHERE.
        FragmentNavigationController.INSTANCE().onFragmentInteraction(fragment, event, param);
    }

    public static void setLanguage(Activity activity, String language) {
        VGTStatic.setLanguageKey(activity, language);
    }

    /**
     * @param listener the navigation event handler
     */
    public static void setNavigationListener(BaseFragmentNavigationEventHandler listener) {
        FragmentNavigationController.INSTANCE().setListener(listener);
    }
}
