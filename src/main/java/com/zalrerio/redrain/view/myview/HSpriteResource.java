/*
 * Process-wide store for falling-sprite assets: a url-to-Drawable cache, a queue of spare
 * ImageViews and a queue of spare HFallSpriteGo objects. getDrawable fills the cache on demand,
 * loadImage is the Glide fallback for views without a drawable, and release empties all three
 * stores at once.
 */
package com.zalrerio.redrain.view.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.common.image.imageloader.GlideApp;
import com.zalrerio.redrain.RedImgDownloadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class HSpriteResource {
    private static HSpriteResource mInstance = new HSpriteResource();

    private HSpriteResource() {
    }

    private Map<String, Drawable> mRedDrawables = new HashMap<>();
    private LinkedBlockingQueue<ImageView> mRedCacheQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<HFallSpriteGo> mHFallSpritesCache = new LinkedBlockingQueue<>();

    public Map<String, Drawable> getRedDrawables() {
        return mRedDrawables;
    }

    public static Drawable getDrawable(String url) {
        Drawable drawable = mInstance.getRedDrawables().get(url);
        // On a miss the url is fetched through RedImgDownloadUtil; a null result is not cached, so
        // the next call tries again.
        if (drawable == null) {
            drawable = RedImgDownloadUtil.getDrawableFromUrl(url);
            if (drawable != null) {
                mInstance.getRedDrawables().put(url, drawable);
            }
        }

        return drawable;
    }

    static void loadImage(ImageView imageView, String imgUrl) {
        // A null view or an empty url does nothing and leaves the view's current image.
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }

        Context context = imageView.getContext();
        boolean ok = false;

        // Glide refuses to start a load for a destroyed Activity, so destroyed and finishing
        // Activities skip the load; any other non-null context is allowed.
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                boolean finishing = activity.isFinishing();
                boolean destroyed = activity.isDestroyed();
                if (!finishing && !destroyed) {
                    ok = true;
                }
            } else {
                ok = true;
            }
        }
        if (ok) {
            GlideApp
                    .with(imageView.getContext())
                    .load(imgUrl)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView);
        }
    }

    public static void release() {
        mInstance.clear();
    }

    /**
     * Empties the drawables and both pools; sprites and views already handed out are unaffected.
     */
    public void clear() {
        if (mRedDrawables != null) {
            mRedDrawables.clear();
        }

        if (mRedCacheQueue != null) {
            mRedCacheQueue.clear();
        }

        if (mHFallSpritesCache != null) {
            mHFallSpritesCache.clear();
        }
    }

    public static LinkedBlockingQueue<ImageView> getRedCacheQueue() {
        return mInstance.mRedCacheQueue;
    }

    public static LinkedBlockingQueue<HFallSpriteGo> getHFallSpritesCache() {
        return mInstance.mHFallSpritesCache;
    }
}
