/*
 * Holds one image file's metadata read from a JSON object, and derives from it a URL and a bitmap
 * compression format. A null object leaves every string null and the size 0, so getUrl then
 * returns null.
 */
package com.talbenia.opvirtualguidetourlib.model;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONObject;

public class VGTImage implements Serializable {

    /**
     * Plain int codes; interface fields are implicitly public, static and final.
     */
    public interface ImageType {
        public int UNKNOWN= 0;
        public int PNG= 1;
        public int JPG= 2;
    }

    protected String path;
    protected String name;
    protected long fileSize;
    protected String fileType;
    protected String originalName;

    // initial
    public VGTImage (JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        path= jsonObject.optString(VGTConstants.kAPI_PATH);
        name= jsonObject.optString(VGTConstants.kAPI_FILE_NAME);
        fileType= jsonObject.optString(VGTConstants.kAPI_FILE_TYPE);
        originalName= jsonObject.optString(VGTConstants.kAPI_ORIGINAL_NAME);
        // optInt reads the size as an int, so a missing key gives 0.
        fileSize= jsonObject.optInt(VGTConstants.kAPI_SIZE);
    }

    /**
     * getter
     */
    public String getUrl () {
        if (path == null)
            return null;

        if (name == null)
            return null;

        if (path.isEmpty() || name.isEmpty())
            return null;

        // Joins with one slash: path "media/img" and name "a.png" give "media/img/a.png".
        return path + "/" + name;
    }
    public String getName () {
        return name;
    }
    public long getFileSize () {
        return fileSize;
    }
    public String getFileType () {
        return fileType;
    }

    /**
     * setter
     */
    public void setName (String newValue) {
        name= newValue;
    }
    public void setFileSize (long newValue) {
        fileSize= newValue;
    }
    public void setFileType (String newValue) {
        fileType= newValue;
    }

    public Bitmap.CompressFormat getImageFormat () {
        // Takes the text after the last slash, so "image/png" gives "png" and a type without a
        // slash is used whole. The match ignores case, and any extension other than PNG gives
        // JPEG.
        String[] fileTypeParts = fileType.split("/");
        String extension = fileTypeParts[fileTypeParts.length-1];

        if (extension.toUpperCase().equals("PNG"))
            return Bitmap.CompressFormat.PNG;
        else if (extension.toUpperCase().equals("JPG") || extension.toUpperCase().equals("JPEG"))
            return Bitmap.CompressFormat.JPEG;
        else
            return Bitmap.CompressFormat.JPEG;
    }

}
