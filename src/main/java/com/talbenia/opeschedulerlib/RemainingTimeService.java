/*
 * Started service that reminds the user shortly before reserved attraction timeslots. An
 * ACTION_PREPARE_LOCAL_PUSH start fetches the scheduled list, initServiceData turns the pending
 * entries into ReservedRa items, and isReFreshServiceData swaps them in only when they differ from
 * the current list. Meanwhile a Timer posts to the handler every 20 seconds. handleMessage
 * measures each item's remaining time, shows a notification while the item is inside the
 * one-minute window before the lead time and not yet in the notified set, and cancels it once the
 * start has passed. The service stops itself when the list is empty or every item has dropped
 * below the lead time.
 */
package com.talbenia.opeschedulerlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talbenia.DataManager;
import com.talbenia.opeschedulerlib.domain.ErrorEntity;
import com.talbenia.opeschedulerlib.domain.LocalReminderPopUpMinutes;
import com.talbenia.opeschedulerlib.domain.ReservedRa;
import com.talbenia.opeschedulerlib.domain.ScheduledRAListResponse;
import com.talbenia.opeschedulerlib.network.ApiCallBackListener;
import com.talbenia.opeschedulerlib.network.ApiImpl;
import com.talbenia.opeschedulerlib.utils.CommonUtils;
import com.talbenia.opeschedulerlib.utils.TimeCalculator;
import com.talbenia.opsharedlib.util.DeviceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RemainingTimeService extends Service {
    private static final String TAG = "RemainingTimeService";
    /**
     * Raw list from the last successful fetch; initServiceData reads it right after it is set.
     */
    private List<ScheduledRAListResponse.ScheduledRA> mScheduledRA;
    /**
     * The list the poll works on. It is null until the first fetch succeeds, and while it is null
     * each poll does nothing.
     */
    private ArrayList<ReservedRa> mServiceReservedRas;
    /**
     * Candidate list rebuilt by each initServiceData call. isReFreshServiceData adopts it only
     * when it differs from mServiceReservedRas.
     */
    private ArrayList<ReservedRa> serviceReservedRas;
    private static TimerTask myTimerTask;
    private ApiImpl mApiImpl;
    private NotificationManager notificationManager;

    /**
     * Reminder lead time in minutes. It stays 0 until the network answer arrives, becomes 30 when
     * that request fails, and can be overridden by an ACTION_CHANG_LOCAL_PUSH_TIME start.
     */
    public int mLocalReminderPopUpMinutes;
    private Timer timer;

    /**
     * Ids already reminded. onCreate replaces this set with the one DataManager returns, and each
     * change is handed back to DataManager, so a recreated service does not remind the same id
     * twice.
     */
    private Set<String> mNotifiedAttractionIds = new HashSet<>();
    /**
     * Ids in the current list whose remaining time has dropped below the lead time. When its size
     * reaches the list size the service stops, and it is cleared whenever a different list is
     * adopted.
     */
    private Set<String> mUselessAttractionIds = new HashSet<>();
    /**
     * Incremented for every notification and used as the PendingIntent request code. Extras are
     * not part of Intent matching, so this gives each notification its own PendingIntent.
     */
    int notificationID = 0;
    public static final String ACTION_PREPARE_LOCAL_PUSH = "prepareLocalPush";
    public static final String ACTION_CANCLE_NOTIFICATION = "cancleNotification";
    public static final String ACTION_CHANG_LOCAL_PUSH_TIME = "changLocakPushTime";
    @Override
    public void onCreate() {
        Log.i(TAG, "计时服务Create---------->");

        // Created first because getLocalReminderPopUpMinutes uses it straight away.
        mApiImpl = new ApiImpl(getApplicationContext());
        try {
            getLocalReminderPopUpMinutes();
        } catch (Exception e) {
            return;
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // NotifiedAttractionIds去重
        Set<String> notifiedAttractionIdSet = DataManager.getInstance().getNotifiedRaIdSet();
        if (notifiedAttractionIdSet != null) {
            mNotifiedAttractionIds = notifiedAttractionIdSet;
            Log.i(TAG, "本地读取NotifiedAttractionIds---------->" + mNotifiedAttractionIds);
        }
        timer = new Timer();
        // The task runs on the Timer's own thread and only posts message 1. The list and id sets
        // are therefore examined in handleMessage, on the thread whose looper the handler was
        // built with. The first run comes after 500 ms, then one every 20,000 ms.
        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(myTimerTask, 500, 20 * 1000);
        super.onCreate();
    }

    /**
     * 从网络获取提醒时间
     */
    private void getLocalReminderPopUpMinutes() {
        Log.i(TAG, "获取网络提醒时间:---------->");
        DeviceUtils.setContext(this);
        DataManager.getInstance().setContext(this);
        mApiImpl.getLocalReminderPopUpMinutes(new ApiCallBackListener<LocalReminderPopUpMinutes>() {
            @Override
            public void onSuccess(LocalReminderPopUpMinutes successObject) {
                // The server sends the minutes as a string; a value such as "15" gives a 15-minute
                // lead time.
                mLocalReminderPopUpMinutes = Integer.parseInt(successObject.getPop_up_minutes());
                Log.i(TAG, "获取网络提醒时间:---------->" + mLocalReminderPopUpMinutes);
            }

            @Override
            public void onFailure(String error, ErrorEntity errorEntity) {

                // Fallback lead time used when the request fails.
                mLocalReminderPopUpMinutes = 30;
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "计时服务onStartCommand---------->");

        // 准备本地推送的获取表
        if (intent != null && intent.getAction() != null) {
            // Fetching a fresh list is the only way items enter the poll; until this action
            // succeeds, the timer keeps running on a null list.
            if (ACTION_PREPARE_LOCAL_PUSH.equals(intent.getAction())) {
                retrieveDevicePickedRATimeslot();
            } else if (ACTION_CANCLE_NOTIFICATION.equals(intent.getAction())) {
                // 接受到取消通知的命令

                Log.i(TAG, "\n接受取消的noti---------->" + intent.getStringExtra("cancleRaId"));
                cancleRANotification(intent.getStringExtra("cancleRaId"));
            } else if (ACTION_CHANG_LOCAL_PUSH_TIME.equals(intent.getAction())) {
                // 修改本地推送提前的时间
                mLocalReminderPopUpMinutes = intent.getIntExtra("localPushTime", mLocalReminderPopUpMinutes);

            }
        }
        // Returns the platform default, which asks the system to recreate the service after it is
        // killed. Such a restart can deliver a null intent, hence the null checks above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消该项目的通知
     *
     * @param raId
     */
    private void cancleRANotification(String raId) {
        // The raId tag with id 0 matches the pair used in showNotification, so only that item's
        // notification is removed.
        notificationManager.cancel(raId, 0);
        // Removing the id lowers the count compared with the list size; when called from
        // handleMessage, the id is added back right after this call.
        mUselessAttractionIds.remove(raId);
        Log.i(TAG, "取消noti, raid---------->" + raId + ",mUselessAttractionIds" + mUselessAttractionIds);
    }

    /*
     * handler轮询通知列表
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 每20秒轮询一次:获取的是mServiceReservedRas
                    Log.i("RemainingTimeServices", "轮询mLocalReminderPopUpMinutes:---------->"
                            + mLocalReminderPopUpMinutes + ",mNotifiedAttractionIds"
                            + String.valueOf(mNotifiedAttractionIds) + this.toString());
                    // A null list means no fetch has succeeded yet; an empty list means no pending
                    // items, so the service stops.
                    if (mServiceReservedRas != null) {
                        if (mServiceReservedRas.size() == 0) {
                            stopSelf();
                            return;
                        } else {
                            for (int i = 0; i < mServiceReservedRas.size(); i++) {
                                long reminder = 0;
                                ReservedRa ra = mServiceReservedRas.get(i);
                                try {
                                    // If the start time cannot be parsed, reminder stays 0. For a
                                    // positive lead time that is under the threshold but outside
                                    // the window, so the item only joins the useless set.
                                    reminder = TimeCalculator.getRemainingTime(ra.getReservedStartTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Example with a 30-minute lead time: the item is notified when
                                // 1,740,000 < reminder < 1,800,000 ms. About three 20-second polls
                                // fall into this one-minute window, and the notified set keeps the
                                // later ones from repeating the reminder.
                                if (reminder < mLocalReminderPopUpMinutes * 60 * 1000) {
                                    if (!mNotifiedAttractionIds.contains(ra.getRaId())
                                            && reminder > (mLocalReminderPopUpMinutes - 1) * 60 * 1000) {
                                        Log.i(TAG, "发送noti前:mNotifiedAttractionIds:---------->"
                                                + String.valueOf(mNotifiedAttractionIds));
                                        // RA推送
                                        showNotification(ra);
                                        // Recorded right after showing and handed to DataManager,
                                        // so neither later polls nor a recreated service show it
                                        // again.
                                        mNotifiedAttractionIds.add(ra.getRaId());
                                        Log.i(TAG, "发送noti后:mNotifiedAttractionIds:---------->"
                                                + String.valueOf(mNotifiedAttractionIds));
                                        DataManager.getInstance().setNotifiedRaIdSet(mNotifiedAttractionIds);
                                    } else if (reminder < 0) {
                                        // 取消通知
                                        cancleRANotification(mServiceReservedRas.get(i).getRaId());
                                    }
                                    // Every item under the threshold counts toward stopping,
                                    // whether or not it was notified or cancelled on this poll.
                                    mUselessAttractionIds.add(ra.getRaId());
                                    Log.i(TAG, "mUselessAttractionIds:---------->" + String.valueOf(mUselessAttractionIds));
                                } else if (mLocalReminderPopUpMinutes > 0
                                        && mNotifiedAttractionIds.remove(ra.getRaId())) {
                                    // Outside the window again, so a later occasion with this id
                                    // can be reminded.
                                    DataManager.getInstance().setNotifiedRaIdSet(mNotifiedAttractionIds);
                                }
                            }
                        }
                        // 如果已取消的服务和所有的服务相等，stopSelf
                        if (mUselessAttractionIds.size() == mServiceReservedRas.size()) {
                            // Compares counts, not ids. The useless set is cleared whenever the
                            // list is replaced, so only ids of the current list count.
                            stopSelf();
                        }
                    }
                    break;
            }
        }
    };


    private void retrieveDevicePickedRATimeslot() {

        // Each successful answer goes through initServiceData, which may replace the polled list.
        mApiImpl.retrieveDevicePickedRATimeslot(new ApiCallBackListener<ScheduledRAListResponse>() {
            @Override
            public void onSuccess(ScheduledRAListResponse successObject) {
                mScheduledRA = successObject.getScheduled_ra_list();
                Log.i(TAG, "获取网络R&A---------->" + mScheduledRA.toString());
                initServiceData();
            }

            @Override
            public void onFailure(String error, ErrorEntity errorEntity) {
                // A failure stops the service only if no list was ever loaded; an existing list
                // keeps being polled.
                if (errorEntity == null || mServiceReservedRas == null) {
                    if (mServiceReservedRas == null) {
                        stopSelf();
                    }
                }
            }
        });
    }

    /**
     * 筛选出所有待执行的服务的信息
     */
    private void initServiceData() {
        // Entries without a pending status are dropped. If none are pending, the adopted list is
        // empty and the next poll stops the service.
        if (mScheduledRA.size() > 0) {
            serviceReservedRas = new ArrayList<>();
            for (int i = 0; i < mScheduledRA.size(); i++) {
                ScheduledRAListResponse.ScheduledRA scheduledRa = mScheduledRA.get(i);
                // Only the first timeslot of each entry is read, so a pending entry needs at least
                // one.
                if ("pending".equals(scheduledRa.getReserve_status())) {
                    String suprisePassId = "";
                    String endTime = "";

                    // Surprise-pass entries carry their pass id and end time; all others get empty
                    // strings for both.
                    if (scheduledRa.getSurprise_pass() != null && "1".equals(scheduledRa.getSurprise_pass())) {
                        suprisePassId = scheduledRa.getSurprise_pass_id();
                        endTime = scheduledRa.getSchedule_timeslot().get(0).getEndTime();
                    }
                    ReservedRa resRa = new ReservedRa(scheduledRa.getRa_id(), scheduledRa.getAttraction_name(), scheduledRa. getSchedule_timeslot() .get(0).getStartTime(), suprisePassId, endTime);
                    serviceReservedRas.add(resRa);
                }
            }
            Log.i(TAG, "转化为notification的R&A---------->" + serviceReservedRas.toString());
            isReFreshServiceData();

        } else if (mScheduledRA.size() == 0) {
            // An empty answer stops the service here, before any poll sees it.
            stopSelf();
        }
    }

    /**
     * 是否刷新服务列表的信息，
     */
    private void isReFreshServiceData() {
        // An equal list keeps the current one and its useless set, so items already past the
        // threshold keep counting. A differing list replaces it and resets the useless count,
        // while the notified set is kept.
        if (mServiceReservedRas != null && istwoListsSame(mServiceReservedRas, serviceReservedRas)) {
            return;
        } else {
            // 前后两次信息有变化
            mServiceReservedRas = serviceReservedRas;
            mUselessAttractionIds.clear();

            Log.i(TAG, "是否刷新mServiceReservedRas---------->" + mServiceReservedRas);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    private void showNotification(ReservedRa reservedRa) {

        Log.i(TAG, "发送notification,项目名字:---------->" + reservedRa.getRaName() + ",时间:"
                + reservedRa.getReservedStartTime());

        // data
        Bundle intentData = new Bundle();
        intentData.putString(RemainingTimeService.NOTIFICATION_ACTION_KEY, NOTIFICATION_ESCHEDULER_LOCAL_PUSH_DETAIL);
        intentData.putString(RemainingTimeService.NOTIFICATION_ACTION_ID, reservedRa.getRaId());

        intentData.putString(ConstantDefinition.DETAILFRAGMENT_PARAMS_PICKEDSTARTTIME, reservedRa.getReservedStartTime());
        intentData.putString(ConstantDefinition.DETAILFRAGMENT_PARAMS_PICKED_SURPRISE_PASS_ID, reservedRa.getSurprisePassId());
        intentData.putString(ConstantDefinition.DETAILFRAGMENT_PARAMS_PICKEDENDTIME, reservedRa.getReservedEndTime());

        Intent pushMessage = new Intent();
        // Explicit package and class name of the app's start activity.
        pushMessage.setClassName("com.talbenia.mobileapp", "com.talbenia.masterapp.activity.MainActivity");
        pushMessage.putExtra(INTENT_MESSAGE_TYPE, INTENT_MSG_TYPE_BAIDU);
        pushMessage.putExtra(INTENT_BUNDLE_NAME, intentData);
        // FLAG_ONE_SHOT lets the PendingIntent fire once; FLAG_IMMUTABLE keeps a sender from
        // filling in its extras.
        PendingIntent pi = PendingIntent.getActivity(this, ++notificationID, pushMessage,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel is created before every notification. Creating a
            // channel that already exists leaves the user's settings for it in place, and its id
            // TAG must match the builder's channel id below.
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.ES_escheduler), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, TAG)
                        .setSmallIcon(R.drawable.ic_launch)
                        .setContentTitle(getString(R.string.app_name))
                        .setLargeIcon(CommonUtils.getBitmapById(this, R.drawable.ic_launch, 200, 200))
                        .setAutoCancel(true)
                        .setContentText(getResources().getString(R.string.ES_local_noti_my_schedule_message,
                                reservedRa.getRaName(),
                                reservedRa.getReservedStartTime()))
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pi);

        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        // The raId tag with id 0 gives each item a single notification slot. A repeat replaces the
        // earlier notification, and cancleRANotification can remove it.
        notificationManager.notify(reservedRa.getRaId(), 0, mBuilder.build());
    }

    /**
     * 判断两个列表内的值是不是一致的
     */
    private boolean istwoListsSame(List<ReservedRa> list1, List<ReservedRa> list2) {
        // Order matters: the same items in another order count as different, which makes
        // isReFreshServiceData replace the list.
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i)))
                return false;
        }
        return true;
    }


    /**
     * Keys and values that showNotification puts into the notification intent; whatever reads that
     * intent must use the same names.
     */
    public static final String NOTIFICATION_ACTION_KEY = "actionkey";
    public static final String NOTIFICATION_ACTION_ID = "actionid";
    public static final String NOTIFICATION_ESCHEDULER_LOCAL_PUSH_DETAIL = "eschedulerlocalpushdetail";
    public static final String INTENT_MESSAGE_TYPE = "msgType";
    public static final int INTENT_MSG_TYPE_BAIDU = 101;
    public static final String INTENT_BUNDLE_NAME = "bundle";

    @Override
    public void onDestroy() {
        // Stops the 20-second polling; without this the timer thread would keep posting to the
        // handler after the service is destroyed.
        timer.cancel();
        Log.i("RemainingTimeService", "计时服务Destroy---------->");
        super.onDestroy();
    }

}
