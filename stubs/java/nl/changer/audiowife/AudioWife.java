/*
 * Keeps one shared instance whose init releases the previous player, clears the added click
 * listeners and starts preparing the new Uri; play before preparation only sets a flag that the
 * prepared callback then acts on. The play and pause views swap visibility, each running its added
 * listeners before playing or pausing, and completion rewinds to the start and shows the play
 * view. While playing, a main-thread runnable copies the position to the seek bar each second and
 * stops reposting once playback stops; user moves of the bar seek only after preparation.
 */
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AudioWife library (nl.changer.audiowife, not served by Maven Central): a small
 * working replacement with the members this project calls. One MediaPlayer plays one audio Uri,
 * bound to a play view, a pause view and a seek bar. Unlike the library, the stream is prepared
 * asynchronously, so a remote Uri does not block the main thread.
 */
public class AudioWife {

    private static final String TAG = "AudioWife";
    private static final int UPDATE_INTERVAL_MS = 1000;

    private static AudioWife mAudioWife;

    protected MediaPlayer mMediaPlayer;
    protected boolean mPrepared;
    protected boolean mPlayWhenPrepared;
    private Handler mProgressUpdateHandler;
    private View mPlayButton;
    private View mPauseButton;
    private SeekBar mSeekBar;
    private final List<View.OnClickListener> mPlayListeners = new ArrayList<>();
    private final List<View.OnClickListener> mPauseListeners = new ArrayList<>();

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mSeekBar != null && mMediaPlayer != null && mPrepared) {
                mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mProgressUpdateHandler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    public static AudioWife getInstance() {
        if (mAudioWife == null) {
            mAudioWife = new AudioWife();
        }
        return mAudioWife;
    }

    /**
     * Releases any earlier player and prepares a new one for the Uri.
     */
    public AudioWife init(Context ctx, Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be null");
        }
        release();
        mProgressUpdateHandler = new Handler(Looper.getMainLooper());
        mPlayListeners.clear();
        mPauseListeners.clear();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(ctx, uri);
        } catch (Exception e) {
            Log.e(TAG, "cannot set the audio source " + uri, e);
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mSeekBar != null) {
                    mSeekBar.setMax(mp.getDuration());
                }
                if (mPlayWhenPrepared) {
                    play();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
                showPlayView();
            }
        });
        mMediaPlayer.prepareAsync();
        return this;
    }

    public AudioWife setPlayView(View play) {
        mPlayButton = play;
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View.OnClickListener l : mPlayListeners) {
                    l.onClick(v);
                }
                play();
            }
        });
        showPlayView();
        return this;
    }

    public AudioWife setPauseView(View pause) {
        mPauseButton = pause;
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View.OnClickListener l : mPauseListeners) {
                    l.onClick(v);
                }
                pause();
            }
        });
        showPlayView();
        return this;
    }

    public AudioWife setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mMediaPlayer != null && mPrepared) {
                    mMediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return this;
    }

    public AudioWife addOnPlayClickListener(View.OnClickListener listener) {
        mPlayListeners.add(listener);
        return this;
    }

    public AudioWife addOnPauseClickListener(View.OnClickListener listener) {
        mPauseListeners.add(listener);
        return this;
    }

    public void play() {
        if (mMediaPlayer == null) {
            return;
        }
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        mPlayWhenPrepared = false;
        mMediaPlayer.start();
        showPauseView();
        mProgressUpdateHandler.post(mUpdateProgress);
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        showPlayView();
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPlayWhenPrepared = false;
        if (mProgressUpdateHandler != null) {
            mProgressUpdateHandler.removeCallbacks(mUpdateProgress);
        }
    }

    private void showPlayView() {
        if (mPlayButton != null) {
            mPlayButton.setVisibility(View.VISIBLE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(View.GONE);
        }
    }

    private void showPauseView() {
        if (mPlayButton != null) {
            mPlayButton.setVisibility(View.GONE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(View.VISIBLE);
        }
    }
}
