package com.common.image.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.common.image.R;
import com.common.image.imageloader.transform.GlideRoundTransform;

import java.io.File;

/**
 * The app's image loads. Network and file images go through Glide; an empty url clears the view
 * to the placeholder. The "default" loads show the grey placeholder while loading and on error.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    private static RequestBuilder<Drawable> request(ImageView view, Object model) {
        return GlideApp.with(view.getContext()).load(model).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    private static boolean invalid(ImageView view) {
        return view == null || !ContextChecker.alive(view.getContext());
    }

    /** url with the default placeholder. */
    public static <T extends ImageView> void load(T view, String url) {
        loadStringRes(view, url);
    }

    public static void loadStringRes(ImageView view, String url) {
        if (invalid(view)) return;
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(view.getContext()).clear(view);
            view.setImageResource(R.color.place_holder_bg);
            return;
        }
        request(view, url).placeholder(R.color.place_holder_bg).error(R.color.place_holder_bg).into(view);
    }

    /** url without placeholder: the view keeps what it shows until the image arrives. */
    public static void loadStringResWithNoDefault(ImageView view, String url) {
        if (invalid(view) || TextUtils.isEmpty(url)) return;
        request(view, url).into(view);
    }

    public static void loadUrl(ImageView view, String url) {
        loadUrl(view, url, false);
    }

    /** needAnimed: fade the image in. */
    public static void loadUrl(ImageView view, String url, boolean needAnimed) {
        if (invalid(view)) return;
        RequestBuilder<Drawable> builder = request(view, url).placeholder(R.color.place_holder_bg).error(R.color.place_holder_bg);
        if (needAnimed) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        } else {
            builder = builder.dontAnimate();
        }
        builder.into(view);
    }

    /** Centre-cropped with corners rounded by radiusDp. */
    public static void loadRoundImage(ImageView view, String url, int radiusDp) {
        if (invalid(view)) return;
        request(view, url).placeholder(R.color.place_holder_bg).error(R.color.place_holder_bg)
                .transform(new CenterCrop(), new GlideRoundTransform(radiusDp)).into(view);
    }

    /** A local file, centre-cropped with corners rounded by radiusDp. */
    public static void loadUri(ImageView view, File file, int radiusDp) {
        if (invalid(view)) return;
        request(view, file).transform(new CenterCrop(), new GlideRoundTransform(radiusDp)).into(view);
    }

    public static void loadFile(ImageView view, File file) {
        if (invalid(view)) return;
        request(view, file).placeholder(R.color.place_holder_bg).into(view);
    }

    public static void loadGif(ImageView view, String url) {
        if (invalid(view) || TextUtils.isEmpty(url)) return;
        GlideApp.with(view.getContext()).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.color.place_holder_bg).into(view);
    }

    /** Full-size image, not downsampled; centerCrop fills the view, otherwise it fits inside it. */
    public static void loadOriginalImage(ImageView view, String url, boolean centerCrop) {
        if (invalid(view)) return;
        request(view, url).override(Target.SIZE_ORIGINAL).placeholder(R.color.place_holder_bg)
                .transform(centerCrop ? new CenterCrop() : new FitCenter()).into(view);
    }

    /** The image as it is, without any transformation; the view's own scale type applies. */
    public static void loadNoneScaleType(ImageView view, String url) {
        if (invalid(view) || TextUtils.isEmpty(url)) return;
        request(view, url).dontTransform().into(view);
    }

    public static void loadTarget(Context context, String url, SimpleTarget<Bitmap> target) {
        if (!ContextChecker.alive(context)) return;
        GlideApp.with(context).asBitmap().load(url).into(target);
    }

    public static void loadTargetDrawable(Context context, String url, SimpleTarget<Drawable> target) {
        if (!ContextChecker.alive(context)) return;
        GlideApp.with(context).load(url).into(target);
    }
}
