/*
 * Plays one point-of-interest video described by a VGTPoiVideoData extra, and returns that object
 * with the final position and play state when the activity finishes. Playback starts once the
 * player is prepared, muted unless a wired headset is plugged in, and the first STARTED state
 * seeks to the saved position. A headset receiver, active only between onResume and onPause, mutes
 * on unplug and restores full volume on plug.
 */
package com.talbenia.opvirtualguidetourlib.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideoData;
import com.talbenia.opvirtualguidetourlib.receiver.VGTHeadsetReceiver;

import java.io.IOException;

public class VGTVideoActivity extends Activity implements VGTHeadsetReceiver.VGTHeadsetStatusHandler {

    private static final String TAG = "VGTVideoActivity - TAG";

    protected VGTVideoViewLayout mPreview;

    protected VGTPoiVideoData data;

    protected VGTHeadsetReceiver mHeadsetReceiver;

    private AudioManager pAudioManager;

    /**
     * Starts false in each new activity instance, so the saved position is applied only once per
     * instance.
     */
    private boolean mSavedPositionRestored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vgt_activity_video_view);

        pAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The extra key is the class's toString(); finish() returns the data under the same key,
        // so the caller reads the result the same way it passed the input.
        data = (VGTPoiVideoData) getIntent().getSerializableExtra(VGTPoiVideoData.class.toString());
        mPreview = (VGTVideoViewLayout) findViewById(R.id.id_surface_view);
        mPreview.setActivity(this);
        mHeadsetReceiver = new VGTHeadsetReceiver();

        setupVideoUI();
    }

    public void setupVideoUI() {
        mPreview.setActivity(this);
        mPreview.setVideo(this.data);
        mPreview.setInteractionListener(new VGTVideoViewLayout.VGTVideoPlayerInteractionListener() {
            @Override
            public void onPlayClicked(View v) {

            }

            @Override
            public void onStatusChanged(VGTVideoView.State state) {
                // The first transition into STARTED seeks to the saved position, so playback resumes
                // where the caller left it.
                boolean isPlaying = state == VGTVideoView.State.STARTED;
                if (isPlaying && !mSavedPositionRestored) {
                    mSavedPositionRestored = true;
                    mPreview.seekTo(data.getCurrentDuration());
                }
            }

            @Override
            public void onFullScreen(boolean full) {

            }
        });
        mPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is 0 unless a wired headset is detected at prepare time, so on the
                // speaker the video starts muted; with a headset both channels get 1.0.
                float volume = 0.0f;
                if (pAudioManager.isWiredHeadsetOn()) {
                    volume = 1.0f;
                }
                mPreview.setVolume(volume, volume);
                mPreview.start();
            }
        });
        try
        {
            // The prepared listener is set above before preparing, so it is in place when
            // preparation completes and calls start().
            mPreview.setVideoPath(data.getCurrentPath());
            mPreview.tryToPrepare();
        }
        catch (IOException e)
        {
            // An IOException from the path or prepare is only printed; the activity stays open
            // with no retry.
            e.printStackTrace();
        }
    }

    @Override
    public void onHeadsetStatusChanged(boolean isConnected) {
        try {
            // Unplugging always mutes, but the alert appears only if the video is playing at that
            // moment; plugging in always restores full volume, and any exception is discarded.
            if (isConnected == false) {
                mPreview.setVolume(0.0f, 0.0f);
                if (mPreview.isPlaying()) {
                    VGTStatic.showSoundUnpluggedAlert(this, "V0001", null);
                }
            }
            else {
                mPreview.setVolume(1.0f, 1.0f);
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeadsetReceiver != null) {
            // Registration here is paired with unregisterReceiver in onPause, so the receiver is
            // active only while the activity is in the foreground.
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(mHeadsetReceiver, filter);
            mHeadsetReceiver.setListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHeadsetReceiver != null) {
            unregisterReceiver(mHeadsetReceiver);
        }
        if (mPreview!=null) {
            // Playback is paused when leaving the foreground and onResume does not restart it.
            mPreview.pause();
        }
    }

    @Override
    public void finish() {
        // Position and playing state are read before super.finish(), so the caller gets, for
        // example, 42000 ms and true if the video was still running when the user left.
        int currentPosition = mPreview.getCurrentPosition();
        data.setCurrentDuration(currentPosition);
        data.setIsPlaying(mPreview.isPlaying());
        Intent intent = new Intent();
        intent.putExtra(VGTPoiVideoData.class.toString(), data);
        setResult(RESULT_OK, intent);
        super.finish();
    }

}
