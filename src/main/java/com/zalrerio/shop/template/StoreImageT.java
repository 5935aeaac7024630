/*
 * View holder that shows one store decoration image at its natural aspect ratio. Binding
 * normalises the URL, adds trace data, and wires a click that may claim a coupon, open a schema
 * link and report the red pill. The image loads twice: first at original size to learn its
 * dimensions, then into the view scaled to fit the screen width. The static helpers add a missing
 * scheme and append CDN webp suffixes.
 */
package com.zalrerio.shop.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.image.imageloader.GlideApp;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.nav.Nav;
import com.zalrerio.shop.StoreContract;
import com.zalrerio.shop.TakeCouponPresenter;
import com.zalrerio.shop.model.home.CouponReceiveEvent;
import com.zalrerio.shop.template.vo.StoreImageVO;
import com.yt.utils.DisplayUtil;
import com.yt.utils.image.MakeImageUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class StoreImageT extends BaseViewHolder<StoreImageVO> {
    private CaptureImageView imageView;
    /**
     * The URL of the latest bind. Async load results are compared against it to drop stale ones
     * after the holder is recycled.
     */
    private String boundImageUrl;

    public StoreImageT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        imageView = itemView.findViewById(com.zalrerio.shop.R.id.gd_ry_image);
    }

    @Override
    protected void onBindData(final StoreImageVO data) {
        // The scheme is filled first so convertWebp sees a full URL. Passing an empty width
        // requests a plain webp conversion without resizing.
        String imageUrl = convertWebp(fillScheme(data.getImageUrl()),"");
        imageView.setImageUrl(imageUrl);
        boundImageUrl = imageUrl;
        if (data.getRedPill() != null) {
            // When there is no red pill, no trace data is bound here.
            initTraceParams(imageView, data.getRedPill().getUttl(), data.getRedPill().getUtrp(),data.getRedPill().getExtendFields()
            );
        }
        imageView.setOnClickListener(v -> {
            // Type 3 with a biz id triggers a coupon claim. A schema URL is still followed in the
            // same click.
            if (data.getBizId() != null && data.getType() == 3) {
                Context context = getContext();
                // Claiming needs the host context to implement StoreContract.View; otherwise the
                // claim is skipped.
                if (context instanceof StoreContract.View) {
                    StoreContract.View hostActivity = (StoreContract.View) context;
                    TakeCouponPresenter takeCouponPresenter = new TakeCouponPresenter(hostActivity);
                    // A non-numeric biz id throws NumberFormatException from parseLong.
                    takeCouponPresenter.takeCoupon(Long.parseLong(data.getBizId()), couponReceiveResult -> {
                        // Posts the result on the default EventBus so other subscribers can update
                        // their coupon state.
                        EventBus.getDefault().post(new CouponReceiveEvent(couponReceiveResult));
                        return null;
                    });
                }
            }
            if (data.getSchemaUrl() != null && !data.getSchemaUrl().isEmpty()) {
                Nav.from(imageView.getContext()).to(data.getSchemaUrl());
            }
            RedPillExtensionsKt.collect(data.getRedPill());
        });

        // This first load targets original size only to read the intrinsic width and height; the
        // second load below fills the view.
        GlideApp.with(imageView.getContext()).load(imageUrl).downsample(DownsampleStrategy.DEFAULT)
                .into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                        int height = resource.getIntrinsicHeight();
                        int width = resource.getIntrinsicWidth();
                        // Caps the width at the screen width; smaller images keep their own width.
                        int targetWidth = Math.min(width, DisplayUtil.getDisplayWidth());
                        // Keeps the aspect ratio. For example, a 1500x1000 image on a 1080-wide
                        // display gives 1080 * (1000/1500) = 720.
                        int targetHeight = (int) (targetWidth * ((float) height / width));
                        // Skips the second load if the holder was rebound to another URL while the
                        // first load was running.
                        if(imageView.getContext()!=null && TextUtils.equals(imageUrl, boundImageUrl)){
                            GlideApp.with(imageView.getContext()).load(imageUrl)
                                    .placeholder(com.common.image.R.color.place_holder_bg)
                                    .override(targetWidth, targetHeight).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                        }

                    }
                });
    }

    /**
     * Builds trace pairs from the red-pill title, id and extra fields with a fixed event type of
     * "1", then attaches them to the view.
     */
    private void initTraceParams(View v, String uttl, String utrp,String extendFields) {
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName(uttl);
        dataPairs.eventId(utrp);
        dataPairs.eventType("1");
        dataPairs.extendFields(extendFields);
        TraceCarrier.bindDataPairs(v, dataPairs);
    }

    /**
     * Returns null for null input. GIFs are returned unchanged. Webp URLs get a width suffix only
     * when a width is given. Other URLs change only on the listed image hosts.
     */
    public static String convertWebp(String source, String width) {
        if (source == null) return source;
        if (MakeImageUtil.isGif(source)) {
            return source; //gif 不处理
        }
        if (MakeImageUtil.isWebpUrl(source)) {
            if (!TextUtils.isEmpty(width)) {
                // For example, width "300" on a webp URL appends "@300w".
                source += "@" + width + "w";
            }
            return source;
        }

        StringBuilder builder = new StringBuilder(source);

        // These are plain substring checks, so the host name can match anywhere in the URL,
        // including its path or query.
        if (!source.contains("aliyuncs.com")
                && !source.contains("staticonline.example")
                && !source.contains("picserver.example")
                && !source.contains("img.imagecdn.example")) {
            return builder.toString(); //非图片服务器图片不处理
        }

        if (TextUtils.isEmpty(width)) {
            builder.append("@.webp");
        } else {
            builder.append("@")
                    .append(width)
                    .append("w")
                    .append(".webp");
        }
        return builder.toString();
    }

    //补充图片协议头
    public static String fillScheme(String url) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("//")) {
            return String.format(Locale.getDefault(), "http:%s", url);
        }
        return url;
    }
}
