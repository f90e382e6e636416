/*
 * Runs downloads on a pool of three threads: add() numbers a request and hands execute() to the
 * pool, and execute() repeats fetch() until success, cancellation, a non-200 reply or spent
 * retries. Each outcome is posted to the listener through a Handler on the main looper. The
 * requests list, guarded by its own monitor, holds every request not yet finished, so cancelAll()
 * can flag them; finish() removes a request before its result is posted.
 */
package com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small download queue: each request is an HTTP GET written to its destination through a
 * temporary file, repeated as its retry policy allows. Listeners are called on the main thread;
 * a cancelled request reports ERROR_DOWNLOAD_CANCELLED.
 */
public class VGTThinDownloadHandler {

    private static final String TAG = "VGTThinDownloadHandler";

    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;

    private static final int BUFFER_SIZE = 4096;

    /**
     * At most three downloads run at once; later ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<VGTDownloadRequest> requests = new ArrayList<>();
    /**
     * Only changed inside the requests lock, so ids are unique even when add() is called from
     * several threads.
     */
    private int lastId = 0;

    public int add(final VGTDownloadRequest request) {
        final int id;
        synchronized (requests) {
            // Pre-increment makes the first id 1; the id is set before the task is handed to the
            // pool, so the worker and the listener see it.
            id = ++lastId;
            request.setDownloadId(id);
            requests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
        return id;
    }

    public void cancelAll() {
        synchronized (requests) {
            // Only sets the flags; each worker notices at its next loop check or buffer read and
            // reports the failure itself, and requests still waiting in the queue report it once
            // they start.
            for (VGTDownloadRequest request : requests) {
                request.cancel();
            }
        }
    }

    private void execute(VGTDownloadRequest request) {
        // Each pass is one attempt. With the default policy (5000 ms, one retry, factor 1) the
        // first attempt waits 5000 ms; on an I/O failure retry() raises the count to 1 and the
        // timeout to 10000 ms and allows a second try; a second failure makes the count 2 and ends
        // the loop.
        while (true) {
            if (request.isCancelled()) {
                fail(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
                return;
            }
            try {
                fetch(request);
                // finish() runs before complete() posts, so the request has left the list by the
                // time the listener hears of it.
                finish(request);
                complete(request);
                return;
            } catch (CancelledException e) {
                fail(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
                return;
            } catch (HttpCodeException e) {
                fail(request, ERROR_UNHANDLED_HTTP_CODE, e.getMessage());
                return;
            } catch (IOException e) {
                Log.d(TAG, request.getUri() + ": " + e);
                if (!request.getRetryPolicy().retry()) {
                    fail(request, ERROR_HTTP_DATA_ERROR, e.toString());
                    return;
                }
            }
        }
    }

    private void fetch(final VGTDownloadRequest request) throws IOException {
        // The destination must be set before add(); its path is used as a plain file path, and the
        // data first lands in a sibling file with ".tmp" appended.
        File destination = new File(request.getDestinationURI().getPath());
        File temp = new File(destination.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        connection.setInstanceFollowRedirects(true);
        // Both timeouts take the policy's current value, which grows after each failed attempt.
        connection.setConnectTimeout(request.getRetryPolicy().getCurrentTimeout());
        connection.setReadTimeout(request.getRetryPolicy().getCurrentTimeout());
        try {
            int code = connection.getResponseCode();
            // Redirects are followed above, but any final status other than 200 ends the download
            // at once without a retry.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpCodeException("HTTP " + code + " for " + request.getUri());
            }
            // -1 when the server sends no length; progress is then reported as -1.
            final long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel takes effect within one buffer of at
                    // most 4096 bytes once data is flowing.
                    if (request.isCancelled()) {
                        throw new CancelledException();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Copied into a final local because the Runnable runs later on the main thread
                    // while done keeps growing.
                    final long downloaded = done;
                    post(request, new Runnable() {
                        public void run() {
                            // For example 2048 of 8192 bytes gives 2048*100/8192 = 25; the
                            // multiplication is done in long, so large files do not overflow
                            // before the division.
                            int progress = total > 0 ? (int) (downloaded * 100 / total) : -1;
                            request.getDownloadListener().onProgress(request.getDownloadId(), total, downloaded, progress);
                        }
                    });
                }
            }
            // The rename runs only after both streams are closed, so the destination never holds a
            // partial file; a failed rename is thrown as HttpCodeException and is therefore not
            // retried.
            if (!temp.renameTo(destination)) {
                throw new HttpCodeException("cannot write " + destination);
            }
        } finally {
            connection.disconnect();
            // After a successful rename the temp file no longer exists; after any failure this
            // drops the partial data.
            temp.delete();
        }
    }

    private void finish(VGTDownloadRequest request) {
        synchronized (requests) {
            requests.remove(request);
        }
    }

    private void complete(final VGTDownloadRequest request) {
        post(request, new Runnable() {
            public void run() {
                request.getDownloadListener().onDownloadComplete(request.getDownloadId());
            }
        });
    }

    /**
     * Removes the request first, so cancelAll() no longer sees it once its failure is posted.
     */
    private void fail(final VGTDownloadRequest request, final int code, final String message) {
        finish(request);
        post(request, new Runnable() {
            public void run() {
                request.getDownloadListener().onDownloadFailed(request.getDownloadId(), code, message);
            }
        });
    }

    private void post(VGTDownloadRequest request, Runnable runnable) {
        // A request without a listener still downloads; its results are simply not posted.
        if (request.getDownloadListener() != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Private subclasses let execute() tell a cancel or a final error apart from a retryable I/O
     * failure.
     */
    private static class CancelledException extends IOException {
    }

    private static class HttpCodeException extends IOException {
        HttpCodeException(String message) {
            super(message);
        }
    }
}
