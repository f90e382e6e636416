/*
 * Watches Wi-Fi supplicant state changes and tells one listener when the access point's BSSID
 * changes and whether the active network is a connected Wi-Fi link. The receiver keeps the last
 * BSSID and MAC between broadcasts, so change detection needs one instance to stay registered.
 * setListener must be called before the first broadcast, because the callbacks are made without a
 * null check. A nested service separately logs the SSID and MAC five seconds after each start and
 * then stops itself.
 */
package com.talbenia.opvirtualguidetourlib.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class VGTWifiReceiver extends BroadcastReceiver {
    private static final String TAG = VGTWifiReceiver.class.getSimpleName();


    private VGTWifiListener listener;
    /**
     * This context is kept from construction and used for the WifiManager lookup; the
     * ConnectivityManager lookup in onReceive uses the broadcast's own context parameter instead.
     */
    private Context context;
    /**
     * Both start as empty strings, so the first broadcast with a non-null BSSID reports a change
     * with an empty old value.
     */
    private String lastMac = "";
    private String lastBssId = "";

    public VGTWifiReceiver(Context context){
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())){
            Log.d(TAG, "VGTWifiReceiver - onReceive");
            WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) return;

            /* read the BSSID and MAC of the current connection */
            String bssId =  wm.getConnectionInfo().getBSSID();
            String mac =  wm.getConnectionInfo().getMacAddress();

            String logText = "";
            logText += "old bassId = " + lastBssId;
            logText += " old mac = " + lastMac;
            logText += ", new bssid = " + bssId;
            logText += " new mac = " + mac;
            Log.d(TAG, logText);

            // Trace: last "a" and new "a" gives no call; last "a" and new null calls with null as
            // the new id; last null and new "b" calls; null to null gives no call.
            if(lastBssId != null && !lastBssId.equals(bssId)){
                listener.onBssIdDidChanged(lastBssId, bssId);
            }else if(lastBssId == null && bssId!=null){
                listener.onBssIdDidChanged(lastBssId, bssId);
            }

            // The BSSID is stored after the callback, so the next broadcast compares against this
            // one.
            lastBssId = bssId;
            lastMac = mac;

            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            // True only when an active network exists, is connected and is of Wi-Fi type; mobile
            // data counts as false.
            boolean isConnectedToWifi = mWifi != null && mWifi.isConnected() && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
            // This fires on every supplicant broadcast, even when the result has not changed.
            listener.onWifiConnectionChanged(isConnectedToWifi);
        }

    }

    public void setListener(VGTWifiListener listener){
        this.listener = listener;
    }

    public interface VGTWifiListener{
        void onWifiConnectionChanged(boolean isConnected);
        void onBssIdDidChanged(String oldBssId, String newBssId);
    }

    /**
     * Returns true only when the current BSSID equals the literal below; missing connection info
     * gives false.
     */
    private boolean checkConnectedToDesiredWifi(){
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = manager.getConnectionInfo();
        if(connectionInfo != null){
            String connectedDevice = connectionInfo.getBSSID();
            /* Checks if the wifi router is the desired device */
            if("router mac address".equals(connectedDevice)){
                return true;
            }
        }
        return false;
    }

    /**
     * The class is static so the system can create it without an outer receiver instance.
     */
    public static class WifiActiveService extends Service {
        private static final String TAG = VGTWifiReceiver.class.getSimpleName() + "$" + WifiActiveService.class.getSimpleName();

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            final WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            // new Handler() binds to the calling thread's looper, which is the main thread for
            // onStartCommand, so the read runs there 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String mac = connectionInfo.getMacAddress();
                    String ssid = connectionInfo.getSSID();
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, "The SSID & MAC are " + ssid + " " + mac);
                        }

                    onWifiStatusChanged(ssid, mac);
                    // stopSelf() without a start id stops the service after this read, even if
                    // later starts are still waiting on theirs.
                    stopSelf();
                }
            }, 5000);
            // START_NOT_STICKY means the system does not restart the service if it is killed
            // before the delayed read.
            return START_NOT_STICKY;
        }

        private void onWifiStatusChanged(String ssid, String mac) {
            Log.d(TAG, "onWifiStatusChanged ssid = " + ssid + ", mac = " + mac);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means the service can only be started, never bound.
            return null;
        }
    }

}
