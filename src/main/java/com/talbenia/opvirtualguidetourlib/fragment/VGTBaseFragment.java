/*
 * Base class for the library's screens that use the shared navigation bar: it inflates a common
 * layout holding the title bar and a red zone-alert bar, and subclasses add their own content into
 * that layout. On creation it registers FragmentNavigationController as both fragment listener and
 * title-bar listener, so back, share and navigation events end up there. onResume attaches the
 * fragment to VGTZoneDetector and the optional headset receiver, and onPause detaches both again.
 * Zone updates drive the red bar, and tapping it either opens the zone (SHOW_ZONE_ANYWHERE) or
 * offers a download of the zone's tour (SHOW_DOWNLOAD).
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OPTitleBarEventListener;
import com.talbenia.opsharedlib.view.OPTitleBarViewLayout;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.fragments.FragmentNavigationController;
import com.talbenia.opvirtualguidetourlib.manager.VGTApiManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.manager.VGTZoneDetector;
import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.receiver.VGTHeadsetReceiver;
import com.talbenia.opvirtualguidetourlib.view.VGTZoneDetectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * when you fragment ui inline with the pre define navigation bar, you must extend this fragment
 */
public class VGTBaseFragment extends BaseFragment implements Serializable, VGTZoneDetector.VGTZoneDetectListener, VGTHeadsetReceiver.VGTHeadsetStatusHandler {

    /**
     * Set in onCreate to the runtime class name and used as the log tag.
     */
    public String TAG;

    protected OPTitleBarViewLayout navigationBar;
    protected Object data;

    /**
     * Stays null unless a subclass assigns it before onResume; while null, onResume registers
     * nothing and onPause unregisters nothing.
     */
    protected VGTHeadsetReceiver mHeadsetReceiver;

    /**
     * Read once in onCreate and not refreshed afterwards.
     */
    protected boolean isConnectingWifi;
    protected VGTZoneDetectView viewRedAlert;
    protected View baseView;


    /**
     * When false, shouldUpdateZone empties the red bar and removes its click handler instead of
     * showing the zone.
     */
    protected boolean shouldAlwaysShowRedBar = true;
    /**
     * Read in onCreateView, so it has to be set through setTitleBarEvent before the view is
     * created: Back gives a back button, and any other value gives the left menu button.
     */
    protected OPTitleBarEventListener.OPTitleBarEvent titleBarEvent = OPTitleBarEventListener.OPTitleBarEvent.Back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lock to portrait orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The navigation controller singleton receives both fragment interactions (mListener) and
        // title-bar events from every screen.
        setFragmentListener(FragmentNavigationController.INSTANCE());
        setTitleBarEventListener(FragmentNavigationController.INSTANCE());
        TAG = getClass().toString();
        isConnectingWifi = VGTStatic.isConnectingWifi(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The shared layout; subclasses look up id_view_area inside it and add their own content
        // there.
        this.baseView = inflater.inflate(R.layout.vgt_frag_base, container, false);

        setupNavigationBarUI(R.id.id_nav_bar, this.baseView);

        this.setupMoreNavigationButton();// if you dont setup this. "More" button wont show on the navigation bar
        // Only the Back value selects the back button; every other event type falls through to the
        // left menu button.
        if (titleBarEvent == OPTitleBarEventListener.OPTitleBarEvent.Back) {
            this.setupBackNavigationButton();// if you dont setup this. "Back" button wont show on the navigation bar
        } else {
            this.setupLeftMenuNavigationButton();
        }


        this.setShouldOffsetViewForStatusbar(true);
        this.offsetViewForStatusBar(baseView);

        // bringToFront keeps the title bar drawn above content that subclasses add to the same
        // layout later.
        navigationBar = (OPTitleBarViewLayout) baseView.findViewById(R.id.id_nav_bar);
        navigationBar.bringToFront();

        // Made clickable here, but it only gets a click handler once shouldUpdateZone runs.
        viewRedAlert = (VGTZoneDetectView) baseView.findViewById(R.id.tv_red_alert);
        viewRedAlert.setClickable(true);

        return baseView;
    }

    ////////////////////////
    ///// navigation bar ///
    ////////////////////////

    public void setTitle(String title) {
        // Before onCreateView has run there is no bar, so the title is silently dropped.
        if (this.navigationBar == null) return;
        this.navigationBar.setTitleBarTitle(title);
    }

    public View getNavigationBar() {
        return this.navigationBar;
    }

    /////////////////
    ///// UI ////////
    /////////////////


    @Override
    public void onResume() {
        super.onResume();

        // The same receiver is registered for wired headset plugging and three Bluetooth ACL
        // actions; a single unregisterReceiver call in onPause removes all four registrations.
        if (mHeadsetReceiver != null) {
            // register intent filter for headset connection
            IntentFilter headsetPlugFilter = new IntentFilter(
                    Intent.ACTION_HEADSET_PLUG);
            IntentFilter aclConnectedFilter = new IntentFilter(
                    "android.bluetooth.device.action.ACL_CONNECTED");

            IntentFilter aclDisconnectRequestedFilter = new IntentFilter(
                    "android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");

            IntentFilter aclDisconnectedFilter = new IntentFilter(
                    "android.bluetooth.device.action.ACL_DISCONNECTED");

            getActivity().registerReceiver(mHeadsetReceiver, headsetPlugFilter);
            getActivity().registerReceiver(mHeadsetReceiver, aclConnectedFilter);
            getActivity().registerReceiver(mHeadsetReceiver, aclDisconnectRequestedFilter);
            getActivity().registerReceiver(mHeadsetReceiver, aclDisconnectedFilter);
            mHeadsetReceiver.setListener(this);
        }

        // Only the resumed fragment is the zone detector's listener, so zone updates reach the
        // screen currently on top.
        VGTZoneDetector.Instance().setListener(this);
        VGTZoneDetector.Instance().refresh();
        Log.d(TAG, "onResume() - " + getClass().toString());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the listener set in onResume, so a paused fragment stops reacting to zone
        // changes.
        VGTZoneDetector.Instance().clear();
        if (mHeadsetReceiver != null) {
            getActivity().unregisterReceiver(mHeadsetReceiver);
        }
        Log.d(TAG, "onPause() - " + getClass().toString());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Empty hook; subclasses override it to react to headset connection changes.
     */
    @Override
    public void onHeadsetStatusChanged(boolean isConnected) {

    }

    /**
     * Callback from VGTZoneDetector; it shows the given access point's zone on the red bar and
     * makes a tap on the bar open that zone.
     */
    @Override
    public void shouldUpdateZone(final VGTAp ap) {

        if (!shouldAlwaysShowRedBar) {
            viewRedAlert.setAp(null);
            viewRedAlert.setOnClickListener(null);
            return;
        }

        Log.d(TAG, "shouldUpdateZone called");
        viewRedAlert.setAp(ap);
        // The listener captures this call's ap, so a tap uses the access point from the latest
        // update.
        viewRedAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToZonePage(ap);
            }
        });
    }


    /**
     * A null access point or the zone this screen already shows does nothing; otherwise the zone
     * opens directly if its tour's files are present, or an alert asks whether to download the
     * tour.
     */
    private void navigateToZonePage(final VGTAp currentAp) {

        if (currentAp == null) {
            return;
        }

        // getCurrentZoneId returns "" here, and subclasses override it; equals is false for null,
        // so a subclass returning null never takes this early return.
        if (currentAp.getZone().getId().equals(getCurrentZoneId())) {
            return;
        }
        Log.d(TAG, "OnItemClick");
        if (VGTFileManager.Instance().isTourAvailable(currentAp.getTour())) {
            mListener.onFragmentInteraction(this, VGTFragmentEvent.SHOW_ZONE_ANYWHERE, currentAp);
        } else {
            String cancel = getActivity().getString(R.string.cancel);
            String ok = getActivity().getString(R.string.ok);

            List<String> replacement = new ArrayList<>();
            replacement.add(currentAp.getTour().getName());

            // Alert text comes from key D1003 in the current language, with the tour name as
            // replacement; only the positive (ok) button has a listener, and it sends
            // SHOW_DOWNLOAD with the tour.
            VGTStatic.showAlertWithKey(getActivity(), "D1003", getLanguage(), cancel, ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    mListener.onFragmentInteraction(VGTBaseFragment.this, VGTFragmentEvent.SHOW_DOWNLOAD, currentAp.getTour());

                }
            }, replacement);
        }
    }


    /**
     * Defaults to the API manager's global language; subclasses can override it to use a tour's
     * own language for alerts.
     */
    public String getLanguage() {
        return VGTApiManager.Instance().getLanguageKey();
    }

    @Override
    public void didOPTitleBarEventReceived(Fragment sender, OPTitleBarEventListener.OPTitleBarEvent event) {

        // Share goes to onShare, which subclasses override; every other title-bar event is handled
        // by BaseFragment.
        switch (event) {
            case Share:
                this.onShare();
                break;
            default:
                super.didOPTitleBarEventReceived(sender, event);
        }
    }

    // when the vgtlibrary support orientation, override this function, default is portrait

    public boolean supportOrientation() {
        return false;
    }

    public void onShare() {

    }

    /**
     * when back pressed, sends the back event to the listener.
     * override this function to add more functionality on this process
     */
    public void onBack() {

        // The null check covers the case where no fragment listener has been set.
        if (mListener != null) {
            mListener.onFragmentInteraction(this, VGTFragmentEvent.BASE_BACK, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public void setTitleBarEvent(OPTitleBarEventListener.OPTitleBarEvent titleBarEvent) {
        this.titleBarEvent = titleBarEvent;
    }

    /**
     * Zone shown by this screen, used by navigateToZonePage to ignore taps on the current zone.
     */
    protected String getCurrentZoneId() {
        return "";
    }


}
