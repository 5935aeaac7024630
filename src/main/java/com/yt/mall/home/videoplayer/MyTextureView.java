/*
 * Plays a muted, looping video in a TextureView. All MediaPlayer work runs as runnables posted to
 * a private background handler thread, while the UI thread only records state. playVideo,
 * pauseVideo, stopVideo and releaseVideo set currentState and mPath, then queue work only when a
 * player exists; onSurfaceTextureAvailable and onAttachedToWindow check currentState again and
 * queue the set-url and start steps that were held back. The player is built on the background
 * thread once the surface is ready, and preparing a url first looks for a cached copy in the app's
 * files directory, starting a download when none exists. Player callbacks are posted back to the
 * UI thread, where they either resize the view for a center crop or reach the VideoListener.
 */
package com.yt.mall.home.videoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.yt.simple_network_lib.retrofit.config.MD5;
import com.yt.transit.CommonDownloader;
import com.yt.transit.DownloadRequest;
import com.yt.transit.DownloadResult;
import com.yt.util.Logs;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import timber.log.Timber;

public class MyTextureView extends TextureView implements MyMediaPlayerWrapper.MediaPlayerListener {
    
    private static final String TAG = "MyTextureView";
    
    static final int STATE_IDLE = 1;
    static final int STATE_STARTING = 2;
    static final int STATE_PAUSE = 3;
    static final int STATE_STOP = 4;
    static final int STATE_RELEASE = 5;
    /**
     * Written on the UI thread by the public play, pause, stop and release calls; the surface and
     * attach callbacks read it to decide whether a held-back start should now be queued. Only
     * STATE_STARTING is ever tested.
     */
    int currentState = STATE_IDLE;
    
    /**
     * The url most recently asked for; stop and release clear it to null.
     */
    String mPath;
    
    /**
     * The url the player last prepared, set on the background thread; comparing it with mPath lets
     * a replay of the same url skip reset and prepare and go straight to start.
     */
    String currentPlayPath;
    
    /**
     * Volatile because it is assigned and nulled on the background thread but tested on the UI
     * thread before work is posted.
     */
    private volatile MyMediaPlayerWrapper mMediaPlayer;
    
    /**
     * Kept so releaseRunnable can release the Surface that wraps the current SurfaceTexture.
     */
    private Surface mSurface;
    
    VideoListener mVideoListener;
    
    public MyTextureView(Context context) {
        super(context);
        init();
    }
    
    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public MyTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public MyTextureView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
                        ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    public String getDataSource() {
        return mPath;
    }
    
    public void setVideoListener(VideoListener videoListener) {
        this.mVideoListener = videoListener;
    }
    
    /**
     * Work is dropped without notice if the thread is missing or has quit, as after
     * releaseRunnable ran, so it must be queued again later by the state checks in the surface and
     * attach callbacks.
     */
    public void postRunnable(Runnable runnable) {
        if (mViewHandlerBackgroundThread != null && !mViewHandlerBackgroundThread.isQuit()) {
            mViewHandlerBackgroundThread.post(runnable);
        }
    }
    
    /**
     * Runs every player call off the UI thread; it is replaced by a new thread when a surface
     * appears after a release.
     */
    private HandlerThreadExtension mViewHandlerBackgroundThread;
    
    /**
     * Last video size applied by updateTextureViewSizeCenterCrop, kept so the same size does not
     * recompute the transform.
     */
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    
    /**
     * Starts the background thread at construction, before any surface exists, so early calls can
     * already be queued on it.
     */
    private void init() {
        mViewHandlerBackgroundThread = new HandlerThreadExtension(TAG, false);
        mViewHandlerBackgroundThread.startThread();
        this.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(
                    final SurfaceTexture surface, int width, int height
                                                 ) {
                // The create runnable is queued before the set-url and start runnables, so they
                // run after the player exists. A released player took its thread with it, so the
                // new player gets a new thread.
                if (mMediaPlayer == null) {
                    if (mViewHandlerBackgroundThread.isQuit()) {
                        mViewHandlerBackgroundThread = new HandlerThreadExtension(TAG, false);
                        mViewHandlerBackgroundThread.startThread();
                    }
                    postRunnable(createMediaPlayer(MyTextureView.this, surface,
                                                   width, height
                                                  ));
                } else {
                    // An existing player keeps its source and settings and only gets the new
                    // texture.
                    mMediaPlayer.setSurfaceTexture(surface);
                }
                // Covers a playVideo call made before the surface existed, which posted nothing
                // because the player was missing or its surface unset.
                if (currentState == STATE_STARTING) {
                    if (TextUtils.isEmpty(currentPlayPath) ||
                        !currentPlayPath.equals(mPath)) {
                        postRunnable(setUrlRunnable(MyTextureView.this, mPath));
                    }
                    postRunnable(startRunnable(MyTextureView.this));
                }
            }
            
            @Override
            public void onSurfaceTextureSizeChanged(
                    SurfaceTexture surface, int width, int height
                                                   ) {
            }
            
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mMediaPlayer != null) {
                    // Pausing and detaching the texture is queued on the player thread, so it runs
                    // after any work already posted there.
                    postRunnable(setSurfaceTextureNull(MyTextureView.this));
                }
                // Returning false tells TextureView that this code owns the SurfaceTexture, which
                // is why it is released here directly.
                surface.release();
                return false;
            }
            
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }
    
    /**
     * An empty or null path is ignored and leaves the state unchanged. The url is recorded first,
     * so if the player, window or surface is not ready, the surface or attach callback later
     * starts it from mPath.
     */
    public void playVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            mPath = path;
            currentState = STATE_STARTING;
            if (mMediaPlayer != null && isAttachedToWindow() &&
                mMediaPlayer.getIsSetSurface().get()) {
                // The same url as the prepared one skips reset and prepare and only resumes.
                if (!mPath.equals(currentPlayPath)) {
                    postRunnable(setUrlRunnable(MyTextureView.this, path));
                }
                postRunnable(startRunnable(MyTextureView.this));
            }
        }
    }
    
    /**
     * Clearing both paths makes the next playVideo of any url, even the same one, go through reset
     * and prepare again.
     */
    public void stopVideo() {
        currentState = STATE_STOP;
        currentPlayPath = null;
        mPath = null;
        if (mMediaPlayer != null) {
            postRunnable(stopRunnable(MyTextureView.this));
        }
    }
    
    /**
     * Keeps mPath and currentPlayPath, so a later playVideo with the same url only calls start.
     */
    public void pauseVideo() {
        currentState = STATE_PAUSE;
        if (mMediaPlayer != null) {
            postRunnable(pauseRunnable(MyTextureView.this));
        }
    }
    
    public void releaseVideo() {
        currentState = STATE_RELEASE;
        currentPlayPath = null;
        mPath = null;
        // After release the player is null and its thread has quit, so the next surface-available
        // creates a new one on a new thread.
        if (mMediaPlayer != null) {
            postRunnable(releaseRunnable(MyTextureView.this));
        }
    }
    
    /**
     * Runs on the background thread: the player is muted, draws into a Surface built from the
     * given texture, and reports to this view. The width and height are not used.
     */
    private Runnable createMediaPlayer(
            final MyTextureView textureView, final SurfaceTexture surface,
            int width, int height
                                      ) {
        return new Runnable() {
            @Override
            public void run() {
                MediaPlayer player = new MediaPlayer();
                player.setVolume(0, 0);
                textureView.mSurface = new Surface(surface);
                player.setSurface(textureView.mSurface);
                textureView.mMediaPlayer = new MyMediaPlayerWrapper(player);
                textureView.mMediaPlayer.setMediaPlayerListener(MyTextureView.this);
            }
        };
    }
    
    /**
     * Does nothing if the player has not been created yet or was already released.
     */
    private Runnable startRunnable(final MyTextureView textureView) {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d(TAG, "startRunnable");
                if (textureView.mMediaPlayer != null) {
                    textureView.mMediaPlayer.start();
                }
            }
        };
    }
    
    /**
     * Pauses first, then detaches the texture, leaving the prepared source and currentPlayPath in
     * place so a new surface can resume with start alone.
     */
    private Runnable setSurfaceTextureNull(final MyTextureView textureView) {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d(TAG, "startRunnable");
                if (textureView.mMediaPlayer != null) {
                    textureView.mMediaPlayer.pause();
                    textureView.mMediaPlayer.setSurfaceTexture(null);
                }
            }
        };
    }
    
    private Runnable pauseRunnable(final MyTextureView textureView) {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d(TAG, "pauseRunnable");
                // Only a playing player is paused; an idle or stopped one is left alone.
                if (textureView.mMediaPlayer != null &&
                    textureView.mMediaPlayer.isPlaying()) {
                    textureView.mMediaPlayer.pause();
                }
            }
        };
    }
    
    /**
     * Stops without resetting; because stopVideo cleared currentPlayPath, the next play resets and
     * prepares before starting.
     */
    private Runnable stopRunnable(final MyTextureView textureView) {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d(TAG, "stopRunnable");
                if (textureView.mMediaPlayer != null) {
                    
                    textureView.mMediaPlayer.stop();
                }
            }
        };
    }
    
    private Runnable setUrlRunnable(
            final MyTextureView textureView,
            final String url
                                   ) {
        return new Runnable() {
            @Override
            public void run() {
                Timber.d(TAG, "setUrlRunnable");
                if (textureView.mMediaPlayer != null) {
                    try {
                        
                        // reset returns the player to the idle state, the only state in which
                        // MediaPlayer accepts a new data source.
                        textureView.mMediaPlayer.reset();
                        // getCacheVideoFile returns a local file path when the whole video is
                        // cached, and otherwise the url itself, which the player then streams.
                        textureView.mMediaPlayer.setDataSource(getCacheVideoFile(url));
                        textureView.mMediaPlayer.setLooping(true);
                        // currentPlayPath is set only after prepare() succeeds, so a failed url
                        // is set and prepared again on the next play.
                        textureView.mMediaPlayer.prepare();
                        currentPlayPath = url;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IO failure in setDataSource or prepare goes through the same onError
                        // path as player errors and reaches the listener on the UI thread.
                        onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            }
        };
    }
    
    /**
     * Names the cache file by the MD5 hash of the url and returns what the player should open. A
     * finished .mp4 gives its local path; a .tmp file means a download is still running, so the
     * url is streamed. Otherwise the folder is emptied, a download to the .tmp name is started,
     * and the url is returned for this play. Any exception, including a null file list, also falls
     * back to the url.
     */
    private String getCacheVideoFile(String url) {
        
        try {
            String fileNameMd5 = MD5.getMd5(url, "UTF-8");
            String filePath = getContext().getFilesDir().getAbsolutePath()
                              + "/vedioCache/";
            String cacheFilePath = filePath + fileNameMd5 + ".mp4";
            String tmp = filePath + fileNameMd5 + ".tmp";
            File cacheFile = new File(cacheFilePath);
            if (cacheFile.exists()) {
                return cacheFilePath;
            } else if (new File(tmp).exists()) {
                return url;
            }
            final File dir = new File(filePath);
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    // 删除文件夹下文件
                    for (File f : Objects.requireNonNull(dir.listFiles()))
                    {
                        f.delete();
                    }
                }
            } else {
                dir.mkdirs();
            }
            final DownloadRequest request = new DownloadRequest();
            request.url = url;
            request.savePath =
                    getContext().getFilesDir().getAbsolutePath()
                    + "/vedioCache/" + fileNameMd5 + ".tmp";
            // On success the four-character .tmp suffix is cut off and .mp4 added, e.g. abc.tmp
            // becomes abc.mp4, which the next call finds as cached; an unfinished download is
            // deleted so it can start over.
            request.requestComplete = (DownloadResult result) -> {
                File f = new File(result.savePath);
                if (f.exists()) {
                    if (result.downloadComplete) {
                        f.renameTo(new File(
                                result.savePath.substring(0,
                                                          result.savePath.length() -
                                                          4) + ".mp4"));
                    } else {
                        f.delete();
                    }
                }
            };
            CommonDownloader.getInsatnce().setDownloadRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    /**
     * Stops and releases the player, then releases the Surface once the player no longer draws
     * into it.
     */
    private Runnable releaseRunnable(final MyTextureView textureView) {
        return new Runnable() {
            @Override
            public void run() {
                
                Logs.d(TAG, "releaseRunnable");
                if (textureView.mMediaPlayer != null) {
                    textureView.mMediaPlayer.stop();
                    textureView.mMediaPlayer.release();
                    textureView.mMediaPlayer.clearAll();
                    // The thread ends with its player. It quits before the player is cleared, so
                    // a surface that finds no player also finds the thread gone.
                    textureView.mViewHandlerBackgroundThread.quit();
                    textureView.mMediaPlayer = null;
                    if (textureView.mSurface != null) {
                        textureView.mSurface.release();
                        textureView.mSurface = null;
                    }
                }
            }
        };
    }
    
    /**
     * Throws if called on the UI thread.
     */
    private void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("cannot be in main thread");
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Repeats the playVideo check for a view re-attached while a play was pending; nothing
            // is posted unless the player exists and has its surface.
            if (currentState == STATE_STARTING && !TextUtils.isEmpty(mPath)) {
                if (mMediaPlayer != null && mMediaPlayer.getIsSetSurface().get()) {
                    if (!mPath.equals(currentPlayPath)) {
                        postRunnable(setUrlRunnable(MyTextureView.this, mPath));
                    }
                    postRunnable(startRunnable(MyTextureView.this));
                }
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    /**
     * Sets a transform that scales the video to fill the view while keeping its aspect ratio,
     * cropping the overflow. It recomputes only when the video size changes, not when the view is
     * resized. Example: a 1920x1080 video in a 1080x1920 view gives sx 0.5625 and sy 1.778, so
     * maxScale is 1.778.
     */
    public void updateTextureViewSizeCenterCrop(int videoWidth, int videoHeight) {
        if (videoWidth != this.mVideoWidth ||
            videoHeight != this.mVideoHeight) {
            this.mVideoHeight = videoHeight;
            this.mVideoWidth = videoWidth;
            float sx = (float) getWidth() / (float) mVideoWidth;
            float sy = (float) getHeight() / (float) mVideoHeight;
            Matrix matrix = new Matrix();
            float maxScale = Math.max(sx, sy);
            //第1步:把视频区移动到View区,使两者中心点重合.
            matrix.preTranslate((getWidth() - mVideoWidth) / 2f,
                                (getHeight() - mVideoHeight) / 2f);
            //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
            matrix.preScale((float) mVideoWidth / (float) getWidth(),
                            (float) mVideoHeight / (float) getHeight());
            //第3步,等比例放大或缩小,直到视频区的一边和View一边相等.
            matrix.postScale(maxScale, maxScale, getWidth() / 2f,
                             getHeight() / 2f);
            // Pre-operations apply to points first: the stretch is undone to 1920x1080, the frame
            // is moved by (-420, 420) to center it, then it is scaled by 1.778 about the view
            // center to 3413x1920, filling the height and cropping the sides.
            setTransform(matrix);
            postInvalidate();
        }
    }
    
    /**
     * Posted to the UI thread because it changes the view's transform.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        
        post(new Runnable() {
            @Override
            public void run() {
                updateTextureViewSizeCenterCrop(width, height);
            }
        });
    }
    
    @Override
    public void onPrepared(final MediaPlayer mp) {
        
        // The listener hears of preparation 300 ms later, on the UI thread, and only if one is set
        // at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoListener != null) {
                    Timber.d(TAG, "******* onPrepared *****");
                    mVideoListener.onPrepared(mp);
                }
            }
        }, 300);
        
    }
    
    @Override
    public void onBufferingUpdate(int percent) {
    
    }
    
    @Override
    public void onVideoCompletion() {
    
    }
    
    /**
     * Also called directly from setUrlRunnable on the background thread, so the listener call is
     * posted to the UI thread.
     */
    @Override
    public void onError(int what, int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mVideoListener != null) {
                    mVideoListener.onError();
                }
            }
        });
    }
    
    @Override
    public void onVideoStopped() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mVideoListener != null) {
                    mVideoListener.onVideoStopped();
                }
            }
        });
    }
    
    @Override
    public void onInfo(MediaPlayer mp, int what, int extra) {
        // Only the first-rendered-frame event is forwarded; every other info code is ignored.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoListener != null) {
                        mVideoListener.onFrameAvailable();
                    }
                }
            });
            
        }
    }
    
    /**
     * Callbacks to the owner, each delivered on the UI thread through post or postDelayed.
     */
    public interface VideoListener {
        
        void onPrepared(MediaPlayer mediaPlayer);
        
        void onError();
        
        void onVideoStopped();
        
        void onFrameAvailable();
        
    }
    
}
