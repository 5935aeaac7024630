/*
 * Wraps the Unicorn customer-service SDK behind a lazily created singleton plus static helpers.
 * startIM is the main path: it makes sure the SDK is initialised, turns a CustomServiceInfo into a
 * YSFUserInfo whose data is a JSON array of labelled key/value items built by userInfoData and
 * userInfoDataItem, then builds a ConsultSource with product details, session options, group and
 * robot routing, and opens the service screen. The static helpers forward logout, cache clearing
 * and notification toggling to the SDK, while consultService logs a reason when service is
 * unavailable and otherwise does nothing.
 */
package com.yt.unicorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.yt.mall.base.model.CustomServiceInfo;
import com.yt.util.Logs;
import com.yt.util.NetworkUtil;
import com.yt.util.ToastUtils;

/**
 * 该类创建为单例对象为了能在全局直接调用改对象的对应的接口
 *
 */
public class QYUnicornHelper {
    private static final String TAG = "QYUnicornHelper";

    private static QYUnicornHelper mInstance;

    private QYUnicornHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static QYUnicornHelper getInstance() {
        if (mInstance == null) {
            synchronized (QYUnicornHelper.class) {
                if (mInstance == null) {
                    mInstance = new QYUnicornHelper();
                }
            }
        }
        return mInstance;
    }


    public void startIM(boolean isFromMy, String sourceUrl,
                        String sourceTitle, CustomServiceInfo qyDataInfo, Context context) {


        // A null info shows a toast and opens nothing.
        if (qyDataInfo == null) {
            ToastUtils.showShortToast("获取用户信息失败，请稍后再试");
            return;
        }
        // Initialisation is attempted here, but the SDK calls below run only if isInit reports
        // true afterwards; otherwise the method returns silently.
        if (!Unicorn.isInit()) {
            Unicorn.initSdk();
        }
        String userId = qyDataInfo.getUserId();
        qyDataInfo.getUserNickName();
        String userPhone = qyDataInfo.getUserPhone();
        qyDataInfo.getLevelScoreLastMonth();
        String levelDesc = qyDataInfo.getLevelDesc();
        String shopName = qyDataInfo.getShopName();
        String afterServerName = qyDataInfo.getAfterServerName();
        //门店退款率
        String orderAmountRefundRate = qyDataInfo.getOrderAmountRefundRate();
        String qiYuGroupId = qyDataInfo.getQiYuGroupId();
        Integer milkOrderCntNearly30d = qyDataInfo.getMilkOrderCntNearly30d();
        Integer milkRefundOrderCntNearly30d = qyDataInfo.getMilkRefundOrderCntNearly30d();
        Integer milkRefundGoodsOrderCntNearly30d = qyDataInfo.getMilkRefundGoodsOrderCntNearly30d();
        String orderNum = qyDataInfo.getOrderNum();
        String refundNum = qyDataInfo.getRefundNum();
        String supplier = qyDataInfo.getSupplier();
        // Sets the OS field on the caller's own info object.
        qyDataInfo.setOS("android");

        Gson gson = new Gson();
        gson.toJson(qyDataInfo);

        YSFUserInfo userInfo = new YSFUserInfo();
        //第三方用户id
        userInfo.userId = userId;
        //JSON 字符串，开发者可自定义。
        String data = userInfoData(shopName, userPhone, levelDesc, shopName, afterServerName, orderAmountRefundRate, milkOrderCntNearly30d,
                milkRefundOrderCntNearly30d, milkRefundGoodsOrderCntNearly30d, orderNum, refundNum, supplier).toString();
        // data is the JSON text of the item array, with the shop name filling its real_name entry.
        userInfo.data = data;

        if (Unicorn.isInit()) {
            //设置用户信息
            Unicorn.setUserInfo(userInfo);
            //商品详情
            ProductDetail.Builder builder = new ProductDetail.Builder();
            // Only non-empty fields go into the product card; a picture also marks the card as
            // shown and always sent.
            if (!TextUtils.isEmpty(qyDataInfo.getTitle())) {
                builder.setTitle(qyDataInfo.getTitle());
            }
            if (!TextUtils.isEmpty(qyDataInfo.getDesc())) {
                builder.setDesc(qyDataInfo.getDesc());
            }
            if (!TextUtils.isEmpty(qyDataInfo.getNote())) {
                builder.setNote(qyDataInfo.getNote());
            }
            if (!TextUtils.isEmpty(qyDataInfo.getPictureUrlString())) {
                builder.setPicture(qyDataInfo.getPictureUrlString())
                        .setShow(1)
                        .setExt("")
                        .setAlwaysSend(true);
            }
            ProductDetail productDetail = builder.build();
            ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
            SessionLifeCycleOptions lifeCycleOptions = new SessionLifeCycleOptions();
            /**
             * 是否允许结束会话
             */
            lifeCycleOptions.setCanCloseSession(true);
            /**
             * 是否允许取消排队
             */
            lifeCycleOptions.setCanQuitQueue(true);
            /***
             * 退出排队时弹出的提示语
             */
            lifeCycleOptions.setQuitQueuePrompt("");
            source.sessionLifeCycleOptions = lifeCycleOptions;
            //非“我的”入口时带上商品信息和店铺id
            if (!isFromMy && productDetail != null) {
                source.productDetail = productDetail;
            }
            if (!isFromMy && !TextUtils.isEmpty(qyDataInfo.getImID())) {
                source.shopId = qyDataInfo.getImID();
            }
            if (!TextUtils.isEmpty(qiYuGroupId)) {
                // groupId is set only for a non-empty string; for example "123" routes the session
                // to group 123.
                source.groupId = Long.parseLong(qiYuGroupId);
            }

            // A switch value of 1 turns on robot-first routing with the qtype value as FAQ group;
            // any other value leaves robot routing unset.
            if (qyDataInfo.getRobotShuntSwitch() == 1) {
                source.robotFirst = true;//开启机器人分流
                source.faqGroupId = qyDataInfo.getQtype();
            }

            Unicorn.openServiceActivity(context, "示例商城", source);
        }
    }


    /**
     * Builds the items in a fixed order: the first two have no index or label, and the rest carry
     * indexes 0 through 8 with a display label.
     */
    private JsonArray userInfoData(String real_name, String mobile_phone, String levelDesc, String shopName,
                                   String afterServerName, String orderAmountRefundRate,
                                   Integer milkOrderCntNearly30d,
                                   Integer milkRefundOrderCntNearly30d,
                                   Integer milkRefundGoodsOrderCntNearly30d,
                                   String orderNum,
                                   String refundNum,
                                   String supplier
    ) {
        JsonArray array = new JsonArray();
        array.add(userInfoDataItem("real_name", real_name, false, -1, null, null));
        array.add(userInfoDataItem("mobile_phone", mobile_phone, false, -1, null, null));
        array.add(userInfoDataItem("levelDesc", levelDesc, false, 0, "门店健康等级", null));
        array.add(userInfoDataItem("afterServerName", afterServerName, false, 1, "服务销售", null));
        array.add(userInfoDataItem("orderAmountRefundRate", orderAmountRefundRate, false, 2, "门店退款率", null));
        // A null count is sent as an empty value.
        array.add(userInfoDataItem("milkOrderCntNearly30d", milkOrderCntNearly30d == null ? "" : String.valueOf(milkOrderCntNearly30d), false, 3, "近30天奶粉订单数量（有效订单)", null));
        array.add(userInfoDataItem("milkRefundOrderCntNearly30d", milkRefundOrderCntNearly30d == null ? "" : String.valueOf(milkRefundOrderCntNearly30d), false, 4, "近30天奶粉仅退款订单数量", null));
        array.add(userInfoDataItem("milkRefundGoodsOrderCntNearly30d", milkRefundGoodsOrderCntNearly30d == null ? "" : String.valueOf(milkRefundGoodsOrderCntNearly30d), false, 5, "近30天奶粉退货退款订单数量", null));
        array.add(userInfoDataItem("orderNum", orderNum, false, 6, "订单编号", null));
        array.add(userInfoDataItem("refundNum", refundNum, false, 7, "退款编号", null));
        array.add(userInfoDataItem("supplier", supplier, false, 8, "供应商", null));
        return array;
    }

    /**
     * Optional attributes appear only when they carry something: hidden only when true, index only
     * when not negative, label and href only when non-empty; for example index -1 with null label
     * and href yields just key and value.
     */
    private JsonObject userInfoDataItem(String key, String value,
                                        boolean hidden, int index, String label, String href) {
        JsonObject object = new JsonObject();
        object.addProperty("key", key);
        // Gson stores a null value as JSON null.
        object.addProperty("value", value);
        if (hidden) {
            object.addProperty("hidden", true);
        }
        if (index >= 0) {
            object.addProperty("index", index);
        }
        if (!TextUtils.isEmpty(label)) {
            object.addProperty("label", label);
        }
        if (!TextUtils.isEmpty(href)) {
            object.addProperty("href", href);
        }
        return object;
    }


    /**
     * 上传日志到服务器
     *
     */
    private void reportLog(String data) {
        // Hands the data to the shared LogReportManager, which posts it as the form field params.
        LogReportManager.getInstance().logReport(data);
    }


    /**
     * 清除缓存
     */
    public static void clearQYcache() {
        Unicorn.clearCache();
    }

    /**
     * Unicorn.logout() 主要是释放 SDK 资源
     */
    public static void qyLogout() {
        // The SDK is logged out first and its cache cleared afterwards.
        Unicorn.logout();
        clearQYcache();
    }

    /**
     * 开启关闭消息通知
     */
    public static void notice(boolean isnotice) {
        Unicorn.toggleNotification(isnotice);
    }

    /**
     * 处理客服是否可用等逻辑
     */
    public static void consultService(Context context, String sobotSourceUrl, String consultSource,
                                      ProductDetail consultSourceInfo) {
        // When service is unavailable, the log tells a network problem apart from an unbound
        // AppKey.
        if (!Unicorn.isServiceAvailable()) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                Logs.e(TAG, "网络状况不佳，请重试。");
                return;
            } else {
                Logs.e(TAG, "未成功绑定 AppKey 无法联系客服");
                return;
            }
        }
    }

    private void parseIntent(Activity activity) {
        // Only an intent carrying the SDK notification extra triggers the availability check,
        // called with no source or product details.
        if (activity.getIntent().hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            consultService(activity, null, null, null);
            // 为了不重复处理，这里需要清掉intent中的值
            activity.setIntent(new Intent());
        }
    }

}
