/*
 * A video surface that owns one player from VPlayerFactory, points the player's display at this
 * view's surface while that surface exists, and plays either a plain URL or a vid/STS source.
 * Player events reach the view through small static listener classes that hold it weakly, and the
 * view passes each event on to one optional VideoListener. A completed flag set by those events,
 * together with a one-second throttle, gates seekTo, and each accepted seek also calls start.
 * setVideoUrl and setVidStsSource each store their source and prepare straight away.
 */
package com.yt.videoplayer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.yt.videoplayer.IHiPlayer;
import com.yt.videoplayer.VPlayerFactory;
import com.yt.videoplayer.VideoListener;

import java.lang.ref.WeakReference;

@Deprecated
public class HiVPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes; isAutoAccurate compares the player's
     * duration against it.
     */
    private static final int ACCURATE = 5 * 60 * 1000;

    /**
     * Kept so prepareAsync can choose a source again on each call; setVidStsSource leaves
     * urlSource in place, which only matters once vid is empty.
     */
    private String urlSource, vid, aid, akey, token;

    private IHiPlayer mHiPlayer;

    private SurfaceHolder mSurfaceHolder;

    /**
     * A negative value means no seek has been accepted yet, so the first seekTo always passes the
     * throttle.
     */
    private long lastSeekTime = -1;

    public HiVPlayerView(Context context) {
        this(context, null);
    }

    public HiVPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The callback is registered before the surface exists, so surfaceCreated attaches the
        // display as soon as the surface is ready.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        initVPData();
    }

    public IHiPlayer getPlayer() {
        return mHiPlayer;
    }

    private void initVPData() {
        // The player and all its listeners are set up once per view, in the constructor, so every
        // listener is in place before any source is prepared; auto-play is switched on here before
        // any source is given.
        mHiPlayer = VPlayerFactory.createVideoPlayer(1, getContext());
        mHiPlayer.setAutoPlay(true);
        mHiPlayer.setOnPreparedListener(new HiPreparedListener(this));
        mHiPlayer.setOnCompletionListener(new HiCompletionListener(this));
        mHiPlayer.setOnInfoListener(new HiInfoListener(this));
        mHiPlayer.setOnLoadingStatusListener(new HiOnLoadingStatusListener(this));
        mHiPlayer.setonOnStateChangedListener(new HiOnStateChangedListener(this));
        mHiPlayer.setOnSeekCompleteListener(new HiOnSeekCompleteListener(this));
        mHiPlayer.setOnErrorListener(new HiOnErrorListener(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attach the new surface first, then redraw so the player paints onto it.
        if (mHiPlayer != null) {
            mHiPlayer.setDisplay(holder);
            mHiPlayer.redraw();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change only needs a repaint, because the display attached in
        // surfaceCreated is the same holder.
        if (mHiPlayer != null) {
            mHiPlayer.redraw();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching here keeps the player from drawing into a surface that Android is about to
        // release; surfaceCreated attaches it again when the view comes back.
        if (mHiPlayer != null)
            mHiPlayer.setDisplay(null);
    }

    private void onPrepared() {
        // A fresh prepare clears the completed flag, so seekTo works again for the new source.
        isCompleted = false;
        if (mVideoListener != null)
            mVideoListener.onPrepared();
    }

    private void onInfo(InfoBean infoBean) {
        if (mVideoListener != null)
            mVideoListener.onInfo(infoBean);
    }

    private void onCompletion() {
        // While this flag is set, seekTo ignores every call until the next onPrepared.
        isCompleted = true;
        if (mVideoListener != null)
            mVideoListener.onCompletion();
    }

    private void onLoadingBegin() {
        if (mVideoListener != null)
            mVideoListener.onLoadingBegin();
    }

    private void onLoadingProgress(int percent, float kbps) {
        if (mVideoListener != null)
            mVideoListener.onLoadingProgress(percent, kbps);
    }

    private void onLoadingEnd() {
        if (mVideoListener != null)
            mVideoListener.onLoadingEnd();
    }

    private void onSeekComplete() {
        if (mVideoListener != null)
            mVideoListener.onSeekComplete();
    }

    private void onStateChanged(int playerState) {
        if (mVideoListener != null)
            mVideoListener.onStateChanged(playerState);
    }

    private void onError(ErrorInfo errorInfo) {
        if (mVideoListener != null)
            mVideoListener.onError(errorInfo);
    }

    /**
     * Only one listener is held; setting another replaces it, and when it is null every forwarded
     * event is dropped.
     */
    private VideoListener mVideoListener;
    private boolean isCompleted;

    public void setVideoListener(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    public void setVideoUrl(String videoUrl) {
        urlSource = videoUrl;
        vid = null;
        prepareAsync();
    }

    /**
     * Preparation starts straight away; if any of the four values is empty, prepareAsync falls
     * back to urlSource.
     */
    public void setVidStsSource(String vid, String aid, String aKey, String token) {
        this.vid = vid;
        this.aid = aid;
        this.akey = aKey;
        this.token = token;
        prepareAsync();
    }

    public void prepareAsync() {
        // The STS source wins whenever all four fields are non-empty. setVideoUrl clears vid, so a
        // later setVideoUrl plays the new URL.
        if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(aid) && !TextUtils.isEmpty(akey) && !TextUtils.isEmpty(token))
            mHiPlayer.setVidStsSource(vid, aid, akey, token);
        else if (!TextUtils.isEmpty(urlSource))
            mHiPlayer.setDataSource(urlSource);
        mHiPlayer.prepare();
    }

    // Seeks are throttled to at most one per second.
    public void seekTo(int positon) {
        // Seeks that fail the throttle are dropped, not queued, and they do not move lastSeekTime.
        // Example in ms: calls at 0, 600 and 1200. The first passes because lastSeekTime is -1.
        // The call at 600 fails because 600 - 0 is not over 1000. The call at 1200 passes and
        // becomes the new lastSeekTime. A call exactly 1000 ms after the last accepted one is also
        // dropped.
        if (mHiPlayer != null && !isCompleted) {
            if (lastSeekTime < 0) {
                lastSeekTime = System.currentTimeMillis();
                realySeekToFunction(positon);
            } else {
                long now = System.currentTimeMillis();
                if (now - lastSeekTime > 1000) {
                    realySeekToFunction(positon);
                    lastSeekTime = now;
                }
            }
        }
    }

    private void realySeekToFunction(int positon) {
        isAutoAccurate(positon);
        // start runs after every accepted seek, so a seek also resumes a paused player.
        mHiPlayer.start();
    }

    // Accurate seeking only for videos up to ACCURATE milliseconds long.
    private void isAutoAccurate(int positon) {
        // Example: a 4-minute video of 240000 ms is at or below 300000 and seeks with true; a
        // 10-minute video of 600000 ms seeks with false.
        if (mHiPlayer.getDuration() <= ACCURATE) {
            mHiPlayer.seekTo(positon, true);
        } else {
            mHiPlayer.seekTo(positon, false);
        }
    }

    /**
     * Each listener class is static and reaches the view only through a WeakReference, so the
     * player holding its listeners does not keep the view alive; once the view is collected, its
     * events are silently dropped.
     */
    private static class HiPreparedListener implements IHiPlayer.OnPreparedListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiPreparedListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onPrepared() {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onPrepared();
            }
        }
    }

    /**
     * Same weak forwarding pattern, passing the InfoBean through unchanged.
     */
    private static class HiInfoListener implements IHiPlayer.OnInfoListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiInfoListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onInfo(infoBean);
            }
        }
    }

    /**
     * Forwarding goes through onCompletion, which sets the completed flag that blocks seekTo.
     */
    private static class HiCompletionListener implements IHiPlayer.OnCompletionListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiCompletionListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onCompletion() {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onCompletion();
            }
        }
    }

    /**
     * All three loading callbacks go through the same weak reference.
     */
    private static class HiOnLoadingStatusListener implements IHiPlayer.OnLoadingStatusListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiOnLoadingStatusListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onLoadingBegin() {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onLoadingBegin();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onLoadingProgress(percent, kbps);
            }
        }

        @Override
        public void onLoadingEnd() {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onLoadingEnd();
            }
        }
    }

    /**
     * Weakly forwards seek completion, which follows a seek that seekTo accepted.
     */
    private static class HiOnSeekCompleteListener implements IHiPlayer.OnSeekCompleteListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiOnSeekCompleteListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onSeekComplete() {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onSeekComplete();
            }
        }
    }

    /**
     * The state value is passed on as the raw int the player reports.
     */
    private static class HiOnStateChangedListener implements IHiPlayer.OnStateChangedListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiOnStateChangedListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onStateChanged(int playerState) {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onStateChanged(playerState);
            }
        }
    }

    /**
     * Errors are forwarded weakly like the other events; the view takes no action of its own on
     * them.
     */
    private static class HiOnErrorListener implements IHiPlayer.OnErrorListener {
        private WeakReference<HiVPlayerView> weakReference;

        public HiOnErrorListener(HiVPlayerView vplayerView) {
            weakReference = new WeakReference<>(vplayerView);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            HiVPlayerView vPlayerView = weakReference.get();
            if (vPlayerView != null) {
                vPlayerView.onError(errorInfo);
            }
        }
    }

}
