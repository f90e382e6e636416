package com.dratatix.browser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.dratatix.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that the portal server answers. Each check runs on its own thread and hands its result to
 * the caller's handler as message 104 {LinkCallback, Boolean}. Once started, and while the activity
 * is started, it checks again every little while and tells the activity when the link is lost (112)
 * or back (111).
 */
public class AccessServerChecker {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_NO_NETWORK = 1;
    public static final int STATE_SERVER_ERROR = 2;
    public static final int STATE_LINKED = 3;
    public static final int STATE_SERVER_UNREACHABLE = 4;
    private static final int CHECK_INTERVAL = 10000;
    private static final int TIMEOUT = 3000;

    public interface LinkCallback {
        void onResult(boolean isLinked);
    }

    private final HomeActivity activity;
    private final String url;
    private final Handler handler;
    private InitManager initManager;
    private volatile int state = STATE_UNKNOWN;
    private volatile boolean checking;
    private volatile boolean started;

    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            if (!checking || !started) {
                return;
            }
            if (initManager != null && !initManager.isFinished()) {
                scheduleWatch();
                return;
            }
            final boolean wasLinked = state == STATE_LINKED;
            checkLink(handler, new LinkCallback() {
                @Override
                public void onResult(boolean isLinked) {
                    if (wasLinked && !isLinked) {
                        handler.sendEmptyMessage(112);
                    } else if (!wasLinked && isLinked) {
                        handler.sendEmptyMessage(111);
                    }
                    handler.removeCallbacks(watch);
                    handler.postDelayed(watch, CHECK_INTERVAL);
                }
            }, true);
        }
    };

    public AccessServerChecker(HomeActivity activity, String url, Handler handler) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    public void setInitManager(InitManager initManager) {
        this.initManager = initManager;
        initManager.setHandler(handler);
    }

    public int getState() {
        return state;
    }

    public void reset() {
        state = STATE_UNKNOWN;
    }

    /** Starts watching the link (the init has reached its network step). */
    public void startCheck() {
        checking = true;
        scheduleWatch();
    }

    public void onStart() {
        started = true;
        scheduleWatch();
    }

    public void onStop() {
        started = false;
        handler.removeCallbacks(watch);
    }

    private void scheduleWatch() {
        handler.removeCallbacks(watch);
        if (checking && started) {
            handler.postDelayed(watch, CHECK_INTERVAL);
        }
    }

    /**
     * Hands whether the server answers to the callback, through the handler. With force, or when
     * nothing is known yet, the server is asked now; else the last answer is given.
     */
    public void checkLink(final Handler resultHandler, final LinkCallback callback, boolean force) {
        if (!force && state != STATE_UNKNOWN) {
            resultHandler.obtainMessage(104, new Object[]{callback, state == STATE_LINKED}).sendToTarget();
            return;
        }
        new Thread("AccessServerChecker") {
            @Override
            public void run() {
                state = probe();
                Logger.info("[AccessServerChecker.checkLink] url:" + url + ", state:" + state);
                resultHandler.obtainMessage(104, new Object[]{callback, state == STATE_LINKED}).sendToTarget();
            }
        }.start();
    }

    private int probe() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NO_NETWORK;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            return code < 400 ? STATE_LINKED : STATE_SERVER_ERROR;
        } catch (IOException e) {
            Logger.info("[AccessServerChecker.probe] " + e);
            return STATE_SERVER_UNREACHABLE;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
