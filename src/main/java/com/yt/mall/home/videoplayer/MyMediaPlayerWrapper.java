/*
 * Gathers a MediaPlayer's separate callbacks into one MediaPlayerListener and catches the
 * IllegalStateException that some calls throw in the wrong player state. The constructor registers
 * every player callback once. Each callback forwards only while a listener is set, so
 * setMediaPlayerListener may come before or after playback starts, and clearAll silences them all.
 * setSurfaceTexture swaps the output surface and records in mIsSetSurface whether one is attached.
 * Playback keeps MediaPlayer's own order: reset, setDataSource, prepare, then start.
 */
package com.yt.mall.home.videoplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a MediaPlayer that already draws on a surface, and reports its events to one listener.
 */
public class MyMediaPlayerWrapper {

    public interface MediaPlayerListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onPrepared(MediaPlayer mp);

        void onBufferingUpdate(int percent);

        void onVideoCompletion();

        void onError(int what, int extra);

        void onVideoStopped();

        void onInfo(MediaPlayer mp, int what, int extra);
    }

    private final MediaPlayer mPlayer;
    /**
     * Starts true, before any texture has been passed in; setSurfaceTexture then sets it to
     * whether the texture was non-null. The getter hands out this same object, so callers read and
     * change one shared flag.
     */
    private final AtomicBoolean mIsSetSurface = new AtomicBoolean(true);
    private MediaPlayerListener mListener;
    private Surface mSurface;

    public MyMediaPlayerWrapper(MediaPlayer player) {
        mPlayer = player;
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mListener != null) mListener.onVideoSizeChanged(mp, width, height);
        });
        player.setOnPreparedListener(mp -> {
            if (mListener != null) mListener.onPrepared(mp);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mListener != null) mListener.onBufferingUpdate(percent);
        });
        player.setOnCompletionListener(mp -> {
            if (mListener != null) mListener.onVideoCompletion();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener after it.
        player.setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) mListener.onError(what, extra);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mListener != null) mListener.onInfo(mp, what, extra);
            return false;
        });
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * A null texture detaches the player from the screen until a new one arrives.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The old surface is released only after the player has switched to the new one, so the
        // player never draws on a released surface.
        Surface previous = mSurface;
        mSurface = surfaceTexture == null ? null : new Surface(surfaceTexture);
        mPlayer.setSurface(mSurface);
        if (previous != null) previous.release();
        mIsSetSurface.set(surfaceTexture != null);
    }

    public AtomicBoolean getIsSetSurface() {
        return mIsSetSurface;
    }

    public void reset() {
        mPlayer.reset();
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void prepare() throws IOException {
        mPlayer.prepare();
    }

    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void start() {
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            if (mListener != null) mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // onVideoStopped fires even when stop threw, so the listener hears of every stop call.
        if (mListener != null) mListener.onVideoStopped();
    }

    public void release() {
        mPlayer.release();
    }

    /**
     * Drops the listener, so a released player reports nothing more.
     */
    public void clearAll() {
        mListener = null;
    }
}
