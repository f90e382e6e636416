/*
 * Holds a video's id, name and two resolution links read from a JSON object. A missing _id only
 * prints the error. The name and links are read after the try, so they are still filled,
 * defaulting to "" when absent.
 */
package com.talbenia.opvirtualguidetourlib.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VGTPoiVideo implements Serializable {

    /**
     * Int codes for the two resolutions, 0 for the low one and 1 for the high one; interface
     * fields are implicitly static and final.
     */
    public interface Resolution {
        public int V360p=       0;
        public int V1080p=      1;
    }

    protected String id;
    protected String name;
    protected String videoPath360pUrl;
    protected String videoPath1080pUrl;

    // Constructor
    public VGTPoiVideo (JSONObject jsonObject) {
        // VGTPoiVideoData relies on this return by calling super(null) and then copying the fields
        // itself.
        if (jsonObject == null)
            return;

        try {
            id= jsonObject.getString(VGTConstants.kAPI_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        name= jsonObject.optString(VGTConstants.kAPI_VIDEO_NAME,"");
        videoPath360pUrl= jsonObject.optString(VGTConstants.kAPI_VIDEO_LINK_LOW,"");
        videoPath1080pUrl= jsonObject.optString(VGTConstants.kAPI_VIDEO_LINK_HIGH,"");
    }

    /**
     * getter
     */
    public String getId () {
        return id;
    }
    public String getName () {
        return name;
    }
    public String getVideoPath360pUrl () { return videoPath360pUrl; }
    public String getVideoPath1080pUrl () { return videoPath1080pUrl; }

    /**
     * setter
     */
    public void setId (String newValue) {
        id= newValue;
    }
    public void setName (String newValue) {
        name= newValue;
    }
    public void setVideoPath360pUrl (String newValue) { videoPath360pUrl= newValue; }
    public void setVideoPath1080pUrl (String newValue) { videoPath1080pUrl= newValue; }
}
