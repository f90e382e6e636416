/*
 * Reports headset availability to one registered handler: wired plug events use the intent's
 * "state" extra, and any other action is treated as a Bluetooth event, judged by the ACL action
 * and by whether A2DP audio is on. Nothing is reported until setListener supplies a handler.
 */
package com.talbenia.opvirtualguidetourlib.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class VGTHeadsetReceiver extends BroadcastReceiver {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    protected VGTHeadsetStatusHandler listener;
    private static final String TAG = "TAG - VGTHeadsetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing extra yields -1, which falls to the default branch and notifies nothing.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    Log.d(TAG, "Headset is unplugged");
                    if (listener != null) {
                        listener.onHeadsetStatusChanged(false);
                    }
                    break;
                case 1:
                    Log.d(TAG, "Headset is plugged");
                    if (listener != null) {
                        listener.onHeadsetStatusChanged(true);
                    }
                    break;
                default:
                    Log.d(TAG, "I have no idea what the headset state is");
            }

        } else {
            // Every action the receiver gets other than a wired plug lands in this branch.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (listener == null) {
                return;
            }

            // Trace: ACL_CONNECTED with A2DP on reports true; ACL_CONNECTED with A2DP off reports
            // false; ACL_DISCONNECTED reports false whatever A2DP says; any other action reports
            // false when A2DP is off and nothing when it is on.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction()) && audioManager.isBluetoothA2dpOn()) {
                listener.onHeadsetStatusChanged(true);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()) || !audioManager.isBluetoothA2dpOn()) {
                listener.onHeadsetStatusChanged(false);
            }

        }



    }

    public VGTHeadsetStatusHandler getListener() {
        return listener;
    }

    public void setListener(VGTHeadsetStatusHandler listener) {
        this.listener = listener;
    }

    /**
     * status is true when a headset is judged available and false when it is judged gone.
     */
    public interface VGTHeadsetStatusHandler {
        public void onHeadsetStatusChanged(boolean status);
    }
}
