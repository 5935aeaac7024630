/*
 * Deprecated TextureView that owns one player from VPlayerFactory and gives it a Surface whenever
 * its SurfaceTexture becomes available. Player callbacks pass through static listener classes that
 * hold the view weakly, then reach an optional VideoListener. A media source is set either by URL
 * or by vid plus STS credentials, and either setter starts preparation straight away. Seeks are
 * dropped after completion and limited to one per second, and each accepted seek resumes playback.
 */
package com.yt.videoplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.yt.videoplayer.IHiPlayer;
import com.yt.videoplayer.VPlayerFactory;
import com.yt.videoplayer.VideoListener;

import java.lang.ref.WeakReference;

/**
 * 这个类已废弃,不再使用
 */
@Deprecated
public class HiTextureView extends TextureView implements TextureView.SurfaceTextureListener {


    /**
     * Created once in initData from the constructor, then used by both the surface callbacks and
     * the playback methods.
     */
    private IHiPlayer mHiPlayer;

    /**
     * Wraps the current SurfaceTexture; it is released and set to null when the texture is
     * destroyed.
     */
    private Surface surface1;

    private String urlSource;

    /**
     * True from completion until the next prepare; while it is set, seekTo does nothing.
     */
    private boolean isCompleted;
    //阿里云
    //vidSource
    private String vid;

    // AccessKey ID
    private String aid;
    // AccessKey Secret
    private String akey;
    // STS token
    private String token;


    //准确查询
    private static final int ACCURATE = 300000;

    /**
     * Null until setVideoListener is called; each forwarding method checks it, so events are
     * dropped while it is unset.
     */
    private VideoListener mVideoListener;


    public HiTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player and its listeners exist before any surface callback can arrive.
        initData();
    }

    public IHiPlayer getPlayer() {
        return mHiPlayer;
    }

    /**
     * Holding the view through a WeakReference means the player's listener does not keep the view
     * reachable. Once the view is collected, callbacks are silently ignored. The listener classes
     * below follow the same pattern.
     */
    private static class HiPreparedListener implements IHiPlayer.OnPreparedListener {

        private WeakReference<HiTextureView> weakReference;

        public HiPreparedListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onPrepared() {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onPrepared();
            }
        }
    }

    private static class HiInfoListener implements IHiPlayer.OnInfoListener {

        private WeakReference<HiTextureView> weakReference;

        public HiInfoListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onInfo(infoBean);
            }
        }
    }

    private static class HiCompletionListener implements IHiPlayer.OnCompletionListener {

        private WeakReference<HiTextureView> weakReference;

        public HiCompletionListener(HiTextureView hiTextureView) {
            weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onCompletion() {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onCompletion();
            }
        }
    }

    /**
     * Forwards all three loading events, and each one checks the weak reference on its own.
     */
    private static class HiOnLoadingStatusListener implements IHiPlayer.OnLoadingStatusListener {

        private WeakReference<HiTextureView> weakReference;

        public HiOnLoadingStatusListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onLoadingBegin() {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onLoadingBegin();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onLoadingProgress(percent, kbps);
            }

        }

        @Override
        public void onLoadingEnd() {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onLoadingEnd();
            }
        }
    }

    private static class HiOnSeekCompleteListener implements IHiPlayer.OnSeekCompleteListener {

        private WeakReference<HiTextureView> weakReference;

        public HiOnSeekCompleteListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onSeekComplete() {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onSeekComplete();
            }
        }
    }

    private static class HiOnStateChangedListener implements IHiPlayer.OnStateChangedListener {

        private WeakReference<HiTextureView> weakReference;

        public HiOnStateChangedListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onStateChanged(int newState) {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onStateChanged(newState);
            }
        }
    }

    private static class HiOnErrorListener implements IHiPlayer.OnErrorListener {
        private WeakReference<HiTextureView> weakReference;

        public HiOnErrorListener(HiTextureView hiTextureView) {
            this.weakReference = new WeakReference<>(hiTextureView);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            HiTextureView view = weakReference.get();
            if (view != null) {
                view.onError(errorInfo);
            }
        }
    }

    /**
     * -1 means no seek has been accepted yet, so the first seek is never throttled.
     */
    private long lastSeekTime = -1;


    private void initData() {
        setSurfaceTextureListener(this);
        mHiPlayer = VPlayerFactory.createVideoPlayer(1, this.getContext());
        mHiPlayer.setAutoPlay(true);
        // Each listener gets its own weak reference to this view.
        mHiPlayer.setOnPreparedListener(new HiPreparedListener(this));
        mHiPlayer.setOnCompletionListener(new HiCompletionListener(this));
        mHiPlayer.setOnInfoListener(new HiInfoListener(this));
        mHiPlayer.setOnLoadingStatusListener(new HiOnLoadingStatusListener(this));
        mHiPlayer.setonOnStateChangedListener(new HiOnStateChangedListener(this));
        mHiPlayer.setOnSeekCompleteListener(new HiOnSeekCompleteListener(this));
        mHiPlayer.setOnErrorListener(new HiOnErrorListener(this));
    }

    //SurfaceTextureListener 事件的监听
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        //创建
        surface1 = new Surface(surface);
        // The player gets a fresh Surface each time a texture becomes available, for example after
        // the view is reattached.
        if (mHiPlayer != null) {
            mHiPlayer.setSurface(surface1);
            //重绘
            mHiPlayer.redraw();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mHiPlayer != null) {
            //重绘
            mHiPlayer.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mHiPlayer != null) {
            // The player is detached before the Surface is released, so it no longer holds a
            // released Surface.
            mHiPlayer.setSurface(null);
        }
        if (surface1 != null) {
            surface1.release();
            surface1 = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //Listener data
    //将数据分发到整个类中的其他方法
    private void onPrepared() {
        // Clearing the flag on every prepare makes seeks work again after a replay or a new
        // source.
        isCompleted = false;
        if (mVideoListener != null) {
            mVideoListener.onPrepared();
        }
    }

    private void onInfo(InfoBean infoBean) {
        if (mVideoListener != null) {
            mVideoListener.onInfo(infoBean);
        }
    }

    private void onCompletion() {
        // From here until the next prepare, seekTo requests are ignored.
        isCompleted = true;
        if (mVideoListener != null) {
            mVideoListener.onCompletion();
        }
    }

    private void onLoadingBegin() {
        if (mVideoListener != null) {
            mVideoListener.onLoadingBegin();
        }
    }

    private void onLoadingProgress(int percent, float kbps) {
        if (mVideoListener != null) {
            mVideoListener.onLoadingProgress(percent, kbps);
        }
    }

    private void onLoadingEnd() {
        if (mVideoListener != null) {
            mVideoListener.onLoadingEnd();
        }
    }

    private void onSeekComplete() {
        if (mVideoListener != null) {
            mVideoListener.onSeekComplete();
        }
    }

    private void onStateChanged(int state) {
        if (mVideoListener != null) {
            mVideoListener.onStateChanged(state);
        }
    }

    private void onError(ErrorInfo errorInfo) {
        if (mVideoListener != null) {
            mVideoListener.onError(errorInfo);
        }
    }

    //暴露一个方法
    //接口回调
    public void setVideoListener(VideoListener l) {
        this.mVideoListener = l;

    }

    //设置视频的源
    public void setVideoUrl(String url) {
        this.urlSource = url;
        // Clearing vid makes prepareAsync take the URL branch. The credential fields are kept.
        this.vid = null;

        prepareAsync();
    }
    //为发起点播请求的视频
    //设置视频的源
    public void setVidStsSource(String vid, String akid, String aks, String token) {
        // urlSource is left as it was. If any of the four values is empty, prepareAsync falls back
        // to any URL set earlier.
        this.vid = vid;
        this.aid = akid;
        this.akey = aks;
        this.token = token;
        prepareAsync();

    }


    //异步预装资源
    public void prepareAsync() {

        // The VidSts source wins whenever all four values are non-empty. setVideoUrl clears vid,
        // so a later URL is played instead.
        if (!TextUtils.isEmpty(vid)
                && !TextUtils.isEmpty(aid)
                && !TextUtils.isEmpty(akey)
                && !TextUtils.isEmpty(token)) {
            mHiPlayer.setVidStsSource(vid, aid, akey, token);

        } else if (!TextUtils.isEmpty(urlSource)) {
            mHiPlayer.setDataSource(urlSource);
        }
        // prepare is called even when neither source is set.
        mHiPlayer.prepare();
    }

    //跳转到指定时间开播
    public void seekTo(int time) {
        // The isCompleted check relies on the flag set by the completion callback.
        if (mHiPlayer != null && !isCompleted) {
            //利用时间戳来判断是否快速滑动  超过1000ms
            if (lastSeekTime < 0) {
                lastSeekTime = System.currentTimeMillis();
                realySeekToFunction(time);
            } else {
                long now_time = System.currentTimeMillis();
                // Rejected seeks are dropped, not queued, and lastSeekTime moves only when a seek
                // is accepted. For example, seeks at 0, 600 and 1200 ms: the first is accepted,
                // the one at 600 is dropped, and the one at 1200 is accepted and becomes the new
                // reference time.
                if (now_time - lastSeekTime > 1000) {
                    realySeekToFunction(time);
                    lastSeekTime = now_time;
                }
            }
        }


    }

    /**
     * Seeking comes first, then start, so a paused player resumes from the new position.
     */
    private void realySeekToFunction(int time) {
        //进行自动判断精准模式
        isAutoAccurate(time);
        //跳转后开始播放
        mHiPlayer.start();
    }

    //如果视频时长小于5分钟直接进行精准查询
    private void isAutoAccurate(int time) {
        // A duration equal to ACCURATE still takes the accurate branch. For example, 240000 gives
        // seekTo(time, true), while 600000 gives seekTo(time, false).
        long duration = mHiPlayer.getDuration();

        if (duration <= ACCURATE) {
            //当视频时长小于5分钟的时候  直接使用精准模式
            mHiPlayer.seekTo(time, true);
        } else {
            //普通模式
            mHiPlayer.seekTo(time, false);
        }
    }
}
