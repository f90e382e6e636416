/*
 * Holds one audio file's metadata from a JSON object and joins its path and file name into a URL.
 * A null object leaves the strings null and the size 0.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;

import org.json.JSONObject;

public class VGTPoiAudio implements Serializable {

    protected String path;
    protected String name;
    protected long fileSize;
    protected String fileType;
    protected String originalName;

    // initial
    public VGTPoiAudio (JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        path= jsonObject.optString(VGTConstants.kAPI_PATH);
        name= jsonObject.optString(VGTConstants.kAPI_FILE_NAME);
        fileType= jsonObject.optString(VGTConstants.kAPI_FILE_TYPE);
        originalName= jsonObject.optString(VGTConstants.kAPI_ORIGINAL_NAME);
        // A missing size reads as 0 through optInt.
        fileSize= jsonObject.optInt(VGTConstants.kAPI_SIZE);
    }

    /**
     * getter
     */
    public String getUrl () {
        // A null or empty path or name gives null, which VGTPoi.hasAudio treats as no audio.
        // Otherwise path "a" and name "b.mp3" give "a/b.mp3".
        if (getPath() == null)
            return null;

        if (getName() == null)
            return null;

        if (getPath().isEmpty() || getName().isEmpty())
            return null;

        return getPath() + "/" + getName();
    }
    public long getFileSize () {
        return fileSize;
    }
    public String getFileType () {
        return fileType;
    }
    public String getName () {
        return name;
    }
    public String getOriginalName () {
        return originalName;
    }
    public String getPath () {
        return path;
    }

}
