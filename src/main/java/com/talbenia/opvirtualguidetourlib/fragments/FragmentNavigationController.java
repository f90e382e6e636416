/*
 * Turns events from the virtual guide tour screens into fragment changes. One controller, created
 * eagerly and shared, extends a shared base navigation controller. Fragments report actions
 * through onFragmentInteraction and title-bar taps arrive through didOPTitleBarEventReceived. Each
 * event then does one of three things: builds a tour, zone, POI, download, video, image or
 * park-map fragment with its data in a Bundle argument; pops the back stack; or passes the event
 * to the inherited listener so the host app can handle it. Several routes first check network
 * availability, whether the user is in the park, or whether a tour package is downloaded, and show
 * a keyed alert when the check fails.
 */
package com.talbenia.opvirtualguidetourlib.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talbenia.opsharedlib.fragment.BaseFragmentNavigationController;
import com.talbenia.opsharedlib.event.OPParkMapFragmentEvent;
import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opsharedlib.listener.BaseFragmentNavigationEventHandler;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.map.OPParkMapFragment;
import com.talbenia.opsharedlib.map.OPParkMapRequest;
import com.talbenia.opsharedlib.map.OPParkMapResponse;
import com.talbenia.opsharedlib.map.oldmap.OldParkMapFragment;
import com.talbenia.opsharedlib.network.OPHKBNWifiManager;
import com.talbenia.opsharedlib.util.ConstantDefinition;
import com.talbenia.opsharedlib.util.DeviceUtils;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.fragment.VGTBaseFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTDownloadFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTFragmentEvent;
import com.talbenia.opvirtualguidetourlib.fragment.VGTFullScreenImageFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTPoiDetailAFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTPoiDetailBFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTTourDetailFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTToursFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTVideoPlaybackFragment;
import com.talbenia.opvirtualguidetourlib.fragment.VGTZoneDetailsFragment;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTAlertMessage;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResult;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultTour;
import com.talbenia.opvirtualguidetourlib.model.VGTSearchResultZone;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTZoneDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the fragment listener for the tour screens and as the title-bar listener for the park
 * map screens, so both kinds of callback come back to this one object.
 */
public class FragmentNavigationController extends BaseFragmentNavigationController implements OPTitleBarEventListener {

    /**
     * Created when the class loads and never replaced; fragments registered with this instance all
     * report to the same controller.
     */
    protected static FragmentNavigationController instance = new FragmentNavigationController();
    public static final String OPParkMapFragment_TAG = "Tag_OPParkMapFragment";

    /**
     * Returns the shared controller; the private constructor means outside code can only reach the
     * controller through this method.
     */
    public static FragmentNavigationController INSTANCE(){
        return instance;
    }

    /**
     * Constructors
     */
    private FragmentNavigationController() {
        super();
    }

    /**
     * Holds whatever tours fragment getMainFragment created last; the one made at construction is
     * overwritten on the first call.
     */
    VGTBaseFragment mainFragment = new VGTToursFragment();

    /**
     * @return the main fragment of the App
     */
    @Override
    public Fragment getMainFragment() {

        // Builds a new tours fragment on every call rather than reusing the old one, and registers
        // the singleton as its listener so list taps reach onFragmentInteraction.
        mainFragment = new VGTToursFragment();
        mainFragment.setFragmentListener(instance);
        return mainFragment;
    }

    /**
     * Exposes the inherited activity; showParkMap hands it to the interactive map as its context.
     */
    public Activity getRootActivity() {

        return activity;
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animated) {
        // Class.toString gives "class " plus the fully qualified name, so each fragment type gets
        // its own tag. For example, a zone details fragment is tagged "class
        // com.talbenia.opvirtualguidetourlib.fragment.VGTZoneDetailsFragment".
        String fragmentTag = fragment.getClass().toString();
        // Every park map fragment shares one fixed tag, so it can be found by that public constant
        // whatever its concrete class.
        if (fragment instanceof OPParkMapFragment) {
            fragmentTag = OPParkMapFragment_TAG;
        }

        // Delegates to the base five-argument overload, always placing the fragment in the
        // inherited main layout container.
        instance.showFragment(mainLayoutId, fragment, fragmentTag, addToBackStack, animated);
    }

    @Override
    public void onFragmentInteraction(Fragment fragment, int event, Object obj) {

        // Logs every incoming event code and its payload before dispatch.
        Log.d(getClass().toString(), "Event = " + event + ", Object = " + obj);

        // Map click events are passed on to the host listener as the matching navigation event.
        // Tour events are handled here by opening fragments. Event codes matched by no case are
        // ignored.
        switch (event) {
            // Each map click is forwarded with the source fragment and the raw payload. If no
            // listener is set, the click is silently dropped.
            case OPParkMapFragmentEvent.MAP_CLICK_ATTRACTION:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_ATTRACTION_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_OUTLET:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_RESTAURANT_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_OUTLET_KIOSK:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_KIOSK_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_SHOP:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_SHOP_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_RA:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_RA_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_WEB:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_WEB_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_TUTORIAL:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_MAP_TUTORIAL_BY_MAP, fragment, obj);
                break;
            case OPParkMapFragmentEvent.MAP_GPS_SETTING:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.OPEN_OS_SETTING_BY_MAP, fragment, obj);
                break;
            // A back request from a tour fragment pops one entry off the back stack.
            case VGTFragmentEvent.BASE_BACK:
                this.popBackFragmentStack();
                break;
            // Both POI layouts step through the same list: the parent zone's POIs, in list order.
            case VGTFragmentEvent.POI_A_NEXT:
            case VGTFragmentEvent.POI_B_NEXT:
                VGTPoi poi = (VGTPoi)obj;
                List<VGTPoi> list = poi.getParentZone().getPois();
                int index = list.indexOf(poi);
                // Stops at the last POI. In a list of 3, a POI at index 2 gives 2 >= 2 and nothing
                // happens, while index 1 opens the POI at index 2.
                if (index >= list.size()-1) {
                    return;
                }
                // Uses a replace with no back-stack entry, so stepping through POIs does not build
                // up Back history.
                switchPOIFragment(list.get(index+1));
                break;
            case VGTFragmentEvent.POI_A_PREVIOUS:
            case VGTFragmentEvent.POI_B_PREVIOUS:
                VGTPoi poi2 = (VGTPoi)obj;
                List<VGTPoi> list2 = poi2.getParentZone().getPois();
                int index2 = list2.indexOf(poi2);
                // Stops at the first POI. This also catches a POI that is missing from its zone's
                // list, because indexOf then returns -1.
                if (index2 <= 0) {
                    return;
                }
                switchPOIFragment(list2.get(index2-1));
                break;
            case VGTFragmentEvent.POI_B_SHOW_VIDEO:
                this.showVideoFragment((VGTPoi)obj);
                break;
            // The payload must be a String-keyed HashMap; it is passed on unchanged as the
            // full-screen fragment's "data" argument.
            case VGTFragmentEvent.POI_IMAGE_FULL_SCREEN:
                @SuppressWarnings("unchecked")
                HashMap<String, Object> hashIn = (HashMap<String, Object>)obj;
                this.showFullScreenImageFragment(hashIn);
                break;
            // Survey triggers are left to the host app through the listener.
            case VGTFragmentEvent.ON_VGT_SURVEY_TRIGGER:
                if ( mListener!= null)
                    mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.TRIGGER_SURVEY_VGT, fragment, obj);
                break;
            // Tour details need a network connection. Offline, the alert keyed W0004 is shown with
            // a cancel button and no fragment opens.
            case VGTFragmentEvent.TOUR_SHOW_DETAILS:
                if ( DeviceUtils.isNetworkAvailable(fragment.getActivity()) ) {
                    showTourDetailsFragment((VGTTour)obj);
                } else {
                    VGTStatic.showAlertWithKey(fragment.getActivity(), "W0004", VGTApiManager.Instance().getLanguageKey(), fragment.getActivity().getString(R.string.cancel), null, null, null);
                }
                break;
            case VGTFragmentEvent.TOUR_SHOW_MAP:
                showParkMap((VGTTour)obj);
                break;
            case VGTFragmentEvent.TOUR_SHOW_ZONE:
                showZoneDetailsFragment((VGTZoneDetails)obj);
                break;
            case VGTFragmentEvent.ZONE_SHOW_POI:
                this.showPOIFragment((VGTPoi)obj, true);
                break;
            // The payload is an access point. Its tour must already be downloaded: otherwise the
            // user is asked to download it, and otherwise the zone details are read from the
            // downloaded tour package by the access point's zone.
            case VGTFragmentEvent.SHOW_ZONE_ANYWHERE:
                VGTAp ap = (VGTAp)obj;
                if ( VGTFileManager.Instance().isTourAvailable(ap.getTour())==false ) {
                    popAlertAndShowDownloadFragment(fragment, ap.getTour());
                } else {
                    VGTZoneDetails vzd = VGTFileManager.Instance().getDownloadedTourPackage(ap.getTour()).getZoneDetails(ap.getZone());
                    showZoneDetailsFragment(vzd);
                }
                break;
            // Search results can only be opened inside the park. Outside it, the alert keyed W0002
            // is shown and nothing else happens.
            case VGTFragmentEvent.SEARCH_ITEM_CLICK:
                String languageKey = VGTApiManager.Instance().getLanguageKey();

                if ( OPHKBNWifiManager.getInstance(fragment.getActivity()).isUserInPark()==false ) {
                    String btnText = fragment.getActivity().getString(R.string.cancel);
                    VGTStatic.showAlertWithKey(fragment.getActivity(), "W0002", languageKey, btnText, null, null);
                } else {
                    // The result subtype picks the route. A tour result opens details straight
                    // away, but zone and POI results need their parent tour downloaded first.
                    if ( (VGTSearchResult)obj instanceof VGTSearchResultTour ) {
                        VGTSearchResultTour vsrt = (VGTSearchResultTour)obj;
                        // Builds a bare tour holding only the search result's id, name and
                        // last-update value; the detail fragment receives just these fields.
                        VGTTour vt = new VGTTour(null);
                        vt.setId(vsrt.getId());
                        vt.setName(vsrt.getName());
                        vt.setLastUpdate(vsrt.getLastUpdate());
                        showTourDetailsFragment(vt);

                    } else if ( obj instanceof VGTSearchResultZone ) {
                        VGTSearchResultZone vsrz = (VGTSearchResultZone)obj;
                        // If the zone's parent tour is not downloaded, the download prompt is
                        // shown in place of the zone.
                        if ( VGTFileManager.Instance().isTourAvailable(vsrz.getParentTour())==false ) {
                            popAlertAndShowDownloadFragment(fragment, vsrz.getParentTour());
                        } else {
                            VGTZoneDetails vzd = VGTFileManager.Instance().getDownloadedTourPackage(vsrz.getParentTour()).getZoneDetails(vsrz.getId());
                            showZoneDetailsFragment(vzd);
                        }

                    } else if ( obj instanceof VGTSearchResultPoi ) {
                        VGTSearchResultPoi vsrp = (VGTSearchResultPoi)obj;
                        if ( VGTFileManager.Instance().isTourAvailable(vsrp.getParentTour())==false ) {
                            popAlertAndShowDownloadFragment(fragment, vsrp.getParentTour());
                        } else {
                            // The POI is looked up by id inside the downloaded package of its
                            // parent tour, then pushed onto the back stack.
                            VGTPoi vp = VGTFileManager.Instance().getDownloadedTourPackage(vsrp.getParentTour()).getPoi(vsrp.getId());
                            showPOIFragment(vp, true);
                        }
                    }
                }
                break;
            case VGTFragmentEvent.SHOW_DOWNLOAD:
                // downloading is only allowed while connected to the in-park network
                if ( OPHKBNWifiManager.getInstance(fragment.getActivity()).isConnectingInPark() ) {
                    showDownloadFragment((VGTTour)obj);
                } else {
                    // Off the park network, the alert keyed D0005 is shown and the download
                    // fragment is not opened.
                    VGTStatic.showAlertWithKey(fragment.getActivity(), "D0005", VGTApiManager.Instance().getLanguageKey(), fragment.getActivity().getString(R.string.cancel), null, null, null);
                }
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_ZONE:
                // A zone's flag takes 651's path with the access point of that zone.
                if ( VGTApiManager.Instance().hasApList()==false ) break;
                // Scans the access point list in order and takes the first point whose zone id
                // equals the tapped map item's id. If none matches, nothing happens.
                for (VGTAp zoneAp : VGTApiManager.Instance().getApList()) {
                    if ( zoneAp.getZone().getId().equals(((OPParkMapResponse)obj).getId()) ) {
                        // Re-enters this method with a new event, so the download check and zone
                        // lookup are the same as for a direct zone request.
                        onFragmentInteraction(fragment, VGTFragmentEvent.SHOW_ZONE_ANYWHERE, zoneAp);
                        // Exits only the for loop; the outer break below then ends the case.
                        break;
                    }
                }
                break;
            case OPParkMapFragmentEvent.MAP_CLICK_TOUR:
                OPParkMapResponse mapRes = (OPParkMapResponse)obj;
                // Looks up the tapped map item asynchronously. The callback acts only when success
                // is true and the result is a tour; every other outcome is ignored.
                VGTApiManager.Instance().apiRequestSearchResultByOPParkMapResponse(mapRes, new VGTApiManager.APICompletionSearchResultByOPParkMapResponse() {
                    @Override
                    public void onCompleted(Boolean success, VGTSearchResult searchResult) {
                        if ( success==true ) {
                            if  ( searchResult instanceof VGTSearchResultTour ) {
                                VGTSearchResultTour vsrt = (VGTSearchResultTour)searchResult;
                                VGTTour vt = new VGTTour(null);
                                vt.setId(vsrt.getId());
                                // Clears the back stack down to the root before opening the tour.
                                // The tour then shows a left-menu button rather than Back.
                                clecnBackStackToLeftAndRootFragment();
                                showTourDetailsFragment(vt, OPTitleBarEvent.LeftMenu);
                            }
                        }
                    }
                });
                break;
        }
    }

    private void showParkMap(VGTTour tour) {

        // A global flag picks the map. The interactive map gets a request carrying the tour's
        // pFlowEntityCode; the old map gets only the current language key.
        if ( ConstantDefinition.IsInteractiveParkMap ) {
            OPParkMapRequest request = new OPParkMapRequest();
            request.setpFlowEntityCode(tour.getpFlowEntityCode());
            OPParkMapFragment parkMapFragment = new OPParkMapFragment();
            parkMapFragment.setContext(getRootActivity());
            // Registering this controller means map clicks return as OPParkMapFragmentEvent codes
            // in onFragmentInteraction, and title-bar taps come to didOPTitleBarEventReceived.
            parkMapFragment.setFragmentListener(this);
            parkMapFragment.setTitleBarEventListener(this);
            parkMapFragment.setRequest(request);
            // The map goes onto the back stack without animation and is tagged with the shared map
            // tag.
            showFragment(parkMapFragment, true, false);
        } else {
            OldParkMapFragment oldParkMapFragment = new OldParkMapFragment();
            oldParkMapFragment.setFragmentListener(this);
            oldParkMapFragment.setTitleBarEventListener(this);
            oldParkMapFragment.setLanguage(VGTApiManager.Instance().getLanguageKey());
            showFragment(oldParkMapFragment, true, false);
        }
    }

    /**
     * A tour opened from a list, search or notice gets a Back button in its title bar.
     */
    private void showTourDetailsFragment(VGTTour tour) {
        showTourDetailsFragment(tour, OPTitleBarEvent.Back);
    }

    private void showTourDetailsFragment(VGTTour tour, OPTitleBarEvent titleBarEvent) {

        VGTTourDetailFragment tourDetailFragment = new VGTTourDetailFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("tour", tour);
        tourDetailFragment.setArguments(arg);
        tourDetailFragment.setTitleBarEvent(titleBarEvent);
        // With Back, the tour details go through the class-tag showFragment. Any other title-bar
        // event calls the base six-argument overload, with the same back-stack and animation flags
        // plus a trailing false.
        if (titleBarEvent == OPTitleBarEvent.Back) {
            showFragment(tourDetailFragment, true, false);
        } else {
            showFragment(mainLayoutId, tourDetailFragment, tourDetailFragment.getClass().toString(), true, false, false);
        }
    }

    public void showZoneDetailsFragment(VGTZoneDetails zoneDetails) {

        VGTZoneDetailsFragment zoneDetailsFragment = new VGTZoneDetailsFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("zone_details", zoneDetails);
        zoneDetailsFragment.setArguments(arg);
        // Zone details are passed as the serializable "zone_details" argument and pushed onto the
        // back stack.
        showFragment(zoneDetailsFragment, true, false);
    }

    public void showPOIFragment(VGTPoi poi, boolean animated) {

        // The analytics label is the POI name with a prefix: a POI named "Lobby" is logged as
        // "VGT_POI_Lobby", with the value 0.
        String label = String.format("VGT_POI_%s", poi.getName());
        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, label, 0L);

        VGTBaseFragment poiFragment = getPoiFragment(poi);
        // The caller's flag fills showFragment's addToBackStack slot, so true (every call here
        // passes true) pushes the POI; animation is always off.
        showFragment(poiFragment, animated, false);
    }

    public void switchPOIFragment(VGTPoi poi) {

        String label = String.format("VGT_POI_%s", poi.getName());
        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, label, 0L);

        VGTBaseFragment poiFragment = getPoiFragment(poi);
        // The POI id serves as the fragment tag for the replacing transaction.
        switchFragment(poiFragment, poi.getId());
    }

    public void showDownloadFragment(VGTTour vt) {

        VGTDownloadFragment downloadFragment = new VGTDownloadFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("tour", vt);
        downloadFragment.setArguments(arg);
        showFragment(downloadFragment, true, false);
    }

    public void showVideoFragment(VGTPoi poi) {

        VGTVideoPlaybackFragment videoFragment = new VGTVideoPlaybackFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("poi", poi);
        videoFragment.setArguments(arg);
        showFragment(videoFragment, true, false);
    }

    public void showFullScreenImageFragment(HashMap<String, Object> hashData) {

        VGTFullScreenImageFragment fsiFragment = new VGTFullScreenImageFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("data", hashData);
        fsiFragment.setArguments(arg);
        showFragment(fsiFragment, true, false);
    }

    public void switchFragment(VGTBaseFragment fragment, String tag) {

        // Runs directly on the inherited fragment manager and does not go through the base
        // showFragment.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(getMainLayoutId(), fragment, tag);
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the change may be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Both layouts take the POI under the same "poi" argument key; only the fragment class
     * differs.
     */
    public VGTBaseFragment getPoiFragment(VGTPoi poi) {

        VGTBaseFragment fragment;
        // template 2 uses the B layout, everything else the A layout
        if (poi.getTemplate()==VGTPoi.TEMPLATE.B) {
            fragment = new VGTPoiDetailBFragment();
            Bundle arg = new Bundle();
            arg.putSerializable("poi", poi);
            fragment.setArguments(arg);
        }
        else {
            fragment = new VGTPoiDetailAFragment();
            Bundle arg = new Bundle();
            arg.putSerializable("poi", poi);
            fragment.setArguments(arg);
        }
        return fragment;
    }

    /**
     * Asks the user to download a tour, using alert D1003 with the tour name as its single token.
     * Pressing OK re-enters onFragmentInteraction with SHOW_DOWNLOAD, so the in-park network check
     * still applies.
     */
    public void popAlertAndShowDownloadFragment(final Fragment fragment, final VGTTour tourToDownload) {

        // Any exception while building the alert is caught, and the user then sees no dialog.
        try {
            String btnText = activity.getString(R.string.cancel);
            String okTxt = activity.getString(R.string.ok);
            List<String> tokens = new ArrayList<>();
            tokens.add(tourToDownload.getName());
            VGTStatic.showAlertWithKey(activity, "D1003", VGTApiManager.Instance().getLanguageKey(), btnText, okTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentNavigationController.this.onFragmentInteraction(fragment, VGTFragmentEvent.SHOW_DOWNLOAD, tourToDownload);
                }
            }, tokens);
        } catch (Exception e) {

        }
    }

    public void popAlertAndSuggestDownloadFragment(final VGTTour tourToDownload) {

        // Reads the alert text for key D0002 from the API manager's message map, with its title
        // and message in the current language.
        VGTAlertMessage msg = VGTApiManager.Instance().getAlertMessage().get("D0002");
        String title = msg.getTitle(VGTApiManager.Instance().getLanguageKey());
        String message =msg.getMessage(VGTApiManager.Instance().getLanguageKey());

        String btnText = activity.getString(R.string.cancel);
        String okTxt = activity.getString(R.string.ok);
        VGTStatic.showAlert(activity, title, message, btnText, okTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment fragment, OPTitleBarEvent event) {

        // LeftMenu maps to LEFT_MENU, and More and Notification both map to MORE, each sent with a
        // null payload. Back pops the stack, and other events are ignored.
        if ( event==OPTitleBarEvent.LeftMenu ) {
            if ( mListener!= null )
                mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.LEFT_MENU, fragment, null);
        } else if ( event==OPTitleBarEvent.More || event==OPTitleBarEvent.Notification) {
            if ( mListener!= null )
                mListener.didNavigationControllerEventReceived(BaseFragmentNavigationEventHandler.BaseNavigationControllerEvent.MORE, fragment, null);
        } else if (event==OPTitleBarEvent.Back) {
            instance.popBackFragmentStack();
        }
    }

    @Override
    public int getMainLayoutId() {
        // Returns the inherited container id; switchFragment uses it so replacements land in the
        // same container as the pushed fragments.
        return this.mainLayoutId;
    }

    public void pushFragment(Fragment fragment, Boolean animated) {
    }
}
