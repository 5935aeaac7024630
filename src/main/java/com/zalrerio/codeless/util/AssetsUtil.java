/*
 * Loads a table from page keys to PageEntry objects, parsed with JsonUtil's Gson and a TypeToken
 * for Map<String, PageEntry>. The table can come from an asset JSON file, read either on the
 * caller's thread or on a one-off background thread that reports through LoadCallback, or from a
 * JSON constant embedded in the class. Errors are logged through MsgLogger, which prints only in
 * debug mode. The synchronous read and prepare return null when loading fails.
 */
package com.zalrerio.codeless.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.define.PageEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssetsUtil {

    /**
     * JSON object keyed by page name, each value carrying iOS, Android, utrp and uttl fields in
     * the shape of PageEntry; Android holds the fully qualified class name that
     * NavRouterInterceptor compares against the page's class.
     */
    private static final String ORIGIN_SOURCE = "{\"DailyMarket\":{\"iOS\":\"YTMain.DailyMarketViewController\",\"Android\":\"com.yt.mall.dailymarket.DailyMarketActivity\",\"utrp\":\"6.13.1.0.0\",\"uttl\":\"通货行情\"},\"CouponCenterList\":{\"iOS\":\"MallCoupon.CouponCenterListViewController\",\"Android\":\"cn.hipac.coupon.component.center.CouponCenterListActivity\",\"utrp\":\"6.1.13.0.0\",\"uttl\":\"优惠券领券中心页面\"},\"CouponCenterInvalidList\":{\"iOS\":\"MallCoupon.CouponCenterInvalidListViewController\",\"Android\":\"cn.hipac.coupon.component.center.CouponCenterInvalidListActivity\",\"utrp\":\"6.1.109.0.0\",\"uttl\":\"失效券页面\"},\"YTEvaluateSuccess\":{\"iOS\":\"YTOrder.YTEvaluateSuccessViewController\",\"Android\":\"com.yt.mall.order.comment.OrderCommentCompleteActivity\",\"utrp\":\"6.1.110.0.0\",\"uttl\":\"订单评价完成页面\"},\"InteractMessage\":{\"iOS\":\"YTMessage.InteractMessageViewController\",\"Android\":\"cn.hipac.biz.msg.msglist.interact.InteractMessageActivity\",\"utrp\":\"6.4.64.0.0\",\"uttl\":\"互动消息列表页面\"},\"ContentAccount\":{\"iOS\":\"MallContents.ContentAccountViewController\",\"Android\":\"cn.hipac.contents.account.UserCenterActivity\",\"utrp\":\"6.18.3.0.0\",\"uttl\":\"内容作者页\"},\"PicContentDetail\":{\"iOS\":\"MallContents.PicContentDetailViewController\",\"Android\":\"cn.hipac.contents.detail.PicContentDetailActivity\",\"utrp\":\"6.18.2.0.0\",\"uttl\":\"图文详情页\"},\"VideoContentDetail\":{\"iOS\":\"MallContents.VideoContentDetailViewController\",\"Android\":\"cn.hipac.contents.detail.VideoContentDetailActivity\",\"utrp\":\"6.18.1.0.0\",\"uttl\":\"视频详情页\"},\"FreeshippingList\":{\"iOS\":\"YTSupplierShop.FreeshippingListViewController\",\"Android\":\"com.hipac.search.StoreFreeShippingActivity\",\"utrp\":\"6.12.9.0.0\",\"uttl\":\"店铺包邮商品列表页面\"},\"FollowsAndLikes\":{\"iOS\":\"MallContents.FollowsAndLikesViewController\",\"Android\":\"cn.hipac.contents.followsandlikes.UserFollowsAndLikesActivity\",\"utrp\":\"6.18.4.0.0\",\"uttl\":\"我的关注页面\"}}";

    /**
     * Returns null when context is null or when opening or reading the asset throws IOException;
     * exceptions Gson throws on malformed JSON are not IOException, so they are not caught here
     * and reach the caller.
     */
    public static Map<String, PageEntry> readAssetsSync(String fileName, Context context) {
        try {
            if (context != null) { // 同步
                // Try-with-resources closes the reader and the stream even when parsing throws; no
                // charset is given, so the reader decodes with the platform default.
                try (InputStream inputStream = context.getAssets().open(fileName);
                     InputStreamReader isr = new InputStreamReader(inputStream)) {

                    return JsonUtil.getGson().fromJson(isr, new TypeToken<Map<String, PageEntry>>() {
                    }.getType());
                }

            }
        } catch (IOException e) {
            MsgLogger.e("AssetsUtil readAssetsSync() fail,e=" + e);
        }
        return null;
    }

    /**
     * Returns at once, and the callback runs later on the executor's worker thread rather than the
     * caller's. When context is null, neither callback method is invoked. Only an IOException
     * leads to loadFailed.
     */
    public static void readAssetsAsync(String fileName, Context context, LoadCallback callback) {
        // Each call creates its own single-thread executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        Map<String, PageEntry> result;
                        try (InputStream inputStream = context.getAssets().open(fileName);
                             InputStreamReader isr = new InputStreamReader(inputStream)) {
                            result = JsonUtil.getGson().fromJson(isr, new TypeToken<Map<String, PageEntry>>() {
                            }.getType());
                        }
                        // Gson's result is passed on unchecked, so sourceReady can receive null.
                        if (callback != null) {
                            callback.sourceReady(result);
                        }
                    }
                } catch (IOException e) {
                    MsgLogger.e("AssetsUtil readAssetsAsync() fail,e=" + e);
                    if (callback != null) {
                        callback.loadFailed(e);
                    }
                }
            }
        });
        // Shutting down right after submit still lets the queued task run, then lets the thread
        // end, because no further tasks are accepted.
        executor.shutdown();
    }

    /**
     * Parses the embedded constant and returns null if it is empty or if parsing throws anything,
     * because the whole Exception type is caught.
     */
    public static Map<String, PageEntry> prepare() {
        Map<String, PageEntry> default_source = null;
        try {
            String originSource = getOriginSource();
            if (!TextUtils.isEmpty(originSource)) {
                default_source = JsonUtil.getGson().fromJson(originSource, new TypeToken<Map<String, PageEntry>>() {
                }.getType());

            }
            // Logged even when the result is null.
            MsgLogger.d("AssetsUtil prepare() success,source=" + default_source);
        } catch (Exception e) {
            MsgLogger.e("AssetsUtil prepare() fail,e=" + e);
        }
        return default_source;
    }

    private static String getOriginSource() {
        return ORIGIN_SOURCE;
    }

    /**
     * Receives the outcome of readAssetsAsync on the background thread.
     */
    public interface LoadCallback {

        void sourceReady(Map<String, PageEntry> sourceMap);

        void loadFailed(Exception e);
    }
}
