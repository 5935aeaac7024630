/*
 * Renders a carousel banner whose frames sit over an atmosphere background. setData stores the
 * floor's raw JSON as a string on a RecyItemData with span width 12. The view binder registered by
 * layout parses that string back into CommonItemInfo items and builds one FrameInfo per item, plus
 * a background taken from the first item. It hands them to the AtmosphereBanner together with an
 * image loader and a click listener. The two ratio helpers scale fixed 750-wide design heights to
 * the current screen plus status bar, and the crop ratio also sets how much of the background
 * image is cut off.
 */
package com.yt.mall.home.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.zalrerio.ui.widget.banner.custom.AtmosphereBanner;
import cn.zalrerio.ui.widget.banner.custom.BannerUiInfo;
import cn.zalrerio.ui.widget.banner.custom.FrameInfo;
import cn.zalrerio.ui.widget.banner.listener.OnBannerListener;
import cn.zalrerio.ui.widget.banner.loader.BannerLoader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.image.imageloader.GlideApp;
import com.common.image.imageloader.transform.GlideRoundTransform;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RetrieveHandler;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.RecyItemData;
import com.yt.statistics.YtStatService;
import com.yt.utils.DisplayUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SwiperImgT extends BaseTemplate {

    // 带有氛围背景的标准通欄banner
    public int itemLayout = R.layout.template_recy_item_banner;
    /**
     * Design size of the background image is 750 by 516 units, and the width is also the base the
     * valid heights below are divided by.
     */
    private static final float ACTIVITY_IMG_WIDTH = 750;
    private static final float ACTIVITY_IMG_HEIGHT = 516;

    // banner上下左右有间距时图片的宽高比
    private static final float ACTIVITY_IMG_VALID_HEIGHT = 406;
    // 带有渐变色背景 banner实际长宽比
    private static final float PURE_COLOR_VALID_HEIGHT = 300;

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement content) {
        if (content == null) {
            return;
        }
        RecyItemData data = new RecyItemData();
        // Only the JSON text is kept here; parsing waits until bind time, where
        // jsonToListWithCache turns it into items.
        data.value = content.toString();
        dataBuilder.addRecyItem(R.layout.template_recy_item_banner, data, 12);
    }

    public static LayoutRender layout() {
        return builder -> {
            builder.itemlayout(R.layout.template_recy_item_banner)
                    .from("value")
                    .to(R.id.template_banner)
                    .viewBinder((view, data, representation) -> {
                        if (view.getId() == R.id.template_banner) {
                            AtmosphereBanner banner = (AtmosphereBanner) view;
                            List<CommonItemInfo> itemList = null;
                            // Reads the field named by the representation, the "value" set in
                            // setData. If it is absent the banner is still initialised, but with
                            // no frames and an empty background URL.
                            Object value = RetrieveHandler.getValueFromKey(representation, data);
                            if (value != null) {
                                Type listType = new TypeToken<ArrayList<CommonItemInfo>>() {
                                }.getType();
                                itemList = ((RecyItemData) data).jsonToListWithCache(value.toString(), listType);
                            }
                            final List<CommonItemInfo> tempData = itemList;
                            float cropRatio = getActivityImgRatio();
                            String bgUrl = "";
                            List<FrameInfo> frameImages = new ArrayList<>();
                            if (tempData != null) {
                                for (int i = 0; i < tempData.size(); i++) {
                                    CommonItemInfo temp = tempData.get(i);
                                    // Only the first item's activity background is used for the
                                    // whole banner.
                                    if (i == 0) {
                                        bgUrl = temp.getBackgroundPic4Activity();
                                    }

                                    // A missing or malformed color string falls back to fully
                                    // transparent rather than failing the bind.
                                    int bgColor = 0x00000000;
                                    try {
                                        bgColor = Color.parseColor(temp.backgroundColor);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    frameImages.add(new FrameInfo(bgColor, temp.getUrl()));
                                }
                            }
                            BannerUiInfo bannerUiInfo = new BannerUiInfo(bgUrl, frameImages);
                            // cropRatio is computed once per bind and captured by
                            // displayActivityImage below, so the banner's ratio and the background
                            // crop use the same value.
                            banner.setActivityImgRatio(cropRatio);
                            banner.setAtmosphereHeaderRatio(getPureColorBgRatio());
                            banner.init(bannerUiInfo, new BannerLoader() {
                                        @Override
                                        public void displayImage(Context context, String path, ImageView imageView, int position) {
                                            // Position is checked against the list so that a frame
                                            // without a matching item gets no trace tag instead of
                                            // an index error.
                                            if (tempData != null && tempData.size()>position) {
                                                TraceCarrier.bindDataPairs(imageView,tempData.get(position).getTraceTag());
                                            }

                                            // images are only loaded for a live Activity
                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity.isFinishing() || activity.isDestroyed()) {
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }

                                            // GIFs are loaded as animated drawables with the same
                                            // CenterCrop and GlideRoundTransform(10) chain. Unlike
                                            // static images, they get no error placeholder, no
                                            // dontAnimate and no raised priority.
                                            if (path.toLowerCase().endsWith("gif")) {
                                                GlideApp.with(context)
                                                        .asGif()
                                                        .load(path)
                                                        .transform(new CenterCrop(), new GlideRoundTransform(10))
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                        .into(imageView);
                                                return;
                                            }

                                            GlideApp.with(context)
                                                    .load(path)
                                                    .transform(new CenterCrop(), new GlideRoundTransform(10))
                                                    .dontAnimate()
                                                    .error(R.drawable.default_logo_placeholder)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    .skipMemoryCache(false)
                                                    .priority(Priority.HIGH)
                                                    .into(imageView);
                                        }

                                        @Override
                                        public void displayActivityImage(Context context, String path, ImageView imageView) {
                                            // The offset is in 750-wide design units: 516 minus
                                            // the height the banner shows at cropRatio. With a
                                            // 1080 px screen and a 60 px status bar, cropRatio ≈
                                            // 0.597, so 750 × 0.597 ≈ 447.7, and the offset is
                                            // (int) 68.3 = 68. The path then gets an OSS
                                            // image-processing crop starting at y 68. Once
                                            // cropRatio reaches 516/750 = 0.688 the offset is zero
                                            // or less and the path is unchanged.
                                            int bottomCropOffset = (int) (ACTIVITY_IMG_HEIGHT - ACTIVITY_IMG_WIDTH * cropRatio);
                                            if (bottomCropOffset > 0) {
                                                path = path + "?x-oss-process=image/crop,y_" + bottomCropOffset;
                                            }

                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity.isFinishing() || activity.isDestroyed()) {
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                            // No CenterCrop or rounding is applied here, unlike
                                            // the frame images.
                                            GlideApp.with(context)
                                                    .load(path)
                                                    .dontAnimate()
                                                    .error(R.drawable.default_logo_placeholder)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    .skipMemoryCache(false)
                                                    .priority(Priority.HIGH)
                                                    .into(imageView);

                                        }
                                    },

                                    new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(Object object, int position) {
                                            // Clicks on a position outside the parsed list are
                                            // ignored. Otherwise the item's link is dispatched and
                                            // its dataId is logged as a statistics event, both
                                            // with the builder's context rather than the banner's.
                                            if (tempData != null && tempData.size()>position) {
                                                CommonItemInfo info = tempData.get(position);
                                                BaseTemplate.linkDistribute(builder.getContext(),info.titleName, info.linkUrl);
                                                //添加统计代码
                                                YtStatService.onEvent(builder.getContext(),info.dataId);
                                            }
                                        }

                                        @Override
                                        public void onBannerChanged(int position) {

                                        }
                                    });
                            // Returning true marks the banner view as bound here; every other view
                            // gets false.
                            return true;
                        }
                        return false;
                    });
        };

    }

    /**
     * 渐变的宽高比
     */
    private static float getPureColorBgRatio() {
        // Height of the gradient header as a fraction of screen width is the status bar plus
        // 300/750 of the width. With a 1080 px width and a 60 px status bar: (60 + 432) / 1080 ≈
        // 0.456.
        int statusBarHeight = DisplayUtil.getStatusBarHeight();
        int displayWidth = DisplayUtil.getDisplayWidth();
        return (statusBarHeight + (PURE_COLOR_VALID_HEIGHT / ACTIVITY_IMG_WIDTH) * DisplayUtil.getDisplayWidth()) / displayWidth;
    }

    /**
     * 带有背景的大图宽高比
     */
    private static float getActivityImgRatio() {
        // Same formula with the 406 design height. On the same screen, (60 + 584.64) / 1080 ≈
        // 0.597, and a taller status bar raises the ratio and so shrinks the crop offset in
        // displayActivityImage.
        int statusBarHeight = DisplayUtil.getStatusBarHeight();
        int displayWidth = DisplayUtil.getDisplayWidth();
        return (statusBarHeight + (ACTIVITY_IMG_VALID_HEIGHT / ACTIVITY_IMG_WIDTH) * DisplayUtil.getDisplayWidth()) / displayWidth;
    }
}
