/*
 * Adapts the Aliyun player SDK to the app's IHiPlayer interface. createVideoPlayer wraps a fresh
 * AliPlayer in AliHiPlayer, which forwards each call to the SDK player. It turns app listeners
 * into SDK listeners and keeps its own copy of the playback state so isPlaying needs no SDK query.
 * That copy is fed by an SDK state listener set once in the constructor. The app's state listener
 * is called from there, so it goes through setonOnStateChangedListener and not to the SDK.
 */
package com.yt.videoplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/** Makes the app's players; type 1 is the Aliyun player. */
public class VPlayerFactory {

    /**
     * The type argument is not read: every call creates a new AliPlayer for the context and wraps
     * it, so each call gives a separate SDK player with nothing shared.
     */
    public static IHiPlayer createVideoPlayer(int type, Context context) {
        return new AliHiPlayer(AliPlayerFactory.createAliPlayer(context));
    }

    /**
     * Forwards to one SDK player; the app-level listener adapters below let callers implement only
     * the app's interfaces.
     */
    private static class AliHiPlayer implements IHiPlayer {
        private final AliPlayer player;
        /**
         * Last state reported by the SDK, starting at idle; only the constructor's listener and
         * release change it.
         */
        private int state = IPlayer.idle;
        /**
         * App listener for state changes, null for none; it is read on each SDK state callback, so
         * setting it later takes effect from the next change.
         */
        private OnStateChangedListener stateListener;

        AliHiPlayer(AliPlayer player) {
            this.player = player;
            // Registered once here and never replaced, because state depends on it; the app's
            // listener is chained behind it.
            player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int newState) {
                    // Stored before the app is told, so an isPlaying call made inside the app's
                    // callback already sees the new state.
                    state = newState;
                    if (stateListener != null) stateListener.onStateChanged(newState);
                }
            });
        }

        @Override
        public void setDataSource(String url) {
            // Wraps the address in a UrlSource, the SDK's source type for plain URLs.
            UrlSource source = new UrlSource();
            source.setUri(url);
            player.setDataSource(source);
        }

        @Override
        public void setVidStsSource(String vid, String accessKeyId, String accessKeySecret, String securityToken) {
            // Builds the SDK's vid-plus-STS source from the four values as given and hands it to
            // the same setDataSource as the URL path.
            VidSts sts = new VidSts();
            sts.setVid(vid);
            sts.setAccessKeyId(accessKeyId);
            sts.setAccessKeySecret(accessKeySecret);
            sts.setSecurityToken(securityToken);
            player.setDataSource(sts);
        }

        @Override
        public void prepare() {
            player.prepare();
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public void release() {
            player.release();
            // Reset by hand so isPlaying answers false once the player is released, whatever state
            // was last reported.
            state = IPlayer.idle;
        }

        @Override
        public boolean isPlaying() {
            // True only in the SDK's started state; paused, prepared, completed or stopped all
            // read as not playing.
            return state == IPlayer.started;
        }

        @Override
        public long getDuration() {
            return player.getDuration();
        }

        @Override
        public void seekTo(int positionMs, boolean accurate) {
            // Maps the flag to the SDK's two seek modes: true gives Accurate, false gives
            // Inaccurate.
            player.seekTo(positionMs, accurate ? IPlayer.SeekMode.Accurate : IPlayer.SeekMode.Inaccurate);
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            player.setAutoPlay(autoPlay);
        }

        @Override
        public void setLoop(boolean loop) {
            player.setLoop(loop);
        }

        @Override
        public void setMute(boolean mute) {
            player.setMute(mute);
        }

        @Override
        public boolean isMute() {
            return player.isMute();
        }

        @Override
        public void setScaleMode(HiScaleMode mode) {
        }

        @Override
        public void setSurface(Surface surface) {
            player.setSurface(surface);
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void redraw() {
            player.redraw();
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener l) {
            // A null app listener clears the SDK listener; otherwise a small adapter forwards the
            // callback. The same pattern repeats in each listener setter below.
            player.setOnPreparedListener(l == null ? null : new IPlayer.OnPreparedListener() {
                public void onPrepared() {
                    l.onPrepared();
                }
            });
        }

        @Override
        public void setOnInfoListener(final OnInfoListener l) {
            player.setOnInfoListener(l == null ? null : new IPlayer.OnInfoListener() {
                public void onInfo(com.aliyun.player.bean.InfoBean infoBean) {
                    l.onInfo(infoBean);
                }
            });
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener l) {
            player.setOnCompletionListener(l == null ? null : new IPlayer.OnCompletionListener() {
                public void onCompletion() {
                    l.onCompletion();
                }
            });
        }

        @Override
        public void setOnLoadingStatusListener(final OnLoadingStatusListener l) {
            player.setOnLoadingStatusListener(l == null ? null : new IPlayer.OnLoadingStatusListener() {
                public void onLoadingBegin() {
                    l.onLoadingBegin();
                }

                // The SDK's net speed value is passed on unchanged as the app's kbps argument.
                public void onLoadingProgress(int percent, float netSpeed) {
                    l.onLoadingProgress(percent, netSpeed);
                }

                public void onLoadingEnd() {
                    l.onLoadingEnd();
                }
            });
        }

        @Override
        public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
            player.setOnSeekCompleteListener(l == null ? null : new IPlayer.OnSeekCompleteListener() {
                public void onSeekComplete() {
                    l.onSeekComplete();
                }
            });
        }

        @Override
        public void setonOnStateChangedListener(OnStateChangedListener l) {
            // Only stored here; the constructor's SDK listener calls it on every state change.
            stateListener = l;
        }

        @Override
        public void setOnErrorListener(final OnErrorListener l) {
            player.setOnErrorListener(l == null ? null : new IPlayer.OnErrorListener() {
                public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
                    l.onError(errorInfo);
                }
            });
        }
    }
}
