package com.talbenia.opvirtualguidetourlib.media;

import nl.changer.audiowife.AudioWife;

/**
 * The POI screens' audio player: AudioWife with its own single instance, plus stop, volume and
 * a playing state.
 */
public class VGTAudioWife extends AudioWife {

    private static VGTAudioWife instance;

    public static VGTAudioWife getInstance() {
        if (instance == null) {
            instance = new VGTAudioWife();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Pauses and goes back to the start.
     */
    public void stop() {
        pause();
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(0);
        }
    }

    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }
}
