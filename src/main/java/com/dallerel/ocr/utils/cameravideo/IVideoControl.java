package com.dallerel.ocr.utils.cameravideo;

import android.view.Surface;

/**
 * Playback of a recorded video on a Surface.
 */
public interface IVideoControl {

    /**
     * Position reports during playback, in milliseconds.
     */
    interface PlaySeekTimeListener {
        void onSeekTime(int max, int time);
    }

    interface PlayStateListener {
        /**
         * Playback started; width and height are the video's size.
         */
        void onStartListener(int width, int height);

        void onCompletionListener();
    }

    void setVideoPlayWindow(Surface surface);

    void setDataSourceAndPlay(String path);

    void play();

    void pause();

    void stop();

    void seekTo(int time);

    void setLoopPlay(boolean loop);

    void setPlaySeekTimeListener(PlaySeekTimeListener playSeekTimeListener);

    void setPlayStateListener(PlayStateListener playStateListener);
}
