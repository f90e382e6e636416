/*
 * Models one point of interest inside a zone. The constructor reads its text fields, a thumbnail,
 * an audio clip and a video from one JSON object, then the required id, name and image list. The
 * optional parts come first, so they are filled even when a required key is missing; the
 * JSONException is then printed and the images list may stay empty. The media checks and the local
 * image path are derived from these fields, the path using VGTFileManager's directory for this
 * poi.
 */
package com.talbenia.opvirtualguidetourlib.model;

import com.talbenia.opvirtualguidetourlib.manager.VGTFileManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VGTPoi implements Serializable {

    /**
     * An inner class used only for its int constants. The constructor never picks NONE: template
     * stays 0 only on a null JSON object, or is set through setTemplate.
     */
    public class TEMPLATE {
        public static final int NONE       = 0;
        public static final int A          = 1;
        public static final int B          = 2;
    }

    protected VGTZoneDetails parentZone;
    protected int template;
    protected String id;
    protected String name;
    protected String description;
    protected String shareContent;
    protected String youtubeUrl;
    protected String youkuUrl;
    protected List<VGTPoiImage> images;
    protected VGTImage thumbnail;
    protected VGTPoiAudio audio;
    protected VGTPoiVideo video;

    // Constructor
    public VGTPoi (JSONObject jsonObject, VGTZoneDetails parentZone)  {

        this.parentZone= parentZone;
        // A null object stops here, leaving images, media and text null and template 0, which is
        // NONE.
        if (jsonObject == null)
            return;

        // Only the exact string "B" selects template B; a missing key, "b" or any other value
        // gives A.
        template = jsonObject.optString(VGTConstants.kAPI_TEMPLATE).equals("B") ? TEMPLATE.B : TEMPLATE.A;
        description = jsonObject.optString(VGTConstants.kAPI_DESCRIPTION);
        shareContent= jsonObject.optString(VGTConstants.kAPI_SHARING_CONTENT);
        youtubeUrl= jsonObject.optString(VGTConstants.kAPI_LINK_YOUTUBE,"");
        youkuUrl= jsonObject.optString(VGTConstants.kAPI_LINK_YOUKU,"");
        images= new ArrayList<>();
        thumbnail= new VGTImage(jsonObject.optJSONObject(VGTConstants.kAPI_THUMBNAIL));
        audio= new VGTPoiAudio(jsonObject.optJSONObject(VGTConstants.kAPI_AUDIO));
        // The video is built from the whole poi object, so its id is the poi's _id and its links
        // come from top-level keys.
        video= new VGTPoiVideo(jsonObject);

        try {
            // id, name and image are required, and a missing one skips every step after it.
            id = jsonObject.getString(VGTConstants.kAPI_ID);
            name = jsonObject.getString(VGTConstants.kAPI_NAME);

            JSONArray imageJSONArray= jsonObject.getJSONArray(VGTConstants.kAPI_IMAGE);
            JSONArray imageCaptionJSONArray= jsonObject.optJSONArray(VGTConstants.kAPI_IMAGE_CAPTION);

            for (int i= 0; i < imageJSONArray.length(); i++){
                VGTPoiImage image= new VGTPoiImage(imageJSONArray.optJSONObject(i));
                // captions are optional
                image.setCaption(imageCaptionJSONArray != null ? imageCaptionJSONArray.optString(i) : "");

                images.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasVideo () {
        if (getVideo() == null)
            return false;

        // Both resolutions must be non-empty, so one link alone does not count as a video. Links
        // absent from the JSON are read as "" and fail the next check.
        if (getVideo().getVideoPath360pUrl() == null || getVideo().getVideoPath1080pUrl() == null)
            return false;

        if (getVideo().getVideoPath360pUrl().isEmpty() || getVideo().getVideoPath1080pUrl().isEmpty())
            return false;

        return true;
    }
    public boolean hasAudio () {
        if (getAudio() == null)
            return false;

        // getUrl returns null when the audio path or file name is missing or empty, so that case
        // reports no audio.
        if (getAudio().getUrl() == null)
            return false;

        if (getAudio().getUrl().isEmpty())
            return false;

        return true;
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
    public int getTemplate () {return template;}
    public VGTZoneDetails getParentZone () {
        return parentZone;
    }
    public String getDescription () {
        return description;
    }
    public List<VGTPoiImage> getImages () {
        return images;
    }
    public VGTImage getThumbnail () {
        return thumbnail;
    }
    public VGTPoiAudio getAudio () {
        return audio;
    }
    public VGTPoiVideo getVideo () {
        return video;
    }
    public String getYoutubeUrl() {  return youtubeUrl;  }
    public String getYoukuUrl() {   return youkuUrl;  }
    public String getShareContent () {  return shareContent; }

    /**
     * setter
     */
    public void setId (String newValue) {
        id= newValue;
    }
    public void setName (String newValue) {
        name= newValue;
    }
    public void setTemplate (int newValue) {template= newValue;}
    public void setParentZone (VGTZoneDetails newValue) {
        parentZone= newValue;
    }
    public void setDescription (String newValue) {
        description= newValue;
    }
    public void setImages (List<VGTPoiImage> newValue) {
        images= newValue;
    }
    public void setThumbnail (VGTImage newValue) {
        thumbnail= newValue;
    }
    public void setAudio (VGTPoiAudio newValue) {
        audio= newValue;
    }
    public void setVideo (VGTPoiVideo newValue) {
        video= newValue;
    }
    public void setYoutubeUrl(String youtubeUrl) {this.youtubeUrl = youtubeUrl;}
    public void setYoukuUrl(String youkuUrl) {this.youkuUrl = youkuUrl;}
    public void setShareContent (String newValue) { shareContent= newValue; }

    /**
     * local path
     */
    public String getImageFilePath (int index) {
        String path= "";
        try {
            // Any exception, such as an index past the end or a null list, yields "". For example,
            // index 3 on a three-image list gives "".
            path= VGTFileManager.getVGTFileDir (this) + "/" + getImages().get(index).getName();
        } catch (Exception e) {}

        return path;
    }

    /**
     * True when either link is non-empty; a null link counts as absent.
     */
    public boolean hasYoutubeOrYoukuLike() {
        if (youkuUrl != null && !youkuUrl.isEmpty())
            return true;

        if (youtubeUrl != null && !youtubeUrl.isEmpty())
            return true;

        return false;
    }

}
