/*
 * Holds one download's source, destination, retry policy and listener; the setters return this so
 * they chain. VGTThinDownloadHandler assigns the id through the package-private setter when the
 * request is queued. The cancelled flag is volatile because cancel() may run on any thread while a
 * worker thread polls it between reads.
 */
package com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler;

import android.net.Uri;

/**
 * One file to fetch: where from, where to (a plain file path) and whom to tell.
 */
public class VGTDownloadRequest {

    private int downloadId;
    private final Uri uri;
    private Uri destinationURI;
    /**
     * Each request gets its own policy, because retry() changes its timeout and count as attempts
     * fail.
     */
    private VGTDefaultRetryPolicy retryPolicy = new VGTDefaultRetryPolicy();
    private VGTDownloadStatusListener downloadListener;
    private volatile boolean cancelled;

    public VGTDownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException();
        }
        String scheme = uri.getScheme();
        // Compared case-sensitively against the scheme as written, so only lower-case http and
        // https pass.
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public VGTDownloadRequest setRetryPolicy(VGTDefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public VGTDownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public VGTDownloadRequest setDownloadListener(VGTDownloadStatusListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationURI;
    }

    public VGTDefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public VGTDownloadStatusListener getDownloadListener() {
        return downloadListener;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
