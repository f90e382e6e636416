/*
 * Reacts to date-change and time-set broadcasts. When DataManager reports the device as paired,
 * the receiver clears the stored set of reminded ids and starts RemainingTimeService with the
 * prepare action, so reminder windows are checked against the new clock.
 */
package com.talbenia.opeschedulerlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbenia.DataManager;

public class TimeSetReceiver extends BroadcastReceiver {


    private static final String TAG = "TimeSetReceiver";
    private static final String DATE_CHANG = "android.intent.action.DATE_CHANGED";
    private static final String TIME_CHANG = "android.intent.action.TIME_SET";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            Log.i(TAG, "日期或者时间呗改变.");

            if (DATE_CHANG.equals(intent.getAction()) || TIME_CHANG.equals(intent.getAction())) {
                if (DataManager.getInstance().isPaired()) {


                    // This is cleared before the service starts. onCreate adopts only a non-null
                    // stored set, so a service created afterwards begins with an empty one.
                    DataManager.getInstance().setNotifiedRaIdSet(null);
                    Intent mIntent = new Intent(context, RemainingTimeService.class);
                    mIntent.setAction(RemainingTimeService.ACTION_PREPARE_LOCAL_PUSH);
                    context.startService(mIntent);
                }
            }
        }
    }

}
