/*
 * Downloads the images of a tour package into a folder tree with one folder per tour, zone and
 * POI, and reports progress to a completion object supplied by the caller. download() first adds
 * up the expected byte size and counts the images that have a URL, then resets the shared progress
 * object with those totals. It then checks its preconditions, wipes and recreates the package
 * folders, and hands one request per image to the thin download handler. Each request's listener
 * updates the same progress object and fires the completion callback once the completed count
 * reaches the total. init(Context) must run before the first Instance() call, because the
 * constructor uses the stored context to build the Volley queue.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.model.VGTAlertMessage;
import com.talbenia.opvirtualguidetourlib.model.VGTImage;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiImage;
import com.talbenia.opvirtualguidetourlib.model.VGTTourPackage;
import com.talbenia.opvirtualguidetourlib.model.VGTZoneDetails;
import com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler.VGTDefaultRetryPolicy;
import com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler.VGTDownloadRequest;
import com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler.VGTDownloadStatusListener;
import com.talbenia.opvirtualguidetourlib.vgtthindownloadhandler.VGTThinDownloadHandler;

import java.io.File;
import java.io.IOException;

public class VGTDownloadManager {

    public static String TAG = "VGTDownloadManager - Tag";
    /**
     * Single instance handed out by Instance(), so the progress object and request counter below
     * are shared by every download started through it.
     */
    private static VGTDownloadManager pInstance;
    private static Context pContext;
    /**
     * Number of requests handed to the download handler by the current download() call; zero after
     * queueing means nothing was fetched.
     */
    private int dlCounter = 0;
    private RequestQueue pQueue;
    /**
     * One progress object serves every download and is reset at the start of each; the listeners
     * of all queued requests update it.
     */
    private VGTDownloadProgressData pCurrentData;
    private VGTThinDownloadHandler pDLHandler;

    private VGTDownloadManager() {
        pQueue = Volley.newRequestQueue(pContext);
        pCurrentData = new VGTDownloadProgressData(0, 0);

        pDLHandler = new VGTThinDownloadHandler();
    }
    /**
     * The first call builds the instance, which reads pContext, so init must already have been
     * called.
     */
    public static VGTDownloadManager Instance() {
        if (pInstance == null) {
            pInstance = new VGTDownloadManager();
        }
        return pInstance;
    }
    public static void init(Context pContext) {
        VGTDownloadManager.pContext = pContext;
    }

    /**
     * Fails through downlaodPackageFail for a null package, an unavailable download manager, or a
     * package folder outside the library root. Otherwise progress and completion come from request
     * listeners, or downloadPackageProcessCompleted is called at once when no request was queued.
     */
    public void download(VGTTourPackage package_, final DownloadPackageCompletion completion) {
        if (package_ == null) {
            VGTAlertMessage pVGTAlertMessage = new VGTAlertMessage(null);
            pVGTAlertMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), pContext.getString(R.string.vgt_dl_fragment_failed_no_resourses));
            completion.downlaodPackageFail(pVGTAlertMessage);
            return;
        }
        // Only images with a URL are counted, which matches addImageRequestToQueue skipping
        // URL-less images without touching the count, while sizes are summed for every image. For
        // example, a 300-byte zone image with a URL plus a 200-byte thumbnail without one gives
        // total 500 and count 1.
        long total = 0;
        int count = 0;
        for (VGTZoneDetails zone: package_.getZones()) {
            total += zone.getImage().getFileSize();
            if (zone.getImage().getUrl() != null) {
                count++;
            }
            for (VGTPoi poi: zone.getPois()) {
                total += poi.getThumbnail().getFileSize();
                if (poi.getThumbnail().getUrl() != null) {
                    count++;
                }
                for (VGTPoiImage image: poi.getImages()) {
                    total += image.getFileSize();
                    if (image.getUrl() != null) {
                        count++;
                    }
                }
            }
        }
        Log.d(TAG, "Total file size = " + total + ", count = " + count);
        // Totals are set before any request is queued, so listener callbacks compare against this
        // download's counts.
        pCurrentData.reset(total, count);

        VGTStatic.getInternalFreeStorage();
        //check download manager availability, if not -> leave with failure message
        if (!VGTStatic.isDownloadManagerAvailable(pContext)) {
            VGTAlertMessage pVGTAlertMessage = new VGTAlertMessage(null);

            pVGTAlertMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), pContext.getString(R.string.vgt_dl_fragment_failed_version_not_valid));
            pVGTAlertMessage.getTitles().put(VGTApiManager.Instance().getLanguageKey(), pContext.getString(R.string.vgt_dl_fragment_failed_version_not_valid));
            completion.downlaodPackageFail(pVGTAlertMessage);
            return;
        }


        // Stops when the package folder does not resolve inside the library root, because the next
        // step deletes that folder recursively.
        if (!isWithin(new File(VGTFileManager.getVGTFileDir()), new File(VGTFileManager.getVGTFileDir(package_)))) {
            VGTAlertMessage pVGTAlertMessage = new VGTAlertMessage(null);
            pVGTAlertMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), pContext.getString(R.string.vgt_dl_fragment_failed_no_resourses));
            completion.downlaodPackageFail(pVGTAlertMessage);
            return;
        }

        //delete previous download files
        VGTStatic.deleteRecursive(new File(VGTFileManager.getVGTFileDir(package_)));

        //create new folders
        new File(VGTFileManager.getVGTFileDir(package_)).mkdir();

        // mkdir creates only one level, so the package folder is made first, then each zone folder
        // before its POI folders.
        for (VGTZoneDetails zone: package_.getZones()) {
            new File(VGTFileManager.getVGTFileDir(zone)).mkdir();
            for (VGTPoi poi: zone.getPois()) {
                new File(VGTFileManager.getVGTFileDir(poi)).mkdir();
            }
        }

        //add to async queue
        dlCounter = 0;

        // Requests are queued in the same zone, thumbnail, images walk that was used to compute
        // the totals.
        for (final VGTZoneDetails zone: package_.getZones()) {
            addImageRequestToQueue(zone.getImage(), VGTFileManager.getVGTFileDir(zone), completion);
            for (final VGTPoi poi: zone.getPois()) {
                addImageRequestToQueue(poi.getThumbnail(), VGTFileManager.getVGTFileDir(poi), completion);
                for (VGTPoiImage image: poi.getImages()) {
                    addImageRequestToQueue(image, VGTFileManager.getVGTFileDir(poi), completion);
                }
            }
        }

        // When every image lacked a URL or was rejected, no listener will ever fire, so completion
        // is reported here directly.
        if (dlCounter <= 0) {
            completion.downloadPackageProcessCompleted(pCurrentData);
        }
    }

    /**
     * Queues one image download to path/name. If the URL fails to parse or the destination falls
     * outside the library root, the expected count drops by one, so the queued images can still
     * bring isAllCompleted to true.
     */
    private void addImageRequestToQueue(final VGTImage image, String path, final DownloadPackageCompletion handler) {
        if (image.getUrl() == null) {
            return;
        }
        Uri downloadUri;
        try {
            downloadUri = Uri.parse(image.getUrl());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            pCurrentData.pTotalCount--;
            return;
        }
        File destinationDir = new File(path);
        File destinationFile = new File(path + "/" + image.getName());
        // Rejects a name that escapes the folder, such as one containing "../", and an empty name
        // that resolves to the folder itself.
        if (!isWithin(new File(VGTFileManager.getVGTFileDir()), destinationDir)
                || !isWithin(destinationDir, destinationFile)
                || destinationFile.getAbsoluteFile().equals(destinationDir.getAbsoluteFile())) {
            Log.d(TAG, "invalid destination: " + image.getName());
            pCurrentData.pTotalCount--;
            return;
        }
        dlCounter++;
        Uri destinationUri = Uri.parse(path + "/" + image.getName());
        Log.d(TAG, "download Uri = " + downloadUri.toString() + "\nwith destinationUri + " + destinationUri.toString());

        VGTDownloadRequest downloadRequest = new VGTDownloadRequest(downloadUri);
        downloadRequest.setRetryPolicy(new VGTDefaultRetryPolicy());
        downloadRequest.setDestinationURI(destinationUri);
        downloadRequest.setDownloadListener(new VGTDownloadStatusListener() {
            @Override
            public void onDownloadComplete(int id) {
                // Each completion adds the image's declared size, not the bytes actually received,
                // so the percentage tracks the sizes summed in download().
                pCurrentData.addCompleted(image.getFileSize());
                pCurrentData.addCompletedCount(1);
                handler.downloadPackageOnProcessing(pCurrentData);
                if (pCurrentData.isAllCompleted()) {
                    handler.downloadPackageProcessCompleted(pCurrentData);
                }
            }

            @Override
            public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                VGTAlertMessage pVGTAlertMessage = new VGTAlertMessage(null);
                pVGTAlertMessage.getTitles().put(VGTApiManager.Instance().getLanguageKey(), pContext.getString(R.string.vgt_dialog_default_title));
                pVGTAlertMessage.getMessages().put(VGTApiManager.Instance().getLanguageKey(), errorMessage);
                handler.downlaodPackageFail(pVGTAlertMessage);
            }

            @Override
            public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
            }
        });

        pDLHandler.add(downloadRequest);
    }

    /**
     * Cancels the requests held by the thin handler; the progress data stays as it is until the
     * next download() resets it.
     */
    public void cancelCurrentDownloadProcess() {
        pDLHandler.cancelAll();
    }

    /**
     * Compares canonical paths, which resolves "..". The separator is appended so that a sibling
     * sharing a prefix fails: base /x/vgt accepts /x/vgt/12 but not /x/vgt2. An IOException while
     * resolving counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Progress record shared by download() and the request listeners; byte totals drive the
     * percentage and counts drive completion.
     */
    public class VGTDownloadProgressData {
        private long pTotal;
        private long pCurrentCompleted;
        private int pTotalCount;
        private int pCurrentCount;
        public VGTDownloadProgressData(long total, int totalCount) {
            pTotal = total;
            pCurrentCompleted = 0;

            pTotalCount = totalCount;
            pCurrentCount = 0;
        }

        /**
         * For example, 250 completed of 1000 total bytes gives 25.0.
         */
        public float getCurrentPercentage() { return pCurrentCompleted * 100.0f / pTotal; }
        public void addCompleted(long bytes) { pCurrentCompleted += bytes; }
        public void addCompletedCount(int c) { pCurrentCount += c;}
        public void reset(long total, int count) {
            pTotal = total;
            pCurrentCompleted = 0;

            pTotalCount = count;
            pCurrentCount = 0;
        }
        /**
         * With a total count of 3, this turns true after the third addCompletedCount(1).
         */
        public boolean isAllCompleted() {
            return (pCurrentCount >= pTotalCount);
        }
    }

    /**
     * Callbacks for one download; the same progress object is passed to both the progress and
     * completion callbacks.
     */
    public interface DownloadPackageCompletion {
        public void downlaodPackageFail(VGTAlertMessage message);
        public void downloadPackageOnProcessing(VGTDownloadProgressData data);
        public void downloadPackageProcessCompleted(VGTDownloadProgressData data);
    }
}
