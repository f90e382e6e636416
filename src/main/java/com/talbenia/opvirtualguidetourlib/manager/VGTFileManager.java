/*
 * Maps tours, zones and POIs to paths under the app's private files folder, and stores each tour's
 * package JSON in a text file named after the tour id, next to the tour's folder. Reads go through
 * readFromFile, which returns an empty string when the file is missing or unreadable, and callers
 * treat an empty string as "not downloaded". deleteAll blanks the JSON file and removes the tour
 * folder, so both read paths report nothing afterwards. init(Context) must be called before any
 * path method, since every path starts from the stored context.
 */
package com.talbenia.opvirtualguidetourlib.manager;

import android.content.Context;
import android.util.Log;

import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTTour;
import com.talbenia.opvirtualguidetourlib.model.VGTTourPackage;
import com.talbenia.opvirtualguidetourlib.model.VGTZoneDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VGTFileManager {

    public static final String TAG = "VGTFileManager - TAG";

    private static VGTFileManager pInstance;
    /**
     * Static and set only by init; getVGTFileDir dereferences it.
     */
    private static Context pContext;

    public VGTFileManager() {}

    public static VGTFileManager Instance() {
        if (pInstance == null) {
            pInstance = new VGTFileManager();
        }
        return pInstance;
    }

    /**
     * Creates only the root folder, using mkdir; the deeper folders are made by the download code.
     */
    public static void init(Context context) {
        pContext = context;
        File vgtDir = new File(getVGTFileDir());
        if (!vgtDir.exists()) {
            vgtDir.mkdir();
        }
    }

    /**
     * Returns null for a null tour, a missing or empty JSON file, or text that does not parse as
     * JSON.
     */
    public VGTTourPackage getDownloadedTourPackage(VGTTour tour) {
        if (tour == null) {
            return null;
        }
        String packageJson = readFromFile(tour);
        if (packageJson.isEmpty()) {
            return null;
        }

        JSONObject responseJson;
        try {
            responseJson = new JSONObject(packageJson);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return new VGTTourPackage(responseJson);
    }
    /**
     * True only when the JSON file has content, the config marks the download as completed, the
     * JSON parses, and the tour's last update is not later than the stored package's. For example,
     * a tour at 2000 ms against a package at 1500 ms gives false, so a newer tour needs a fresh
     * download.
     */
    public Boolean isTourAvailable(VGTTour tour) {
        //Check File
        if (tour == null) {
            return false;
        }
        String packageJson = readFromFile(tour);
        if (packageJson.isEmpty()) {
            return false;
        } else {
            if (packageJson == null) {
                return false;
            }
        }

        //Check Tour is Download Completed
        if (!VGTConfig.isTourDownloadCompleted(tour)) {
            return false;
        }

        JSONObject responseJson;
        try {
            responseJson = new JSONObject(packageJson);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        VGTTourPackage tourPackage = new VGTTourPackage(responseJson);

        if (tour.getLastUpdate() == null) {
            return false;
        }
        if (tour.getLastUpdate().getTimeInMillis() > tourPackage.getLastUpdate().getTimeInMillis()) {
            return false;
        }
        return true;
    }
    /**
     * Replaces any previous content of the tour's file; failures are only logged.
     */
    public void writeToFile(String data, VGTTour tour) {
        try {
            String filePath = getVGTFileDir() + "/" + tour.getId() + ".txt";
            FileOutputStream fs = new FileOutputStream(new File(filePath));

            OutputStreamWriter writer = new OutputStreamWriter(fs);
            try {
                writer.write(data);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * readLine drops line terminators, so the lines are joined without newlines; any read failure
     * leaves the result empty.
     */
    private String readFromFile(VGTTour tour) {
        String result = "";
        try {
            String filePath = getVGTFileDir() + "/" + tour.getId() + ".txt";
            FileInputStream fs = new FileInputStream(new File(filePath));
            if ( fs != null ) {
                InputStreamReader isr = new InputStreamReader(fs);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                } finally {
                    fs.close();
                }
                result = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException  e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return result;
    }

    /**
     * Writing an empty string keeps the file but makes it read as empty, which both
     * getDownloadedTourPackage and isTourAvailable treat as absent.
     */
    public void deleteAll(List<VGTTour> tourList) {
        for (VGTTour tour: tourList) {
            writeToFile("", tour);
            deleteRecursive(new File(getVGTFileDir(tour)));
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Root of all library files; a POI folder lies at
     * filesDir/virtualguidetour/tourId/zoneId/poiId through the overloads below.
     */
    public static String getVGTFileDir() {
        return pContext.getFilesDir() + "/virtualguidetour";
    }
    public static String getVGTFileDir(VGTTour tour) {
        return getVGTFileDir() + "/" + tour.getId();
    }
    public static String getVGTFileDir(VGTZoneDetails zone) {
        return getVGTFileDir(zone.getParentTour()) + "/" + zone.getId();
    }
    public static String getVGTFileDir(VGTPoi poi) {
        return getVGTFileDir(poi.getParentZone()) + "/" + poi.getId();
    }
}
