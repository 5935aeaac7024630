// Stand-in for the Aliyun player SDK (not served by Maven Central): keeps source, settings and state and reports state changes; this host has no decoder, so nothing is drawn, the duration stays 0 and playback never completes or fails.
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public class AliPlayer implements IPlayer {
    private Object source;
    private int state = idle;
    private long position;
    private boolean autoPlay;
    private boolean mute;
    private PlayerConfig config = new PlayerConfig();
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;
    private OnSeekCompleteListener onSeekComplete;

    AliPlayer() {
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }

    public void setDataSource(UrlSource urlSource) {
        setSource(urlSource);
    }

    public void setDataSource(VidSts vidSts) {
        setSource(vidSts);
    }

    private void setSource(Object source) {
        this.source = source;
        position = 0;
        setState(initalized);
    }

    public void prepare() {
        if (source == null) return;
        setState(prepared);
        if (onPrepared != null) onPrepared.onPrepared();
        if (autoPlay) {
            start();
            if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.AutoPlayStart, 0));
        }
    }

    public void start() {
        if (state == prepared || state == paused || state == started) setState(started);
    }

    public void pause() {
        if (state == started) setState(paused);
    }

    public void stop() {
        if (state != idle) setState(stopped);
    }

    public void release() {
        source = null;
        state = idle;
    }

    /**
     * getDuration is always 0 in this stub, so every seek clamps to position 0 and CurrentPosition
     * info carries 0, unlike the SDK, which seeks within the media.
     */
    public void seekTo(long positionMs, SeekMode mode) {
        position = Math.max(0, Math.min(positionMs, getDuration()));
        if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
        if (onSeekComplete != null) onSeekComplete.onSeekComplete();
    }

    public long getDuration() {
        return 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The loop flag is ignored in this stub, whereas the SDK restarts playback at the end when
     * looping is on.
     */
    public void setLoop(boolean loop) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * The cache settings are ignored in this stub; the SDK caches played media locally by them.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }
}
