/*
 * Runs the launcher's start-up once on a background thread. checkUpgrade reports each step to the
 * activity's handler and compares the server's upgrade version with the one saved through
 * PortalManager. Only for a higher version does it download the named file into the cache
 * directory. Whether checkUpgrade returns or throws an exception, the thread then starts the
 * network check, marks itself finished and calls finishInit. setHandler must come before start,
 * since every step sends through the handler.
 */
package com.dratatix.browser;

import android.os.Handler;

import com.dratatix.util.Logger;
import com.dratatix.util.PortalManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The launcher's start-up on its own thread: checks the portal server for an upgrade (109), takes
 * a newer one with its progress shown (107, 108), applies it (110), then starts the network check
 * and hands over to the activity (finishInit).
 */
public class InitManager {
    private static final String UPGRADE_INFO = "upgrade.json";
    private static final String UPGRADE_VERSION = "UPGRADE_VERSION";
    private static final int TIMEOUT = 3000;

    private final HomeActivity activity;
    private Handler handler;
    private final PortalManager portalManager;
    private volatile boolean running;
    private volatile boolean finished;

    public InitManager(HomeActivity activity) {
        this.activity = activity;
        this.portalManager = new PortalManager(activity);
    }

    /** The activity's handler, which shows each step. */
    void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Only the first call starts the thread; later calls, whether during or after the run, return
     * false.
     */
    public synchronized boolean start() {
        if (running || finished) {
            return false;
        }
        running = true;
        new Thread("InitManager") {
            @Override
            public void run() {
                try {
                    checkUpgrade();
                } catch (Exception e) {
                    Logger.error("[InitManager.checkUpgrade] " + e);
                }
                activity.startNetworkCheck();
                // finished is set before finishInit, so the activity already sees start-up as done
                // when it is told.
                finished = true;
                running = false;
                activity.finishInit();
            }
        }.start();
        return true;
    }

    private void checkUpgrade() throws Exception {
        send(109, 0);
        // Resolved beside the portal page: for a page path /portal/index.html the info is fetched
        // from /portal/upgrade.json.
        URL infoUrl = new URL(new URL(activity.getUrl()), UPGRADE_INFO);
        JSONObject info = new JSONObject(new String(read(infoUrl, false), "UTF-8"));
        int version = info.getInt("version");
        int current = portalManager.getInt(UPGRADE_VERSION, 0);
        Logger.info("[InitManager.checkUpgrade] version:" + version + ", current:" + current);
        if (version <= current) {
            return;
        }
        send(107, 0);
        byte[] data = read(new URL(infoUrl, info.getString("file")), true);
        send(110, 0);
        File file = new File(activity.getCacheDir(), info.getString("file"));
        // A file name that leads out of the cache directory, such as ../x, is refused before
        // anything is written; start logs the exception and the version stays unsaved.
        if (!file.getCanonicalPath().startsWith(activity.getCacheDir().getCanonicalPath() + File.separator)) {
            throw new SecurityException("Upgrade file outside cache directory: " + info.getString("file"));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // Saved only after the write, so a failed download or write is tried again on the next
        // start.
        portalManager.putInt(UPGRADE_VERSION, version);
    }

    private byte[] read(URL url, boolean showProgress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try (InputStream in = conn.getInputStream()) {
            int length = conn.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            int progress = -1;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                // 100L keeps the product in long so large files don't overflow int. A message goes
                // out only when the whole percent changes: with length 2048 and full 1024-byte
                // reads, 50 then 100. With no length (-1) none is sent.
                if (showProgress && length > 0 && (int) (out.size() * 100L / length) != progress) {
                    progress = (int) (out.size() * 100L / length);
                    send(108, progress);
                }
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private void send(int what, int arg1) {
        handler.obtainMessage(what, arg1, 0).sendToTarget();
    }
}
