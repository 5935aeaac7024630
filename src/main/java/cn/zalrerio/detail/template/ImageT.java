/*
 * Binds a detail-page picture module to one ImageView and loads the image with Glide in two
 * passes. The first request decodes the image at its original size only to read its intrinsic
 * width and height. It then caps the width at the screen width, keeps the aspect ratio, and issues
 * a second request sized to those numbers into the view. boundUrl links the asynchronous callback
 * to the current binding, so a late result from an earlier binding is not drawn. A red-pill
 * tracker and an optional navigation click are attached after loading starts.
 */
package cn.zalrerio.detail.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalrerio.detail.Capturable;
import cn.zalrerio.detail.util.UrlUtil;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.image.imageloader.GlideApp;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.PicModuleData;
import com.zalrerio.nav.Nav;
import com.yt.utils.DisplayUtil;
import com.yt.utils.image.MakeImageUtil;

public class ImageT extends DetailHolder<PicModuleData> {
    /**
     * Assigned once in initView and reused on every rebind of this recycled holder.
     */
    private ImageView imageView;
    /**
     * URL of the current binding. onResourceReady compares against it to drop callbacks that
     * belong to an earlier binding.
     */
    private String boundUrl;

    public ImageT(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        imageView = itemView.findViewById(cn.zalrerio.detail.R.id.gd_ry_image);
    }

    @Override
    protected void onBindData(DetailModule<PicModuleData> data) {
        // Clears the drawable, click listener and trace pairs left over from the previous binding,
        // so a hidden or failed item shows nothing stale.
        boundUrl = null;
        imageView.setImageDrawable(null);
        imageView.setOnClickListener(null);
        TraceCarrier.bindDataPairs(imageView, null);
        if (isNullableData() || TextUtils.isEmpty(data.getData().getDetailPic())) {
            imageView.setVisibility(View.GONE);
            return;
        }

        PicModuleData picModuleData = data.getData();
        imageView.setVisibility(View.VISIBLE);
        // Adds a scheme to the URL if needed, then may rewrite it through convertWebp. With an
        // empty width argument, a matching host only gains the "@.webp" suffix.
        String url = convertWebp(UrlUtil.fillScheme(picModuleData.getDetailPic()), "");
        // Must be stored before the request starts, because the callback reads it to decide
        // whether this binding is still current.
        boundUrl = url;
        if (imageView instanceof Capturable) {
            ((Capturable) imageView).setImageUrl(url);
        }

        if (checkActivityRunning(imageView)) {
            // First pass: loads into a SimpleTarget at SIZE_ORIGINAL, so the intrinsic size
            // reflects the full image and not the view's current bounds.
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            int originHeight = resource.getIntrinsicHeight();
                            int originWidth = resource.getIntrinsicWidth();
                            //如果原图宽度大于屏宽
                            int maxWidth = Math.min(originWidth, DisplayUtil.getDisplayWidth());
                            // Keeps the aspect ratio at the capped width. For example, a 1500x3000
                            // image on a 1080px screen gives maxWidth 1080 and height
                            // 3000/1500*1080 = 2160. A 600x900 image keeps 600x900.
                            int realHeight = (int) ((float) originHeight / originWidth * maxWidth);
                            // Checked again because this callback arrives asynchronously, and the
                            // activity may have finished or the holder been rebound since the request started.
                            if (url.equals(boundUrl) && checkActivityRunning(imageView)) {
                                // Second pass: loads the same URL into the view with an explicit
                                // override, so the view gets a bitmap at the computed size with a
                                // placeholder and cross-fade.
                                GlideApp.with(imageView.getContext())
                                        .load(url)
                                        .placeholder(com.common.image.R.color.place_holder_bg)
                                        .override(maxWidth, realHeight)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imageView);
                            }
                        }
                    });
        }

        if (!isNullableData()) {
            RedPill redPill = picModuleData.getRedPill();
            RedPillExtensionsKt.bind(redPill, imageView);
        }

        // Without a target URL the view stays without a click listener, because the reset at the
        // top of the method already removed it.
        final String targetUrl = picModuleData.getTargetUrl();
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Checked at click time because the holder may have been rebound to null data
                // after this listener was set.
                if (isNullableData()) {
                    return;
                }
                Nav.from(getContext()).to(targetUrl);
            }
        });
    }

    /**
     * Returns false for a null view or null context. Returns true for any context that is not an
     * Activity, since there is no lifecycle to check. For an Activity, returns true only while it
     * is neither finishing nor destroyed.
     */
    private static boolean checkActivityRunning(View view) {
        boolean needLoadImage = false;
        if (view == null) {
            return needLoadImage;
        }
        // 宿主 activity 正在结束或已销毁时不再加载图片
        Context context = view.getContext();
        if (context == null) {
            return needLoadImage;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            needLoadImage = !activity.isFinishing() && !activity.isDestroyed();
        } else {
            needLoadImage = true;
        }
        return needLoadImage;
    }

    private static String convertWebp(String url, String maxImageWidth) {
        if (url == null) return url;
        if (MakeImageUtil.isGif(url)) return url;
        if (MakeImageUtil.isWebpUrl(url)) {
            if (!TextUtils.isEmpty(maxImageWidth)) {
                url = url + "@" + maxImageWidth + "w";
            }
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        if (url.contains("aliyuncs.com") || url.contains("static.cdn-one.example") || url.contains("pics.cdn-one.example")
                || url.contains("img.cdn-two.example")) {
            if (TextUtils.isEmpty(maxImageWidth)) {
                sb.append("@.webp");
            } else {
                sb.append("@")
                        .append(maxImageWidth)
                        .append("w")
                        .append(".webp");
            }
        }
        return sb.toString();
    }

}
