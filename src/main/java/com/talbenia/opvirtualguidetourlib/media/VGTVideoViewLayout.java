/*
 * Stacks a VGTVideoView and a full-screen button in a frame and passes playback calls through to
 * the video view. A tap on the frame pauses or starts, telling the listener before a start.
 * Inline, going full screen packs the video, position, path and playing flag into an intent and
 * starts VGTVideoActivity for a result from the fragment; inside that activity, leaving full
 * screen finishes it. The fullscreen flag comes only from setActivity, and it also keeps onMeasure
 * from sizing the height to the video.
 */
package com.talbenia.opvirtualguidetourlib.media;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideo;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideoData;

import java.io.IOException;

/**
 * The inline video player: the video surface, tap to pause or play, and a full-screen button
 * that hands the video over to VGTVideoActivity (request code 8) and takes it back on return.
 */
public class VGTVideoViewLayout extends FrameLayout {

    public interface VGTVideoPlayerInteractionListener {
        void onPlayClicked(View v);

        void onStatusChanged(VGTVideoView.State state);

        void onFullScreen(boolean full);
    }

    /**
     * The request code the fragment gets back in onActivityResult when the full-screen activity
     * ends.
     */
    public static final int REQUEST_FULLSCREEN = 8;

    protected VGTVideoView videoView;
    protected Button btnFullscreen;
    protected Activity activity;
    protected Fragment fragment;
    protected VGTPoiVideo video;
    /**
     * Empty until a path is set; setFullscreen does not open full screen while it is empty.
     */
    protected String currentPath = "";
    protected boolean shouldAutoplay = false;
    /**
     * True only when the host is VGTVideoActivity; setFullscreen reads it but never changes it.
     */
    protected boolean fullscreen = false;
    protected VGTVideoPlayerInteractionListener interactionListener;

    public VGTVideoViewLayout(Context context) {
        super(context);
        init();
    }

    public VGTVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        videoView = new VGTVideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Passes every state the video view reports on to the listener, when one is set.
        videoView.setOnStateChangedListener(new VGTVideoView.OnStateChangedListener() {
            @Override
            public void onStateChanged(VGTVideoView.State state) {
                if (interactionListener != null) {
                    interactionListener.onStatusChanged(state);
                }
            }
        });

        btnFullscreen = new Button(getContext());
        btnFullscreen.setText(R.string.vgt_full_screen);
        // Added after the video view, so it is drawn above it, in the bottom end corner.
        addView(btnFullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        btnFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current flag: inline this asks for full screen, inside
                // VGTVideoActivity it leaves it.
                setFullscreen(!fullscreen);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a tap to play the listener is told first, so it can act before start runs.
                if (isPlaying()) {
                    pause();
                } else {
                    if (interactionListener != null) {
                        interactionListener.onPlayClicked(v);
                    }
                    start();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The host type decides the mode: VGTVideoActivity means full screen.
        fullscreen = activity instanceof VGTVideoActivity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setVideo(VGTPoiVideo video) {
        this.video = video;
    }

    public void setInteractionListener(VGTVideoPlayerInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setVideoPath(String path) throws IOException {
        currentPath = path;
        // The path is stored for the full-screen hand-off; setDataSource resets a player that was
        // already in use.
        videoView.setDataSource(Uri.parse(path));
    }

    /**
     * Sets the stream and prepares it; with autoplay it starts once prepared.
     */
    public void setVideoURI(Uri uri) throws IOException {
        setVideoPath(uri.toString());
        // prepareAsync returns before preparation ends, so the start below is queued by the video
        // view and runs in onPrepared.
        tryToPrepare();
        if (shouldAutoplay) {
            videoView.start();
        }
    }

    public void tryToPrepare() throws IOException {
        // Throws unless a source is set or the player is stopped, the only two states the video
        // view prepares from.
        if (videoView.getState() != VGTVideoView.State.INITIALIZED && videoView.getState() != VGTVideoView.State.STOPPED) {
            throw new IOException("no video source set");
        }
        videoView.prepare();
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stop();
    }

    public void reset() {
        videoView.reset();
    }

    public void release() {
        videoView.release();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setVolume(float left, float right) {
        videoView.setVolume(left, right);
    }

    /**
     * Inline, going full screen opens VGTVideoActivity with the playing position; in that
     * activity, leaving full screen finishes it and hands the position back.
     */
    public void setFullscreen(boolean full) {
        // Asking for the mode already in use does nothing, and the listener is not told.
        if (full == fullscreen) {
            return;
        }
        if (full && fragment != null && video != null && !currentPath.isEmpty()) {
            // The position and playing flag are read before the pause, so they describe playback
            // as it was before the hand-off.
            VGTPoiVideoData data = new VGTPoiVideoData(video, getCurrentPosition(), currentPath);
            data.setIsPlaying(isPlaying());
            pause();
            Intent intent = new Intent(fragment.getActivity(), VGTVideoActivity.class);
            // Keyed by the data class's toString, so any reader of this extra must use that same
            // string.
            intent.putExtra(VGTPoiVideoData.class.toString(), data);
            fragment.startActivityForResult(intent, REQUEST_FULLSCREEN);
        } else if (!full && activity instanceof VGTVideoActivity) {
            // Finishing ends the full-screen activity and returns control to the one that started
            // it.
            activity.finish();
        } else {
            // Any other case, such as full screen with no fragment, video or path, changes nothing
            // and skips the listener.
            return;
        }
        if (interactionListener != null) {
            interactionListener.onFullScreen(full);
        }
    }

    /**
     * Fits the height to the video's aspect ratio at the current width.
     */
    public void resize() {
        // The new layout pass reruns onMeasure, which reads the video size once it is known.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = videoView.getVideoWidth();
        int videoHeight = videoView.getVideoHeight();
        // Before preparation the sizes are 0, and the parent's height spec is kept; full screen
        // keeps it as well.
        if (videoWidth > 0 && videoHeight > 0 && !fullscreen) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows width: 1080 wide with a 1280x720 video gives 1080*720/1280 = 607 in
            // integer division, measured exactly.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * videoHeight / videoWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
