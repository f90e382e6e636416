package com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler;

/**
 * What a download reports, always on the main thread.
 */
public interface VGTDownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
