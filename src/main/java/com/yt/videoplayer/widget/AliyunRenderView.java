/*
 * Wraps one Aliyun player in a FrameLayout and gives it somewhere to draw. setSurfaceType must run
 * before video can appear. It puts a TextureView or SurfaceView over the whole frame and hooks its
 * surface lifecycle to the player: attach on creation, redraw on resize, detach on destruction.
 * The remaining methods forward straight to the player, and release stops it and then releases it.
 */
package com.yt.videoplayer.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * A player view: an Aliyun player drawing into a texture or surface view that fills this frame.
 */
public class AliyunRenderView extends FrameLayout {
    public enum SurfaceType {TEXTURE_VIEW, SURFACE_VIEW}

    /**
     * Created once per view and final, so after release this view has no fresh player to play
     * with.
     */
    private final AliPlayer aliPlayer;

    public AliyunRenderView(Context context) {
        super(context);
        // Application context, so the player keeps no reference to the activity.
        aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    public void setSurfaceType(SurfaceType type) {
        // Clears any earlier render view, so calling this again swaps the kind of surface and does
        // not stack a second one.
        removeAllViews();
        View view;
        if (type == SurfaceType.TEXTURE_VIEW) {
            TextureView texture = new TextureView(getContext());
            texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                // Surface made from the current SurfaceTexture, kept so it can be released when
                // replaced or destroyed.
                private Surface textureSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                    // A surface left from an earlier texture is released before a new one is made.
                    if (textureSurface != null) {
                        textureSurface.release();
                    }
                    textureSurface = new Surface(st);
                    aliPlayer.setSurface(textureSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                    // Asks the player to draw its frame again at the new size.
                    aliPlayer.redraw();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    // The player is detached first, then the surface released; returning true lets
                    // the TextureView release the SurfaceTexture itself.
                    aliPlayer.setSurface(null);
                    if (textureSurface != null) {
                        textureSurface.release();
                        textureSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
            view = texture;
        } else {
            SurfaceView surface = new SurfaceView(getContext());
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The SurfaceView path hands the holder to the player, not a Surface.
                    aliPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                    aliPlayer.redraw();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Detached when the surface goes away, so the player holds no destroyed
                    // display.
                    aliPlayer.setDisplay(null);
                }
            });
            view = surface;
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(UrlSource source) {
        aliPlayer.setDataSource(source);
    }

    public void setDataSource(VidSts source) {
        aliPlayer.setDataSource(source);
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    public void start() {
        aliPlayer.start();
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void seekTo(int position, IPlayer.SeekMode mode) {
        aliPlayer.seekTo(position, mode);
    }

    public void release() {
        aliPlayer.stop();
        aliPlayer.release();
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setCacheConfig(CacheConfig config) {
        aliPlayer.setCacheConfig(config);
    }

    /**
     * To change settings, get this config, adjust it and pass it to setPlayerConfig.
     */
    public PlayerConfig getPlayerConfig() {
        return aliPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        aliPlayer.setConfig(config);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        aliPlayer.setOnPreparedListener(l);
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
        aliPlayer.setOnStateChangedListener(l);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        aliPlayer.setOnCompletionListener(l);
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        aliPlayer.setOnInfoListener(l);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        aliPlayer.setOnErrorListener(l);
    }
}
