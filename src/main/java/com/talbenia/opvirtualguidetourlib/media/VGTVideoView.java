/*
 * Wraps a lazily created MediaPlayer and tracks its lifecycle in its own State field, passing
 * calls on only in states where they apply. A start or seek asked for before preparation is stored
 * in startWhenPrepared or pendingSeek and replayed in the prepared callback. The calls run
 * setDataSource, then prepare, then start; reset and release drop pending requests. The surface
 * callbacks attach the display whether the surface or the player appears first.
 */
package com.talbenia.opvirtualguidetourlib.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A surface with its MediaPlayer. It keeps the player's state, so that start and seek asked for
 * before the stream is prepared happen once it is.
 */
public class VGTVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, ERROR, END
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state);
    }

    private MediaPlayer player;
    /**
     * END means no player exists; player() moves to IDLE when it creates one.
     */
    private State state = State.END;
    private boolean startWhenPrepared = false;
    /**
     * -1 means no seek is pending; any value of 0 or more is applied when preparation ends.
     */
    private int pendingSeek = -1;
    /**
     * Stored so that a player created later starts with the last volume set.
     */
    private float leftVolume = 1f, rightVolume = 1f;
    /**
     * The live surface, or null while it is destroyed; a newly created player is bound to it.
     */
    private SurfaceHolder holder;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private OnStateChangedListener onStateChangedListener;

    public VGTVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VGTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public State getState() {
        return state;
    }

    /**
     * The state changes below go through here so the listener hears of them.
     */
    private void setState(State newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setVolume(leftVolume, rightVolume);
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setState(State.PREPARED);
                    // The pending seek is applied before the caller's listener runs, so that
                    // listener already sees the requested position.
                    if (pendingSeek >= 0) {
                        mp.seekTo(pendingSeek);
                        pendingSeek = -1;
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    // Starts only if the flag is still set and the listener left the player in
                    // PREPARED; a start, stop or reset made inside the listener changes one of
                    // them, so no second start follows.
                    if (startWhenPrepared && state == State.PREPARED) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(State.PLAYBACK_COMPLETED);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(State.ERROR);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // Set without setState, so the listener is not told of this IDLE.
            state = State.IDLE;
        }
        return player;
    }

    public void setDataSource(Uri uri) throws IOException {
        MediaPlayer mp = player();
        // A player that was used must be reset before a new source; a fresh one is already IDLE. A
        // pending seek belonged to the old stream and is dropped.
        if (state != State.IDLE) {
            mp.reset();
            pendingSeek = -1;
            setState(State.IDLE);
        }
        // A start queued for the previous source is not carried over.
        startWhenPrepared = false;
        mp.setDataSource(getContext(), uri);
        setState(State.INITIALIZED);
    }

    public void prepare() {
        // Only these two states can prepare; in any other the call does nothing. prepareAsync
        // returns at once, and onPrepared later moves the state to PREPARED.
        if (state == State.INITIALIZED || state == State.STOPPED) {
            player.prepareAsync();
            setState(State.PREPARING);
        }
    }

    /**
     * The states in which the player has media loaded and accepts start, seek and size or position
     * queries.
     */
    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED;
    }

    public void start() {
        if (isPrepared()) {
            player.start();
            startWhenPrepared = false;
            setState(State.STARTED);
        } else {
            // Before preparation the request is only remembered; onPrepared runs start again.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the queued start means a pause sent during preparation still keeps the video
        // from starting.
        startWhenPrepared = false;
        if (state == State.STARTED) {
            player.pause();
            setState(State.PAUSED);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        // A player still preparing is stopped too; STOPPED lets prepare run again.
        if (isPrepared() || state == State.PREPARING) {
            player.stop();
            setState(State.STOPPED);
        }
    }

    public void reset() {
        startWhenPrepared = false;
        pendingSeek = -1;
        if (player != null) {
            player.reset();
            setState(State.IDLE);
        }
    }

    public void release() {
        startWhenPrepared = false;
        if (player != null) {
            player.release();
            // Dropping the object makes the next player() call build a new one with the stored
            // volume and surface, in IDLE.
            player = null;
            setState(State.END);
        }
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            player.seekTo(msec);
        } else {
            // Only the latest seek is kept; onPrepared applies and clears it.
            pendingSeek = msec;
        }
    }

    /**
     * Returns 0 instead of querying a player with no prepared media.
     */
    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? player.getVideoHeight() : 0;
    }

    public boolean isPlaying() {
        // Follows the tracked state rather than asking the player.
        return state == State.STARTED;
    }

    public void setVolume(float left, float right) {
        // Stored even with no player, for the player created next.
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can come before or after the player; it is stored for a player created
        // later.
        holder = surfaceHolder;
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The display is detached so the player stops drawing to a surface that is going away.
        holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
