/*
 * Plays one video file at a time on a Surface through a MediaPlayer. setDataSourceAndPlay first
 * calls stop to release any earlier player, then builds a new one, prepares it asynchronously and,
 * once prepared, starts playback, reports the video size and begins a position poll on the main
 * looper. mPrepared gates play, pause, seekTo and the stop call, so they do nothing until
 * preparation finishes. The surface and loop flag are kept in fields so they also apply to players
 * created later.
 */
package com.dallerel.ocr.utils.cameravideo;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dallerel.ocr.utils.LogUtils;

/**
 * MediaPlayer behind IVideoControl. While playing, the position is reported every 200 ms on the UI
 * thread.
 */
public class VideoPlayer implements IVideoControl {
    private static final String TAG = "VideoPlayer";

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private boolean mLoop;
    private boolean mPrepared;
    private PlaySeekTimeListener mPlaySeekTimeListener;
    private PlayStateListener mPlayStateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every 200 ms only while the player is prepared and playing; after a pause,
     * stop or completion the check fails and the loop ends with no further post.
     */
    private final Runnable mSeekRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                if (mPlaySeekTimeListener != null) {
                    mPlaySeekTimeListener.onSeekTime(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void setVideoPlayWindow(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDataSourceAndPlay(String path) {
        // Releases any previous player and clears mPrepared, so the new player starts out
        // unprepared.
        stop();
        mMediaPlayer = new MediaPlayer();
        // The stored loop flag, and below the stored surface, carry over to this fresh player.
        mMediaPlayer.setLooping(mLoop);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                if (mPlayStateListener != null) {
                    mPlayStateListener.onStartListener(mp.getVideoWidth(), mp.getVideoHeight());
                }
                startSeekReport();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ends position reports when the file finishes.
                mHandler.removeCallbacks(mSeekRunnable);
                if (mPlayStateListener != null) {
                    mPlayStateListener.onCompletionListener();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(path);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Returns at once; playback begins in onPrepared. If setDataSource throws, the error
            // is only logged and the player stays unprepared, so play, pause and seekTo have no
            // effect.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(TAG, "视频无法播放：" + path + " " + e);
        }
    }

    @Override
    public void play() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            startSeekReport();
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // Removed even when nothing was playing, so no poll outlives a pause.
        mHandler.removeCallbacks(mSeekRunnable);
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mSeekRunnable);
        if (mMediaPlayer != null) {
            // MediaPlayer.stop is called only after preparation; release runs in every case.
            if (mPrepared) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void seekTo(int time) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(time);
        }
    }

    @Override
    public void setLoopPlay(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    @Override
    public void setPlaySeekTimeListener(PlaySeekTimeListener playSeekTimeListener) {
        mPlaySeekTimeListener = playSeekTimeListener;
    }

    @Override
    public void setPlayStateListener(PlayStateListener playStateListener) {
        mPlayStateListener = playStateListener;
    }

    private void startSeekReport() {
        // Removing before posting keeps a single polling loop when startSeekReport runs again, as
        // after onPrepared followed by play.
        mHandler.removeCallbacks(mSeekRunnable);
        mHandler.post(mSeekRunnable);
    }
}
