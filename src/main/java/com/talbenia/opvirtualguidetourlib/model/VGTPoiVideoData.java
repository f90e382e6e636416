/*
 * Pairs a video's fields with playback state: a current duration, a current path and a playing
 * flag. The constructor copies the four fields from an existing video and sets the duration and
 * path. The playing flag starts false and changes only through setIsPlaying.
 */
package com.talbenia.opvirtualguidetourlib.model;

public class VGTPoiVideoData extends VGTPoiVideo  {

    private int currentDuration= 0;
    private String currentPath= "";
    private boolean isPlaying= false;

    // shallow copying
    public VGTPoiVideoData (VGTPoiVideo videoData, int currentDuration, String currentPath) {
        // super(null) returns at once, leaving the parent fields null until the lines below fill
        // them.
        super(null);

        this.id= videoData.getId();
        this.name= videoData.getName();
        this.videoPath360pUrl= videoData.getVideoPath360pUrl();
        this.videoPath1080pUrl= videoData.getVideoPath1080pUrl();

        this.currentDuration= currentDuration;
        this.currentPath= currentPath;
    }

    /**
     * getter / setter
     */
    public int getCurrentDuration () {
        return currentDuration;
    }
    public void setCurrentDuration (int newValue) {
        currentDuration= newValue;
    }
    public String getCurrentPath () {
        return currentPath;
    }
    public void setCurrentPath (String newValue) {
        currentPath= newValue;
    }
    public boolean isPlaying () {
        return isPlaying;
    }
    public void setIsPlaying (boolean newValue) {
        isPlaying= newValue;
    }
}
