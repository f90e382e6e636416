/*
 * Tracks which access point, and so which zone, the device is in, and tells a single listener when
 * that zone should change. A Wi-Fi receiver reports BSSID changes, refresh() reads the current
 * one, and processForBssidChanged matches the address against the AP list held by VGTApiManager.
 * Each result is posted through one shared Handler, and each new post first cancels the pending
 * one, so only the latest decision reaches the listener. Entry/exit access points keep the current
 * zone when the new address is in their exception list.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.talbenia.opvirtualguidetourlib.model.VGTAp;
import com.talbenia.opvirtualguidetourlib.receiver.VGTWifiReceiver;

import java.util.List;

public class VGTZoneDetector implements VGTWifiReceiver.VGTWifiListener{

    public static String TAG = "VGTZoneDetector - Tag";

    /**
     * Set by init() and read by the constructor and refresh(), so init() must run before the first
     * Instance() call.
     */
    private static Context pContext;

    protected VGTWifiReceiver mWifiReceiver;

    protected VGTZoneDetectListener mListener;

    protected VGTAp currentAp = null;

    private static VGTZoneDetector instance = null;

    /**
     * Shared by every scheduled update; at most one zone update is pending at a time, because each
     * schedule and clear() removes all queued callbacks first.
     */
    private static final Handler worker = new Handler();

    /**
     * Registers the receiver on the application context for supplicant state changes, so BSSID
     * callbacks arrive without any caller setting them up.
     */
    private VGTZoneDetector() {
        mWifiReceiver = new VGTWifiReceiver(pContext);
        mWifiReceiver.setListener(this);
        IntentFilter filter = new IntentFilter("android.net.wifi.supplicant.STATE_CHANGE");
        pContext.getApplicationContext().registerReceiver(mWifiReceiver, filter);
    }

    /**
     * Lazily creates the single instance; calling it before init() leaves pContext null for the
     * constructor.
     */
    public static VGTZoneDetector Instance() {
        if (instance == null) {
            instance = new VGTZoneDetector();
        }
        return instance;
    }

    public static void init(Context pContext) {
        VGTZoneDetector.pContext = pContext;
    }

    public void setListener(VGTZoneDetectListener listener) {
        this.mListener = listener;
    }

    /*
    * VGTWifiReceiver
    * */

    @Override
    public void onWifiConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onBssIdDidChanged(String from, String to) {
        // A 2000 ms delay debounces roaming: if the BSSID changes at t=0 and again at t=1500, the
        // first update is cancelled and only the second applies at t=3500.
        processForBssidChanged(from, to, 2000);
    }

    // Replaces any pending zone update with this one after the given delay
    private void updateZoneAfterDelay(final VGTAp ap, int miliseconds) {
        // A null token removes every callback and message on the handler, including an update
        // scheduled by an earlier BSSID change.
        worker.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                currentAp = ap;
                if (mListener != null) {
                    mListener.shouldUpdateZone(currentAp);
                }
            }
        };
        worker.postDelayed(runnable, miliseconds);
    }

    /*
    * Getter
    * */
    public VGTAp getCurrentAp() {
        return currentAp;
    }

    /**
     * Unlike scheduled updates, this notifies the listener at once, after dropping any pending
     * change.
     */
    public void clear() {
        worker.removeCallbacksAndMessages(null);
        currentAp = null;
        if (mListener != null) {
            mListener.shouldUpdateZone(currentAp);
        }
    }

    public void refresh() {
        WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
        String bssid = null;
        if (wifiManager != null) {
            WifiInfo wifi = wifiManager.getConnectionInfo();
            bssid = wifi.getBSSID();
        }

        // Even with zero delay the update is posted to the handler, so the listener runs after
        // refresh() returns, not inside it.
        processForBssidChanged(null, bssid, 0);
    }

    private void processForBssidChanged(String from, String to, int delay) {
        // Without an AP list the zone is cleared at once, with no delay.
        if (VGTApiManager.Instance().hasApList() == false) {
            currentAp = null;
            if (mListener != null) {
                mListener.shouldUpdateZone(currentAp);
            }
            return;
        }
        List<VGTAp> apList = VGTApiManager.Instance().getApList();
        String macAddr = VGTStatic.turnBssidToApMac(to);

        VGTAp targetAp = null;
        // The list is scanned only when macAddr differs from this literal; otherwise targetAp
        // stays null and the fallback below decides.
        if (!macAddr.equals("00:00:00:00:00:00")) {
            for (VGTAp ap: apList) {
                for (String mac: ap.getMacAddresses()) {
                    if (mac.equalsIgnoreCase(macAddr)) {
                        targetAp = ap;
                        break;
                    }
                }
                if (targetAp != null) {
                    break;
                }
            }
        }

        // A match always schedules a zone change, even when targetAp is already the current AP.
        if (targetAp != null) {
            updateZoneAfterDelay(targetAp, delay);
        }
        else {
            // With no match, the zone changes only if the current AP is an entry or exit point;
            // otherwise nothing is scheduled and the current zone stays.
            if (currentAp != null) {
                if (currentAp.isEntryOrExit()) {
                    boolean isException = false;
                    // Addresses listed as exceptions for the current entry/exit AP keep the
                    // visitor in its zone instead of leaving it.
                    for (String mac : currentAp.getExceptionalMacAddresses()) {
                        if (mac.equalsIgnoreCase(macAddr)) {
                            isException = true;
                            break;
                        }
                    }
                    if (isException == false) {
                        updateZoneAfterDelay(null, delay);
                    } else {
                        // Re-posting the current AP keeps the zone but still cancels any pending
                        // change and notifies the listener again.
                        updateZoneAfterDelay(currentAp, delay);
                    }
                }
            }
        }
    }

    public interface VGTZoneDetectListener {
        void shouldUpdateZone(VGTAp ap);
    }

}
