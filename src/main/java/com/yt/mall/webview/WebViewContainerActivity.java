/*
 * Hosts mall H5 pages in a WebView screen: the static starter packs the URL, share data and
 * selected extra flags into an Intent, and this subclass then picks the toolbar right button,
 * intercepts app and server scheme links, and answers JavaScript bridge requests for sharing,
 * image and video upload, order cancelling and receipt codes. A presenter created in initData
 * makes the remote calls and reports back through the Contract View methods, which often reply to
 * the page by calling a window function. EventBus registration in initData is undone in onDestroy.
 * Activity results go first to one-shot registered callbacks, then to the video picker, and
 * finally to the WebView.
 */
package com.yt.mall.webview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.secret.PaiSecretViewManager;
import cn.zalrerio.ui.mall.widget.loading.MallLoadingManager;
import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.vm.base.StatusLayer;
import cn.zalrerio.vm.webview.HvmBaseWebViewActivity;
import cn.zalrerio.vm.webview.HvmWebViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.debugsetting.DebugEnter;
import com.zalrerio.nav.Nav;
import com.yt.mall.scheme.SchemeHandler;
import com.zalrerio.view.toolbar.CustomUiUpdateParam;
import com.tencent.smtt.sdk.WebView;
import com.yt.constant.SysConfig;
import com.yt.kit_oss.media.util.FileProcessing;
import com.yt.kit_oss.upload.file.OssCallback;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.common.fragment.PhotoPickException;
import com.yt.mall.events.ChangePriceSuccessEvent;
import com.yt.mall.events.Events;
import com.yt.mall.events.OperationEvents;
import com.yt.mall.oss.MallOssService;
import com.yt.mall.share.H5GoodsInfo;
import com.zalrerio.laidianba.model.Share;
import com.yt.mall.share.ShareCodeDialogActivity;
import com.yt.mall.share.ShareDialog;
import com.yt.mall.webview.methodserver.MethodServerDispatcher;
import com.yt.mall.webview.model.ReasonItemVO;
import com.yt.mall.webview.oss.video.MallH5VideoUploader;
import com.yt.mall.webview.script.IWebPageHandler;
import com.yt.mall.webview.script.ui.CancelOrderMenu;
import com.yt.mall.webview.utils.QimoorUtils;
import com.yt.statistics.YtStatService;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.widgets.dialog.SavePhotoDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The right-button choice lives in the inherited rightIconType: handleRightZoneWithUrl sets it
 * from the URL, and customRightArea and performOnToolbarRightPress read it, so all three must
 * agree on the RIGHT_TYPE constants.
 */
public class WebViewContainerActivity extends HvmBaseWebViewActivity implements
        WebViewContainerContract.View, IWebPageHandler, JsCallbackHandler {

    private static final String TAG = "WebViewContainerActivity";

    /**
     * Intent extra keys written by startActivity and read back in performHandleIntent.
     */
    public static final String PARAM_SHARE = "share";
    public static final String PARAM_URL_KEY = "url_key";

    /**
     * The value -1, assigned when no URL rule matches, hits none of these constants, so
     * customRightArea sets no label and a press does nothing.
     */
    public static final int RIGHT_TYPE_SHARE = 0;
    public static final int RIGHT_TYPE_SERVICE = 2;
    public static final int RIGHT_TYPE_HICARD_HELP = 3;

    public static final int RIGHT_TYPE_QIMOOR1 = 4; //进入店铺
    public static final int RIGHT_TYPE_QIMOOR2 = 5; //进店领券

    private WebViewContainerPresenter mPresenter;

    /**
     * The whole extra map travels under url_handler_extra, and only three known keys are also
     * copied to top-level extras, each only when its type matches; a null flag adds no Intent
     * flags.
     */
    public static void startActivity(Context ctx, String urlS, Share share, String urlKey, Integer flag, HashMap<String, Object> extra) {
        HvmWebViewUtil.webPre(urlS);

        Intent intent = new Intent(ctx, WebViewContainerActivity.class);
        intent.putExtra("url", urlS);
        intent.putExtra(PARAM_SHARE, share);
        intent.putExtra(PARAM_URL_KEY, urlKey);
        intent.putExtra("url_handler_extra", extra);

        // 保存打开页面来源
        if (extra != null) {
            Object fromActivity = extra.get("fromActivity");
            // equals compares the raw Object, so fromWebView is set only when the value is the
            // String WebViewContainerActivity; another object whose toString gives the same text
            // does not count.
            if (fromActivity != null && !TextUtils.isEmpty(fromActivity.toString()) && "WebViewContainerActivity".equals(fromActivity)) {
                intent.putExtra("fromWebView", true);
            }
            Object hideNavBar = extra.get("hideNavBar");
            // A non-Boolean value, such as the String "true", is ignored and the extra stays
            // unset.
            if (hideNavBar instanceof Boolean) {
                intent.putExtra("hideNavBar", (Boolean) hideNavBar);
            }
            Object needCLoseBtn = extra.get("needCLoseBtn");
            if (needCLoseBtn instanceof Boolean) {
                intent.putExtra("needCLoseBtn", (Boolean) needCLoseBtn);
            }
        }

        if (flag != null) {
            intent.addFlags(flag);
        }
        ctx.startActivity(intent);
    }

    private MallLoadingManager mLoadingManager;
    /**
     * Set to true only in showSharePop when goods info is given, and never reset in this class; it
     * is passed to the share-code screen.
     */
    private boolean isGoodsShare;//是否选中商品 花式分享

    @Override
    public boolean isCloseWebHardware() {
        String machineBrand = Build.BRAND;
        // The brand comparison is case sensitive, so only exactly "samsung" matches; Android 8.0
        // and 8.1 (API 26 and 27) also return true.
        return machineBrand.equals("samsung") || Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    @Override
    public void performOnCreate() {
        if (mUrl == null) {
            return;
        }

        String path = Uri.parse(mUrl).getPath();
        if (!TextUtils.isEmpty(path) && (path.contains("addressList") || path.contains("orderDetail") || path.contains("selectAddress") || path.contains("hiaccount.html"))) {
            onStartNeedRefresh = true;
        }
    }

    @Subscribe
    public void handleUpdatePriceEvent(ChangePriceSuccessEvent event) {
        // A successful price change reloads whatever page is currently shown so it picks up the
        // new price.
        if (null != vYtWebView) {
            vYtWebView.reload();
        }
    }

    @Subscribe
    public void handleFinishEvent(OperationEvents.IFinishEvent finishEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.TakeCouponEvent couponEvent) {
        mPresenter.takeCoupon(couponEvent.couponId);
    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        mPresenter = new WebViewContainerPresenter(this);
    }

    @Override
    protected void performHandleIntent() {
        // The super call runs first so the base intent handling is done before the share data and
        // key are read.
        super.performHandleIntent();
        shareInfo = getIntent().getParcelableExtra(PARAM_SHARE);
        shareUrlKey = getIntent().getStringExtra(PARAM_URL_KEY);
    }


    @Override
    protected void customRightArea(CustomUiUpdateParam.RightArea rightArea, CustomUiUpdateParam.RightArea2 rightArea2) {
        super.customRightArea(rightArea, rightArea2);
        rightArea.setStyle(0);
        switch (rightIconType) {
            case RIGHT_TYPE_SHARE:
                rightArea.setName(getString(R.string.icon_share));
                break;

            case RIGHT_TYPE_SERVICE:
                rightArea.setName(getString(R.string.icon_service));
                break;
            case RIGHT_TYPE_HICARD_HELP:
                rightArea.setName("使用帮助");
                rightArea.setStyle(1);
                break;
            case RIGHT_TYPE_QIMOOR1:
                rightArea.setName( "进入店铺");
                rightArea.setStyle(1);
                break;
            case RIGHT_TYPE_QIMOOR2:
                rightArea.setName( "进店领券");
                rightArea.setStyle(1);
                break;
        }

    }


    @Override
    protected void handleRightZoneWithUrl(Uri uriObject) {
        if (uriObject != null && uriObject.getPath() != null) {
            String url = uriObject.getPath();
            if (url.contains("refund-detail.html")) {
                // The literal 2 equals RIGHT_TYPE_SERVICE.
                rightIconType = 2;
            } else if (url.contains("act/wdshow.html") && shareInfo != null) {
                rightIconType = RIGHT_TYPE_SHARE;
            } else if (url.contains("order/selectHiCardList.html")) {
                rightIconType = RIGHT_TYPE_HICARD_HELP;
            }else if (QimoorUtils.INSTANCE.isShowShopButton(uriObject.toString()) != null){
                rightIconType = QimoorUtils.INSTANCE.isShowShopButton(uriObject.toString()) == 0 ? RIGHT_TYPE_QIMOOR1 : RIGHT_TYPE_QIMOOR2;
            } else {
                rightIconType = -1;
            }
        }
    }

    @Override
    public void addJavascriptInterface(Uri uriObject) {
        if (uriObject != null) {
            try {
                final String host = uriObject.getHost();
                if (vYtWebView != null && host != null) {
                    if (host.contains("msxiaodai")) {
                        vYtWebView.addJavascriptInterface(MinShengJsInterface.class, "minShengActions");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private ShareDialog shareDialog;
    private Share shareInfo;
    private String shareUrlKey;
    private View mFloatView;

    /**
     * 处理url
     */
    @Override
    protected boolean performShouldOverrideUrlLoading(WebView webView, final Uri uriObject) {
        String url = uriObject.toString();
        // Matches the text anywhere in the URL, query included.
        if (url.contains("navigatorBack")) {
            onBackPressed();
            return true;
        }

        String scheme = uriObject.getScheme();
        // The variable named host holds the URI path, while uriObject.getHost() gives the real
        // host.
        String host = uriObject.getPath();
        if (scheme != null) {
            if ("hipacapp".equalsIgnoreCase(scheme)) {
                if ("finishPage".equals(uriObject.getHost())) {
                    onBackPressed();
                    return true;
                }
                // 支付成功给支付页通知
                if ("pay".equalsIgnoreCase(uriObject.getHost()) || "/pay".equalsIgnoreCase(host) || "/cashier".equalsIgnoreCase(host)) {
                    // RESULT_OK is set before finish so the caller that opened this page sees the
                    // payment as done.
                    setResult(Activity.RESULT_OK);
                    finish();
                    if (TextUtils.isEmpty(host) || "/pay".equalsIgnoreCase(host) || "/cashier".equalsIgnoreCase(host)) {
                        SchemeHandler.dispatchUri(this, Uri.parse("hipacapp://mall/PayStandard"), SchemeHandler.splitParams(uriObject));
                    } else {
                        Nav.from(this).to(uriObject.toString());
                    }
                } else if (host != null && (host.contains("defaultPage") || host.contains("activityEnd"))) {
                    Nav.from(this).to(uriObject.toString());
                    finish();
                    return true;
                } else {
                    Nav.from(this).to(uriObject.toString());
                }
            } else if ("hipacserver".equalsIgnoreCase(scheme)) {//分发跳转
                // hipacserver links are native method calls dispatched with this activity as the
                // handler, with no navigation.
                MethodServerDispatcher.dispatch(uriObject, this);
            } else {
                Nav.from(this).to(uriObject.toString());
            }

            // After handling any link except finishPage and defaultPage or activityEnd, the refund
            // apply and navigator pages close themselves.
            boolean isReactEnd = (this.mUrl != null && mUrl.contains("refund/apply.html")) || (this.mUrl != null && mUrl.contains("navigator.html"));

            if (isReactEnd) {
                onBackPressed();
            }
        }
        return true;
    }

    /**
     * Request code for the video chooser opened by videoUpload, and matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 1000;

    @Override
    protected void performOnToolbarRightPress(View view) {
        super.performOnToolbarRightPress(view);
        switch (rightIconType) {
            case RIGHT_TYPE_SHARE:
                if (shareInfo != null) {
                    showSharePop(null);
                }
                break;
            case RIGHT_TYPE_SERVICE:
                if (vYtWebView != null) {
                    // evaluateJavascript delivers the result JSON-encoded, and the text null when
                    // the function returns nothing.
                    vYtWebView.evaluateJavascript("javascript:getCustomerServiceData ()", value -> {
                        if ("null".equals(value)) {
                            value = null;
                        }
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                value = value.substring(1, value.length() - 1).replaceAll("\\\\", "");
                                Gson gson = new Gson();
                                HashMap<String, String> map = gson.fromJson(value, new TypeToken<HashMap<String, String>>() {
                                }.getType());
                                StringBuilder sb = new StringBuilder();
                                Iterator<String> iterator = map.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // The prefix is added only while the builder is empty, so it
                                    // comes once, before the first key.
                                    if (TextUtils.isEmpty(sb.toString())) {
                                        sb.append("hipacapp://mall/CustomerService?");
                                    }

                                    sb.append(key);
                                    sb.append("=");
                                    sb.append(map.get(key));
                                    sb.append("&");
                                }

                                Nav.from(WebViewContainerActivity.this).to(sb.toString());
                            } catch (Exception e) {
                                // Parse or navigation errors are reported to the crash reporter
                                // rather than thrown.
                                HiCrashReport.postCatchedException(e);
                            }
                        }
                    });
                }
                break;
            case RIGHT_TYPE_HICARD_HELP:
                Nav.from(this).to(WebUrlMaker.INSTANCE.getHicardHelper());
                break;
            case RIGHT_TYPE_QIMOOR1:
            case RIGHT_TYPE_QIMOOR2:
                // Both shop button types go through the same navigation, using the current page
                // URL.
                QimoorUtils.INSTANCE.navigatorTo(this,mUrl);
                break;
        }
    }

    @Override
    public void showSharePop(final H5GoodsInfo h5GoodsInfo) {

        if (h5GoodsInfo != null) {
            //如果为商品花式分享 那么就手动构造一个分享传递过去
            isGoodsShare = true;
            Share shareCmp = new Share();
            shareCmp.imgUrl = h5GoodsInfo.getPicture();
            shareCmp.detailUrl = h5GoodsInfo.getShareUrl();
            shareCmp.title = h5GoodsInfo.getItemName();
            shareCmp.content = h5GoodsInfo.getSimpleDesc();
            shareInfo = shareCmp;
        }

        shareDialog = new ShareDialog(this, shareInfo, 0);
        shareDialog.setOnQRCodeClickListener(new ShareDialog.OnQRCodeClickListener() {
            @Override
            public void open() {
                // The presenter answers both requests through showShareCodePop: the page QR code
                // by shareUrlKey, or the goods QR code by item id.
                if (h5GoodsInfo == null) {
                    mPresenter.getOperationUrl(shareUrlKey);
                } else {
                    mPresenter.getGoodsQrCode(h5GoodsInfo.getYtItemId());
                }
            }

            @Override
            public void openShopCode() {

            }

            @Override
            public void openAttention() {

            }

        });
        shareDialog.show();
    }

    @Override
    public void showShareCodePop(String qrCodeUrl) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        ShareCodeDialogActivity.showShare(this, isGoodsShare, qrCodeUrl, shareInfo.imgUrl, shareInfo.title
                , "微信扫一扫，查看活动详情", "", shareInfo, true);
    }

    @Override
    public void openChooser(final String funName) {
        openChooser(funName, null);
    }

    /**
     * 打开图库
     */
    @Override
    public void openChooser(final String funName, final String orderId) {
        String fileName;
        if (!TextUtils.isEmpty(orderId)) {
            fileName = MallOssService.getInstance().getRefundImageName(orderId);
        } else {
            fileName = MallOssService.getInstance().getMallImageName();
        }
        final String fileName_ = fileName;
        PermissionCommon.showPhotoPickerWithoutUpload(this, new PermissionCommon.UploadListener() {
            @Override
            public void onFailure(String errorMsg) {
                // A cancelled pick shows no toast; other errors are shown to the user.
                if (!"当前操作已取消".equals(errorMsg)) {
                    ToastUtils.showShortToast(errorMsg);
                }
            }

            @Override
            public void onPreUpload(List<String> local) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(List<String> local, List<String> urls) {
                // UI changes from these callbacks are posted through the inherited handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(true);
                    }
                });
                // Only the first picked file is uploaded.
                MallOssService.getInstance().putObject(fileName_, local.get(0), new OssCallback() {
                    @Override
                    public void onError(final String errorMsg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.showShortToast(PhotoPickException.getInstance().handleOssError(errorMsg));
                            }
                        });
                    }

                    @Override
                    public void onFinish(List<String> url) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });

                        // Example: an upload result key abc.jpg gives the prefix followed by
                        // abc.jpg, and with funName onPick the page runs window.onPick('<that
                        // URL>').
                        String imgUrl = "https://img.cdn.example/," + url.get(0);
                        invokeJsCallback("window." + funName + "('" + imgUrl + "')");
                    }

                    @Override
                    public void onProgress(int fileIndex) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });
    }

    /**
     * 保存网络图片
     */
    @Override
    public void saveImageUrl(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            SavePhotoDialog dialog = new SavePhotoDialog(this);
            dialog.setOnSavePhotoListener(() -> PermissionCommon.saveNetImage(WebViewContainerActivity.this, url));
            dialog.show();
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }

    /**
     * 判断当前页面是否位于任务栈顶
     */
    private boolean isActivityTop() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName cn;
        String topActivityName = "";
        if (am != null) {
            cn = am.getRunningTasks(1).get(0).topActivity;
            topActivityName = cn.getClassName();
        }
        if (topActivityName.equals(this.getClass().getName())) {
            isTop = true;
        }
        return isTop;
    }


    @Override
    public Class<?> getJsInterfaceClass() {
        return WebViewJsInterface.class;
    }

    @Override
    public String getJsInterfaceName() {
        return "MallJsBridge";
    }

    @Override
    public void onResume() {
        super.onResume();
        YtStatService.onPageResume(this);
        if (SysConfig.LOGGING_ENABLED) {
            initDebugsetting();
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (SysConfig.LOGGING_ENABLED) {
            DebugEnter.initMockConfig(this);
        }
    }

    @Override
    public void setPresenter(WebViewContainerContract.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean isCancelable) {
        showLoading(0, isCancelable);
    }

    @Override
    public void showLoading(int topMargin, boolean isCancelable) {
        if (mLoadingManager == null) {
            mLoadingManager = new MallLoadingManager(this);
        }
        mLoadingManager.showLoading(topMargin, isCancelable);
    }

    @Override
    public void hideLoading() {
        if (mLoadingManager == null) {
            mLoadingManager = new MallLoadingManager(this);
        }
        mLoadingManager.hideLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showStatus(StatusLayer.Status status, String message) {

    }

    @Override
    public void showStatus(StatusLayer.Status status, int containerId, String backgroundColor) {

    }

    @Override
    public void showError(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        YtStatService.onPagePause(this);
        if (SysConfig.LOGGING_ENABLED) {
            removeDebugsetting();
        }
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    protected boolean customOnBackPressed() {
        if (shouldCloseWebHistoryGroup(this.mUrl)) {//需要用到mUrl
            HvmWebViewUtil.clearWebHistoryGroup();
            return true;
        } else if (mUrl != null && mUrl.contains("pay-redirect.html")) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void performOnPageFinished(WebView webView, String url) {
        super.performOnPageFinished(webView, url);
        try {
            if (vYtWebView != null) {
                boolean isWaiterShop = UserDefault.getInstance().getBooleanFromSp("waiterShop", false);
                if (isWaiterShop) {
                    //waiterShop
                    final String webSuffix = WebViewUtil.INSTANCE.conversionLinkSuffixUrl("h5-redpill/_version_/index.min.js");
                    String jsUrl = webSuffix + "?t=" + System.currentTimeMillis();
                    String javascriptUrl = "var scriptEl = document.createElement('script');" +
                            "scriptEl.src = '" + jsUrl + "';" +
                            "document.body.appendChild(scriptEl);";
                    vYtWebView.evaluateJavascript("javascript:" + javascriptUrl, null);
                }
                vYtWebView.evaluateJavascript("javascript:window.onYtJsBridgeLodaded && window.onYtJsBridgeLodaded()", null);
            }
        } catch (Exception e) {
            HiCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void navigateToReceiptCodePage(final String orderId, final String fromType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtils.showShortToast("订单编号不能为空");
                } else {
                    Nav.from(WebViewContainerActivity.this).to("hipacapp://mall/ReceiptCode?parentOrderId=" + orderId);

                    if ("createOrder".equalsIgnoreCase(fromType)) {
                        onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void showPaiSecretKey(String paiSecretKey) {
        PaiSecretViewManager.INSTANCE.showAlertDialog(WebViewContainerActivity.this, paiSecretKey);
    }

    @Override
    protected boolean showBackTip() {
        boolean orderLink = !TextUtils.isEmpty(mUrl) && (mUrl.contains("addCartOrder.html")
                || mUrl.contains("addGenerateOrder.html")
                || mUrl.contains("flashBuyOrder.html")
                || mUrl.contains("create-order.html")
                || mUrl.contains("create-bonded-order.html"));
        if (orderLink) {
            new YTCommonDialog.DialogBuilder(this)
                    .setItemTitle("温馨提示")
                    .setItemText("优惠不等人，真的要走吗？")
                    .setItemBtn(new YTDialogItemMallBtnCouple("去意已决", "我再想想") {
                        @Override
                        public void clickRightBtn(String editText) {
                            super.clickRightBtn(editText);
                        }

                        @Override
                        public void clickLeftBtn(String editText) {
                            super.clickLeftBtn(editText);
                            WebViewContainerActivity.this.finish();
                        }
                    })
                    .builder();
            return true;
        }
        return false;
    }

    /***************************取消订单****************************************/
    @Override
    public void cancelOrderByReason(String tradeId) {
        if (mPresenter != null) {
            mPresenter.getCancelOrderReasons(tradeId);
        }
    }

    @Override
    public void showCancelOrderReasons(List<ReasonItemVO> reasonItemList, final String tradeId) {
        // A null or empty list closes the order at once with reason id 999 and shows no menu;
        // otherwise the chosen item's id is sent.
        if (reasonItemList != null && reasonItemList.size() > 0) {
            CancelOrderMenu menu = new CancelOrderMenu(this, reasonItemList);
            menu.setOnItemSelectedListener(item -> {
                if (item != null) {
                    mPresenter.closeOrder(tradeId, item.id);
                }
            });
            menu.show();
        } else {
            mPresenter.closeOrder(tradeId, "999");
        }
    }

    @Override
    public void showCloseOrderResult(boolean success) {
        if (success) {
            invokeJsCallback("window.cancelOrderCallback('success')");
        }
    }

    /**
     * The page function named by videoUpload, kept until the chosen video comes back in
     * onActivityResult.
     */
    private String videoUploadH5Func;

    @Override
    public void videoUpload(String h5Func) {
        this.videoUploadH5Func = h5Func;
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "选择视频"), REQUEST_TAKE_GALLERY_VIDEO);
    }

    private void doStartUploadVideo(String filePath) {

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(videoUploadH5Func)) {
            return;
        }

        MallH5VideoUploader.INSTANCE.upload(
                filePath,
                videoUploadH5Func,
                3,
                WebViewContainerActivity.this
        );
    }

    /**
     * One-shot callbacks keyed by request code, added by registryActivityResultFunction and
     * removed after their first result.
     */
    protected HashMap<Integer, Function2<Integer, Intent, Boolean>> mActivityResultMap = new HashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback's Boolean result is ignored, and the entry is removed even when its value
        // is null.
        if (!mActivityResultMap.isEmpty() && mActivityResultMap.containsKey(requestCode)) {
            Function2<Integer, Intent, Boolean> function2 = mActivityResultMap.get(requestCode);
            if (function2 != null) {
                function2.invoke(resultCode, data);
            }

            mActivityResultMap.remove(requestCode);
        }

        // Registered callbacks above and the video path below both run when their request codes
        // match.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_GALLERY_VIDEO:
                    if (null != data.getData()) {
                        String filePath = FileProcessing.getPath(this, data.getData());
                        if (!TextUtils.isEmpty(filePath)) {
                            doStartUploadVideo(filePath);
                        }
                    }
                    break;
            }
        }

        // Every result is also forwarded to the WebView.
        if (vYtWebView != null) {
            vYtWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cleared in onDestroy, so subscriptions added here end with the screen.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void initDebugsetting() {
        // The null checks keep one float view at most: a repeated init adds nothing, and removal
        // clears the reference.
        if (mFloatView == null) {
            mFloatView = DebugEnter.initFloatView(this);
        }
    }

    public void removeDebugsetting() {
        if (mFloatView != null) {
            DebugEnter.removeFloatView(mFloatView);
            mFloatView = null;
        }
    }

    /**
     * 签约成功页返回时需要清空历史记录
     */
    private boolean shouldCloseWebHistoryGroup(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("react-view/contract-sign-success.html");
        }

        return false;
    }

    @Override
    public void registryActivityResultFunction(int requestCode, Function2<Integer, Intent, Boolean> function2) {
        if (!mActivityResultMap.containsKey(requestCode)) {
            mActivityResultMap.put(requestCode, function2);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
