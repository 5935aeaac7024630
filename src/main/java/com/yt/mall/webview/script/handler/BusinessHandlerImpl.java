/*
 * Static entry points that a web page's script bridge calls by name, each taking the host page (an
 * Activity or a YtJsCallbackHandler), a JSON parameter string and the name of a global script
 * function to call back. Each one parses the JSON, then either hands the work to the host through
 * an interface it may implement (IWebPageHandler, JsCallbackHandler, WebTabActivity and others),
 * opens a native page or dialog, or sends a request. Results reach the page as a script string of
 * the form window.<name>('<value>') passed to invokeJsCallback. Pages opened for a result first
 * register a handler for a request code on the host, then navigate with that same code, so the
 * returned Intent is routed back to the handler. Many entry points catch and log exceptions
 * instead of letting them reach the bridge.
 */
package com.yt.mall.webview.script.handler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.secret.PaiSecretViewManager;
import cn.zalrerio.vm.webview.HvmBaseJsCallbackHandler;
import cn.zalrerio.vm.webview.HvmBaseWebViewActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.ktx.ContextKt;
import com.zalrerio.nav.Nav;
import com.yt.kit.webview.WebJsRunOnUiThread;
import com.yt.kit.webview.YtJsCallbackHandler;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.HopReqBuilder;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.PageNavigator;
import com.yt.mall.common.fragment.PermissionCommon;
import com.yt.mall.common.fragment.callback.DownloadListener;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.mall.service.IAddressSelectService;
import com.yt.mall.service.ICouponService;
import com.yt.mall.share.CommunityShareDialogActivity;
import com.yt.mall.share.H5GoodsInfo;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.mall.webview.JsCallbackHandler;
import com.yt.mall.webview.UploadBean;
import com.yt.mall.webview.WebViewContainerActivity;
import com.yt.mall.webview.WebViewUtil;
import com.yt.mall.webview.model.MultiImageVO;
import com.yt.mall.webview.script.IWebPageHandler;
import com.yt.mall.webview.script.ui.SaveMultiImageFragment;
import com.yt.mall.webview.webtab.WebTabActivity;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.GsonSingle;
import com.yt.utils.JsonUtil;
import com.yt.widgets.dialog.PassWordDialog;
import com.yt.widgets.dialog.SavePhotoDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础功能实现
 */
public class BusinessHandlerImpl {

    /**
     * 显示收款码
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void receiptCodeShare(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // The TypeToken captures the generic type Map<String, String>, so the JSON object is
            // read as string keys and values; a parse failure, or a null map from empty input,
            // ends in the catch and is only logged.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = JsonUtil.jsonToMap(funcParams, type);
            // Either value is null when its key is absent, and both are passed on to the host
            // without a check.
            String tradeId = map.get("parentOrderId");
            String fromType = map.get("fromType");
            // Only a host that implements IWebPageHandler acts on the request; any other host
            // ignores it without a callback.
            if (activity instanceof IWebPageHandler) {
                ((IWebPageHandler) activity).navigateToReceiptCodePage(tradeId, fromType);
            }
        } catch (Exception e) {
            Logs.d("BusinessHandlerImpl:receiptCodeShare", e.toString());
        }
    }

    /**
     * 跳到原生主页面
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void popToRoot(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // The whole step is delegated to PageNavigator; the JSON parameters and the callback
            // name are not used.
            PageNavigator.getInstance().navigateToOriginPage(activity);
        } catch (Exception e) {
            Logs.d("BusinessHandlerImpl:popToRoot", e.toString());
        }
    }

    /**
     * 取消订单
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    @WebJsRunOnUiThread
    public static void cancelOrderReason(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = JsonUtil.jsonToMap(funcParams, type);
            String tradeId = map.get("tradeId");
            // A missing or empty tradeId ends the call quietly, and the page gets no callback
            // either way.
            if (TextUtils.isEmpty(tradeId)) {
                return;
            }
            if (activity instanceof IWebPageHandler) {
                ((IWebPageHandler) activity).cancelOrderByReason(tradeId);
            }
        } catch (Exception e) {
            Logs.d("BusinessHandlerImpl:cancelOrderReason", e.toString());
        }
    }

    /**
     * 保存图片
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    @WebJsRunOnUiThread
    public static void saveImage(final Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // Each guard here returns quietly, so the page gets no feedback when funcParams is
            // empty, is not a JSON object, or lacks a non-empty imageUrl.
            if (TextUtils.isEmpty(funcParams)) {
                return;
            }
            JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
            if (jsonObject == null) {
                return;
            }
            if (!jsonObject.has("imageUrl")) {
                return;
            }
            // getAsString throws when imageUrl is JSON null, an object or a multi-element array;
            // the outer catch logs that.
            String imageUrl = jsonObject.get("imageUrl").getAsString();
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            try {
                // The dialog is built on the UI thread. A failure while posting is sent to the
                // crash reporter by the inner catch, while the outer catch only writes a log.
                activity.runOnUiThread(() -> {
                    SavePhotoDialog dialog = new SavePhotoDialog(activity);
                    dialog.setOnSavePhotoListener(() -> {
                        // Saving goes through PermissionCommon, which takes an AppCompatActivity;
                        // with a plain Activity host the confirm tap does nothing.
                        if (activity instanceof AppCompatActivity) {
                            PermissionCommon.saveNetImage((AppCompatActivity) activity, imageUrl);
                        }
                    });
                    dialog.show();
                });
            } catch (Exception e) {
                HiCrashReport.postCatchedException(e);
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:saveImage", e.toString());
        }
    }

    /**
     * 获取图片
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void getImageUrl(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // The callback name is what openChooser receives, so an empty name stops the call
            // before any chooser opens.
            if (TextUtils.isEmpty(jsCallbackFunName)) {
                return;
            }
            if (activity instanceof JsCallbackHandler) {
                activity.runOnUiThread(() -> ((JsCallbackHandler) activity).openChooser(jsCallbackFunName));
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:getImageUrl", e.toString());
        }
    }

    /**
     * 退货发货获取图片
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void getRefundImageUrl(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // Gson returns null for null or empty input, which the next check turns into a silent
            // return; malformed JSON throws and goes to the catch.
            UploadBean uploadBean = new Gson().fromJson(funcParams, UploadBean.class);
            if (uploadBean == null) {
                return;
            }
            if (activity instanceof JsCallbackHandler) {
                // getRefundNums is read inside the posted task, when it runs on the UI thread, and
                // is handed to the chooser together with the callback name.
                activity.runOnUiThread(() -> ((JsCallbackHandler) activity).openChooser(jsCallbackFunName, uploadBean.getRefundNums()));
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:getRefundImageUrl", e.toString());
            // Besides the log, the message is wrapped in a new Throwable for the crash reporter,
            // so the report carries this method's stack rather than the original one.
            HiCrashReport.postCatchedException(new Throwable(e.getMessage()));
        }
    }

    /**
     * 获取基础参数
     */
    public static void getBaseParams(Activity activity, String funcParams, String jsCallbackParams) {
        // This handler has no catch of its own, so an exception from building the parameters or
        // from the crash reporter reaches the caller.
        if (activity instanceof JsCallbackHandler) {
            if (TextUtils.isEmpty(jsCallbackParams)) {
                return;
            }
            String base_param = WebViewUtil.INSTANCE.getBaseParams();
            // The same string is also attached to crash reports as user data under the key
            // base_param before it is sent to the page.
            HiCrashReport.putUserData(AppCoreRuntime.context, "base_param", base_param);
            // The value goes inside single quotes; with jsCallbackParams cb and a base string abc
            // the page runs window.cb('abc').
            String javascript = "window." + jsCallbackParams + "('" + base_param + "')";
            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
        }
    }

    /**
     * 分享商品数据
     *
     * @param activity          传入的宿主activity
     * @param funcParams        分享的商品数据
     * @param jsCallbackFunName js回调的方法名
     */
    @WebJsRunOnUiThread
    public static void shareGoods(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            if (activity instanceof JsCallbackHandler) {
                // Parsing happens on the calling thread and only the popup is posted to the UI
                // thread; null or empty funcParams gives a null goodsInfo, which is still passed
                // to showSharePop.
                H5GoodsInfo goodsInfo = new Gson().fromJson(funcParams, H5GoodsInfo.class);
                activity.runOnUiThread(() -> ((JsCallbackHandler) activity).showSharePop(goodsInfo));
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:shareGoods", e.toString());
        }
    }

    /**
     * 保存多图
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void saveMultiImage(final Activity activity, String funcParams, final String jsCallbackFunName) {
        try {
            // A null result from jsonToBean, or a host that is not an AppCompatActivity, skips the
            // save without telling the page.
            MultiImageVO obj = JsonUtil.jsonToBean(funcParams, MultiImageVO.class);
            if (activity instanceof AppCompatActivity && obj != null) {
                // The callback name goes to SaveMultiImageFragment, which is left to report back
                // to the page itself.
                activity.runOnUiThread(() -> SaveMultiImageFragment.saveMultiImage((AppCompatActivity) activity, obj.getImageUrls(), jsCallbackFunName));
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:saveMultiImage", e.toString());
        }
    }

    /**
     * 打开微信
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void openWeChat(Activity activity, String funcParams, String jsCallbackFunName) {
        try {
            // A new proxy is created and initialised on every call, before the install check uses
            // the activity.
            ThirdAccountProxy thirdAccountProxy = new ThirdAccountProxy();
            thirdAccountProxy.init(activity);
            boolean imInstalled = ThirdAccountProxy.isWechatInstall(activity);
            // When the app is not installed only a toast is shown; the page receives no callback.
            if (!imInstalled) {
                ToastUtils.showShortToast("微信尚未安装，请安装");
            } else {
                // An explicit component plus ACTION_MAIN and CATEGORY_LAUNCHER opens the app the
                // way its launcher icon would, and FLAG_ACTIVITY_NEW_TASK lets it start in a task
                // of its own.
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setComponent(cmp);
                // If the component cannot be resolved, startActivity throws
                // ActivityNotFoundException, which the catch logs.
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:openWeChat", e.toString());
        }
    }

    /**
     * 验证支付密码
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    @WebJsRunOnUiThread
    public static void checkPayPwd(final Activity activity, final String funcParams, final String jsCallbackFunName) {
        // Nothing happens, not even a callback, unless the host implements JsCallbackHandler and a
        // callback name is given.
        if (activity instanceof JsCallbackHandler && !TextUtils.isEmpty(jsCallbackFunName)) {
            activity.runOnUiThread(() -> {
                // These defaults are shown when funcParams is missing, empty or cannot be read.
                String title = "签约合同";
                String action = "请输入支付密码";
                try {
                    JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
                    if (jsonObject != null) {
                        // A missing title key makes get return null and throws before action is
                        // read, so both keep their defaults; if title is read but action is
                        // missing, the page's title is kept with the default action.
                        title = jsonObject.get("title").getAsString();
                        action = jsonObject.get("action").getAsString();
                    }
                } catch (Exception e) {
                    // 解析失败时使用默认标题和提示
                }
                PassWordDialog passWordDialog = new PassWordDialog();
                passWordDialog.title(title).action(action).setVerifyListener(isSuccess -> {
                    // A correct password sends window.<name>('{"checkResult":true}') to the page,
                    // and a wrong one sends the same with false.
                    String result = "{\"checkResult\":" + isSuccess + "}";
                    String javascript = "window." + jsCallbackFunName + "('" + result + "')";
                    ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                });
                // The dialog is shown only for an AppCompatActivity host; for other hosts it is
                // built but never appears and no callback is made.
                if (activity instanceof AppCompatActivity) {
                    ContextKt.showDialogFragment((AppCompatActivity) activity, passWordDialog);
                }
            });
        }
    }

    /**
     * 保存图片（有返回值）
     *
     * @param activity
     * @param funcParams
     * @param jsCallbackFunName
     */
    public static void saveImageForResult(final Activity activity, String funcParams, final String jsCallbackFunName) {
        try {
            // A null host or empty parameters return at once, without any callback to the page.
            if (activity == null) {
                return;
            }
            if (TextUtils.isEmpty(funcParams)) {
                return;
            }
            activity.runOnUiThread(() -> {
                // Parsing and saving run in the posted task; runOnUiThread runs it at once when
                // already on the UI thread, otherwise later, outside the surrounding try.
                JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
                if (jsonObject != null && jsonObject.has("imageUrl")) {
                    String imageUrl = jsonObject.get("imageUrl").getAsString();
                    // The download outcome reaches the page as the string 'true' or 'false', for
                    // example window.cb('true') after a successful save.
                    PermissionCommon.saveImageForResult((AppCompatActivity) activity, imageUrl, new DownloadListener() {
                        @Override
                        public void onSuccess(String filePath) {
                            // A finishing host or an empty callback name drops the result, so the
                            // page hears nothing.
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (TextUtils.isEmpty(jsCallbackFunName)) {
                                return;
                            }
                            String javascript = "window." + jsCallbackFunName + "('" + true + "')";
                            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure uses the same two guards as success, then sends 'false' with
                            // the error text left out.
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (TextUtils.isEmpty(jsCallbackFunName)) {
                                return;
                            }
                            String javascript = "window." + jsCallbackFunName + "('" + false + "')";
                            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:saveImageForResult", e.toString());
        }

    }

    /**
     * 地址选择
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void normalAddressSelect(final Activity activity, final String funcParams, final String jsCallbackFunName) {
        try {
            if (TextUtils.isEmpty(jsCallbackFunName)) {
                return;
            }
            if (activity instanceof JsCallbackHandler) {
                // The same request code is given to the result registration and to the navigation
                // below, and registration comes first so the picker's result finds its handler.
                int requestCode = 10045;
                activity.runOnUiThread(() -> {
                    ((JsCallbackHandler) activity).registryActivityResultFunction(requestCode, (integer, intent) -> {
                        // Only RESULT_OK sends the chosen id to the page and returns true; any
                        // other result code returns false and the page hears nothing.
                        if (integer == Activity.RESULT_OK) {
                            if (activity instanceof WebViewContainerActivity) {
                                ((WebViewContainerActivity) activity).setIsFirstStart(true);
                            }
                            // If the picker returned no id extra, getStringExtra gives null and
                            // string concatenation turns it into the text null, so the page
                            // receives window.cb('null').
                            String id = intent.getStringExtra("id");
                            String javascript = "window." + jsCallbackFunName + "('" + id + "')";
                            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                            return true;
                        } else {
                            return false;
                        }
                    });
                    // The picker is opened without parameters; funcParams is not used in this
                    // method.
                    Nav.from(activity).to("/activity/normalAddrSelect", requestCode);

                });
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:normalAddressSelect", e.toString());
        }
    }

    /**
     * 地址选择
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    @WebJsRunOnUiThread
    public static void crossAddressSelect(final Activity activity, final String funcParams, final String jsCallbackFunName) {
        try {
            if (TextUtils.isEmpty(jsCallbackFunName)) {
                return;
            }
            if (activity instanceof JsCallbackHandler) {
                // This uses the same request code and result handling as normalAddressSelect, but
                // forwards the raw funcParams string to the picker under crossSelectParams.
                int requestCode = 10045;
                activity.runOnUiThread(() -> {
                    ((JsCallbackHandler) activity).registryActivityResultFunction(requestCode, (integer, intent) -> {
                        if (integer == Activity.RESULT_OK) {
                            if (activity instanceof WebViewContainerActivity) {
                                ((WebViewContainerActivity) activity).setIsFirstStart(true);
                            }
                            String id = intent.getStringExtra("id");
                            String javascript = "window." + jsCallbackFunName + "('" + id + "')";
                            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                            return true;
                        } else {
                            return false;
                        }
                    });
                    Nav.from(activity).withString("crossSelectParams", funcParams).to("/activity/crossAddrSelect", requestCode);

                });
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:crossAddressSelect", e.toString());
        }
    }


    /**
     * 身份证上传页面选择
     *
     * @param activity          传入的宿主activity
     * @param funcParams        baseVo
     * @param jsCallbackFunName js回调的方法名
     */
    public static void certificationSelect(final Activity activity, final String funcParams, final String jsCallbackFunName) {
        try {
            if (TextUtils.isEmpty(jsCallbackFunName)) {
                return;
            }
            if (activity instanceof JsCallbackHandler) {
                // A separate request code is used here, and the result is read from the customerId
                // extra instead of id.
                int requestCode = 10046;
                activity.runOnUiThread(() -> {
                    ((JsCallbackHandler) activity).registryActivityResultFunction(requestCode, (integer, intent) -> {
                        if (integer == Activity.RESULT_OK) {
                            if (activity instanceof WebViewContainerActivity) {
                                ((WebViewContainerActivity) activity).setIsFirstStart(true);
                            }
                            String id = intent.getStringExtra("customerId");
                            String javascript = "window." + jsCallbackFunName + "('" + id + "')";
                            ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                            return true;
                        } else {
                            return false;
                        }
                    });
                    // The raw funcParams string is forwarded unparsed under
                    // certificationSelectParams.
                    Nav.from(activity).withString("certificationSelectParams", funcParams).to("/activity/CertificationSelect", requestCode);

                });
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:certificationSelect", e.toString());
        }
    }

    /**
     * 支付
     *
     * @param activity          必传，页面对象
     * @param funcParams        必传，支付的一些参数
     * @param jsCallbackFunName 不需要带值
     */
    public static void pay(final Activity activity, String funcParams, String jsCallbackFunName) {
        // A host that does not implement JsCallbackHandler is ignored; the callback name is never
        // used.
        if (activity instanceof JsCallbackHandler) {
            Map<String, String> queryMap = null;
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // If parsing fails, queryMap stays null and the scheme is still dispatched, just
                // without query values.
                queryMap = JsonUtil.jsonToMap(funcParams, type);
            } catch (Exception e) {
                Logs.e(e.toString());
            }
            // The fixed scheme URI is resolved by SchemeHandler, which receives the parsed map as
            // its query values.
            String tag = "hipacapp://mall/PayStandard";
            Uri uri = Uri.parse(tag);
            SchemeHandler.dispatchUri(activity, uri, queryMap);
        }
    }

    /**
     * 页面内选择地址
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        必传，地址类型
     * @param jsCallbackFunName 不需要带值
     */
    public static void selectAddr(final YtJsCallbackHandler jsCallbackHandler, String funcParams, final String jsCallbackFunName) {
        // The handler must also be a JsCallbackHandler, because both the selection and the dismiss
        // results are sent through that interface.
        if (jsCallbackHandler instanceof JsCallbackHandler) {
            JsCallbackHandler jsCallbackHandler1 = (JsCallbackHandler) jsCallbackHandler;
            Map<String, String> queryMap = null;
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                queryMap = JsonUtil.jsonToMap(funcParams, type);
            } catch (Exception e) {
                Logs.e("BusinessHandlerImpl", e.toString());
            }
            // A parse failure leaves queryMap null, so no picker is shown and the page gets no
            // callback.
            if (queryMap != null) {
                String waySending = queryMap.get("addressType");
                String addrId = queryMap.get("selectedId");
                int tab = 0;
                // addressType is a numeric string giving the initial tab, e.g. "1" gives tab 1; an
                // absent or empty value keeps tab 0.
                if (!TextUtils.isEmpty(waySending)) {
                    tab = Integer.parseInt(waySending);
                }
                // Copied into an effectively final local so the lambda below can capture it.
                int finalTab = tab;
                Activity activity = jsCallbackHandler.getActivity();
                activity.runOnUiThread(() -> {
                    // The service is looked up on the UI thread with an empty name; if none is
                    // returned, nothing is shown and no callback is made.
                    IAddressSelectService addressSelectService = Nav.getService(IAddressSelectService.class, "", activity);
                    if (addressSelectService != null) {
                        addressSelectService.setOnAddressSelectListener(addressBaseVo -> {
                            // The address object is serialised and read back as a JsonObject so
                            // its own fields are kept, then the fixed keys below are added or
                            // overwritten; if reading back fails, an empty object is used.
                            String addressJson = JsonUtil.objectToJson(addressBaseVo);
                            JsonObject object = JsonUtil.jsonToBean(addressJson, JsonObject.class);
                            if (object == null) {
                                object = new JsonObject();
                            }
                            // clickType 0 marks a selection, while the dismiss listener below
                            // sends clickType 1, which lets the page tell the two apart.
                            object.addProperty("clickType", 0);
                            object.addProperty("id", addressBaseVo.getId());
                            // Null or empty names and ids are sent as empty strings, so these keys
                            // always hold strings rather than JSON null.
                            object.addProperty("provinceAreaName", TextUtils.isEmpty(addressBaseVo.getProvinceName()) ? "" : addressBaseVo.getProvinceName());
                            object.addProperty("provinceAreaId", TextUtils.isEmpty(addressBaseVo.getProvinceId()) ? "" : addressBaseVo.getProvinceId());
                            object.addProperty("cityAreaName", TextUtils.isEmpty(addressBaseVo.getCityName()) ? "" : addressBaseVo.getCityName());
                            object.addProperty("cityAreaId", TextUtils.isEmpty(addressBaseVo.getCityId()) ? "" : addressBaseVo.getCityId());
                            object.addProperty("areaName", TextUtils.isEmpty(addressBaseVo.getDistrictName()) ? "" : addressBaseVo.getDistrictName());
                            object.addProperty("areaId", !TextUtils.isEmpty(addressBaseVo.getDistrictId()) ? addressBaseVo.getDistrictId() : "");
                            String resultJson = GsonSingle.gson().toJson(object);
                            String javascript = "window." + jsCallbackFunName + "('" + resultJson + "')";
                            jsCallbackHandler1.invokeJsCallback(javascript);
                            return null;
                        });

                        // Dismissal sends only {"clickType":1}, with no address fields.
                        addressSelectService.setOnDismissListener((dialog) -> {
                            JsonObject object = new JsonObject();
                            object.addProperty("clickType", 1);
                            String resultJson = GsonSingle.gson().toJson(object);
                            String javascript = "window." + jsCallbackFunName + "('" + resultJson + "')";
                            jsCallbackHandler1.invokeJsCallback(javascript);
                        });
                        // Both listeners are attached before this check, but for a host that is
                        // finishing the picker is never shown.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // The first argument is passed as null; finalTab selects the tab and
                        // addrId comes from selectedId.
                        addressSelectService.setAddressList(null, finalTab, addrId);
                    }
                });

            }
        }
    }

    /**
     * tab选中
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        必传，tab页索引
     * @param jsCallbackFunName 不需要带值
     */
    public static void tabSelectedIndex(final YtJsCallbackHandler jsCallbackHandler, String funcParams, final String jsCallbackFunName) {
        if (jsCallbackHandler != null) {
            Activity activity = jsCallbackHandler.getActivity();
            // Only a WebTabActivity whose isValid returns true handles the call; otherwise nothing
            // happens.
            if (activity instanceof WebTabActivity && ((WebTabActivity) activity).isValid()) {
                activity.runOnUiThread(() -> {
                    Map<String, String> queryMap = null;
                    int tab = 0;
                    try {
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        queryMap = JsonUtil.jsonToMap(funcParams, type);
                        // Unreadable JSON, or a missing or non-numeric index, is caught and tab
                        // stays 0, so tab 0 and the callback name are still passed to the
                        // activity.
                        String index = queryMap.get("index");
                        tab = Integer.parseInt(index);
                    } catch (Exception e) {
                        Logs.e("BusinessHandlerImpl", e.toString());
                    }
                    ((WebTabActivity) activity).tabSelectedIndex(tab, jsCallbackFunName);
                });

            }

        }
    }

    /**
     * 获取用户角色
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        不传
     * @param jsCallbackFunName 不需要带值
     */
    public static void getUserLoginRole(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
        if (jsCallbackHandler != null) {
            Activity activity = jsCallbackHandler.getActivity();
            if (activity instanceof HvmBaseWebViewActivity && ((HvmBaseWebViewActivity) activity).isValid()) {
                // The role is read from the shared UserDefault field and sent as it is, e.g.
                // window.cb('<role>'), or 'null' when the field is null.
                String loginRole = UserDefault.getInstance().LOGIN_ROLE;
                // The callback goes through the activity cast to HvmBaseJsCallbackHandler, not
                // through the jsCallbackHandler argument.
                HvmBaseJsCallbackHandler jsCallbackHandler1 = (HvmBaseJsCallbackHandler) activity;
                String javascript = "window." + jsCallbackFunName + "('" + loginRole + "')";
                jsCallbackHandler1.invokeJsCallback(javascript);
            }
        }
    }

    /**
     * 嗨钱包统一收银台
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    public static void payByHiWallet(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
        if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler) {
            Activity activity = jsCallbackHandler.getActivity();
            // Both checks must pass: the handler must be an HvmBaseJsCallbackHandler and its
            // activity a valid HvmBaseWebViewActivity.
            if (activity instanceof HvmBaseWebViewActivity && ((HvmBaseWebViewActivity) activity).isValid()) {
                Map<String, String> queryMap = null;
                try {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    queryMap = JsonUtil.jsonToMap(funcParams, type);
                } catch (Exception e) {
                    // 解析失败时不带参数跳转
                }
                String tag = "hipacapp://mall/HiWalletPay";
                Uri uri = Uri.parse(tag);
                // The web activity is finished right after the cashier scheme is dispatched, so
                // the page receives no callback.
                SchemeHandler.dispatchUri(activity, uri, queryMap);
                activity.finish();
            }

        }
    }

    /**
     * 复制拍口令
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    public static void copyPaiSecret(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
        if (jsCallbackHandler != null) {
            try {
                Activity activity = jsCallbackHandler.getActivity();
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                Map<String, Object> paramsSecretMap = JsonUtil.jsonToMap(funcParams, type);
                // Null or empty parameters end the call without a callback.
                if (paramsSecretMap == null || paramsSecretMap.isEmpty()) {
                    return;
                }
                String paiSecret;
                Object tempSecret = paramsSecretMap.get("secret");
                // A secret of any JSON type is turned into text with toString; a missing one
                // becomes empty, which moves control to the hopRequest branch.
                if (tempSecret != null) {
                    paiSecret = tempSecret.toString();
                } else {
                    paiSecret = "";
                }
                Map<String, Object> hopReqMap = null;
                Object tempHopRequest = paramsSecretMap.get("hopRequest");
                if (tempHopRequest != null) {
                    // hopRequest must already be a Map; any other value type makes this cast
                    // throw, and the outer catch only logs it.
                    hopReqMap = (Map<String, Object>) tempHopRequest;
                }
                // A non-empty secret wins: the page is told true at once and the dialog shows that
                // secret without any request. With neither a secret nor a non-empty hopRequest,
                // nothing happens.
                if (!TextUtils.isEmpty(paiSecret)) {
                    if (activity instanceof JsCallbackHandler) {
                        String javascript = "window." + jsCallbackFunName + "('" + true + "')";
                        ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                    }
                    if (activity instanceof AppCompatActivity) {
                        activity.runOnUiThread(() -> PaiSecretViewManager.INSTANCE.showAlertDialog((AppCompatActivity) activity, paiSecret));
                    }
                } else if (hopReqMap != null && !hopReqMap.isEmpty()) {
                    // Otherwise a request to the fixed API path fetches the text to show, built
                    // from the page's own parameters.
                    HopReqBuilder builder = HopReq.createReq().api("1.0.0/mall.home.getPaiSecretKey");
                    Set<Map.Entry<String, Object>> entrySet = hopReqMap.entrySet();
                    String key;
                    Object object;
                    // Every entry of hopRequest is passed to addNonNullParam under its own key, in
                    // the map's iteration order.
                    for (Map.Entry<String, Object> e : entrySet) {
                        key = e.getKey();
                        object = e.getValue();
                        builder.addNonNullParam(key, object);
                    }
                    builder.start(new ReqCallback<JsonObject>() {
                        @Override
                        public void onSuccess(HttpRes<JsonObject> response) {
                            // The text comes from the pasteText field of the response data; a
                            // response without it sends no callback at all.
                            if (response.data != null && response.data.has("pasteText")) {
                                String responseSecret = response.data.get("pasteText").getAsString();
                                if (activity instanceof JsCallbackHandler) {
                                    String javascript = "window." + jsCallbackFunName + "('" + true + "')";
                                    ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                                }
                                if (activity instanceof AppCompatActivity) {
                                    activity.runOnUiThread(() -> PaiSecretViewManager.INSTANCE.showAlertDialog((AppCompatActivity) activity, responseSecret));
                                }

                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (activity instanceof JsCallbackHandler) {
                                String javascript = "window." + jsCallbackFunName + "('" + false + "')";
                                ((JsCallbackHandler) activity).invokeJsCallback(javascript);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Logs.e("BusinessHandlerImpl:copyPaiSecret", e.toString());
            }

        }
    }

    /**
     * 图片预览
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    public static void picPreview(YtJsCallbackHandler jsCallbackHandler, String funcParams, String jsCallbackFunName) {
        try {
            if (jsCallbackHandler == null) {
                return;
            }
            if (TextUtils.isEmpty(funcParams)) {
                return;
            }
            JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
            if (jsonObject == null) {
                // Unreadable JSON is thrown as an exception so the shared catch below logs it; the
                // page gets no callback.
                throw new Exception("参数配置错误");
            }
            JsonElement indexElements = jsonObject.get("index");
            int index = 0;
            // An absent index, or one set to JSON null, keeps the default of 0.
            if (!(indexElements instanceof JsonNull) && indexElements != null) {
                index = indexElements.getAsInt();
            }
            // imgs must be an array when present, and each element an object with a url string;
            // otherwise the cast or lookup throws and no preview opens. Without imgs nothing
            // happens.
            JsonArray imgsArray = (JsonArray) jsonObject.get("imgs");
            if (imgsArray != null) {
                // 16 is only the initial capacity; the list grows to fit the array.
                List<String> imgsList = new ArrayList<>(16);
                for (JsonElement element : imgsArray) {
                    imgsList.add(element.getAsJsonObject().get("url").getAsString());
                }
                // An index past the end is clamped to the last image, e.g. index 5 with 3 images
                // becomes 2; with no images it becomes 0.
                if (index >= imgsList.size()) {
                    index = Math.max(imgsList.size() - 1, 0);
                }
                // The URL list and start position are handed to the preview page in one bundle.
                Bundle bundle = new Bundle();
                bundle.putStringArray("URL_LIST", imgsList.toArray(new String[]{}));
                bundle.putInt("POSITION", index);
                Nav.from(jsCallbackHandler.getActivity()).withAll(bundle).to("/activity/ImagePreView");
            }
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:picPreview", e.toString());
        }
    }

    /**
     * 退款账户绑定选择
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    public static void refundAccountSelect(YtJsCallbackHandler jsCallbackHandler, String funcParams,
                                           final String jsCallbackFunName) {
        try {
            // Every guard here returns silently, so missing parameters produce no callback to the
            // page.
            if (!(jsCallbackHandler instanceof JsCallbackHandler)) {
                return;
            }
            if (TextUtils.isEmpty(funcParams)) {
                return;
            }
            JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
            if (jsonObject == null) {
                return;
            }
            JsonElement refundCardTypeElement = jsonObject.get("refundCardType");
            // refundCardType is required, while selectedId is optional and only forwarded when
            // present.
            if (refundCardTypeElement == null) {
                return;
            }
            JsonElement selectIdElement = jsonObject.get("selectedId");
            // The registration and nav.to below both use 1111, which ties the returned result to
            // this handler.
            int requestCode = 1111;
            JsCallbackHandler callbackHandler = ((JsCallbackHandler) jsCallbackHandler);
            // Registration runs on the calling thread here, whereas the address and certification
            // pickers post it to the UI thread.
            callbackHandler.registryActivityResultFunction(requestCode, (integer, intent) -> {
                if (integer == Activity.RESULT_OK) {
                    // The chosen account comes back under the data extra and is sent to the page
                    // unchanged; a non-OK result returns false with no callback.
                    String id = intent.getStringExtra("data");
                    String javascript = "window." + jsCallbackFunName + "('" + id + "')";
                    callbackHandler.invokeJsCallback(javascript);
                    return true;
                } else {
                    return false;
                }
            });
            // isSelectMode is always true, and refundCardType is read with getAsString.
            final Nav nav = Nav.from(jsCallbackHandler.getActivity()).withString("refundCardType",
                    refundCardTypeElement.getAsString())
                    .withBoolean("isSelectMode", true);
            // selectedId is added to the same builder only when the page supplied it.
            if (selectIdElement != null) {
                nav.withString("selectedId", selectIdElement.getAsString());
            }
            nav.to("/RefundBindList", 1111);
        } catch (Exception e) {
            Logs.e("BusinessHandlerImpl:refundAccountSelect", e.toString());
        }
    }

    /**
     * 分享小程序物料
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    @WebJsRunOnUiThread
    public static void shareMinProgramMaterials(YtJsCallbackHandler jsCallbackHandler, String funcParams,
                                                final String jsCallbackFunName) {
        // A null handler, empty parameters or unreadable JSON return silently.
        if (jsCallbackHandler == null) {
            return;
        }
        if (TextUtils.isEmpty(funcParams)) {
            return;
        }
        JsonObject jsonObject = JsonUtil.jsonToBean(funcParams, JsonObject.class);
        if (jsonObject == null) {
            return;
        }
        JsonElement tempElement = jsonObject.get("imgUrl");
        // A missing imgUrl gives null, which the next check treats like an empty string.
        String imageUrl = tempElement != null ? tempElement.getAsString() : null;
        // An empty image URL is the only case here that shows a toast; the other guards return
        // silently.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShortToast("请传入正确的小程序物料图！");
            return;
        }
        // title and content are optional; when absent, their null values are still put into the
        // map.
        tempElement = jsonObject.get("title");
        String title = tempElement != null ? tempElement.getAsString() : null;
        tempElement = jsonObject.get("content");
        String content = tempElement != null ? tempElement.getAsString() : null;
        HashMap<String, String> imageParams = new HashMap<>(3);
        // The page's title and content are passed under the keys shopName and activityDesc.
        imageParams.put("shopName", title);
        imageParams.put("activityDesc", content);
        imageParams.put("imageUrl", imageUrl);

        // Only the handler's activity is used to start the dialog activity; no callback is made to
        // the page.
        CommunityShareDialogActivity.startActivity(jsCallbackHandler.getActivity(), imageParams);
    }

    /**
     * 下单选择优惠券
     *
     * @param jsCallbackHandler 必传，页面对象
     * @param funcParams        json参数
     * @param jsCallbackFunName 不需要带值
     */
    @WebJsRunOnUiThread
    public static void placeOrderCoupon(YtJsCallbackHandler jsCallbackHandler, String funcParams, final String jsCallbackFunName) {
        // A null handler or empty parameters return before the coupon service is looked up.
        if (jsCallbackHandler == null) {
            return;
        }
        if (TextUtils.isEmpty(funcParams)) {
            return;
        }

        Activity activity = jsCallbackHandler.getActivity();
        try {
            // If no coupon service is found, nothing happens and the page gets no callback.
            ICouponService couponService = Nav.getService(ICouponService.class);
            if (couponService != null) {
                if (TextUtils.isEmpty(funcParams)) {
                    return;
                }
                // The service's callback gives three values, each quoted as a separate argument,
                // e.g. window.cb('c1','r1','5'); the script is also logged.
                couponService.placeOrderSelectCoupon(activity, funcParams, (couponId, promotionRuleId, discountsAmount) -> {
                    String javascript = "window." + jsCallbackFunName + "('" + couponId + "','" + promotionRuleId + "','" + discountsAmount + "')";
                    JsCallbackHandler callbackHandler = ((JsCallbackHandler) jsCallbackHandler);
                    callbackHandler.invokeJsCallback(javascript);
                    Logs.e("placeOrderCoupon() callback:" + javascript);
                    return null;
                });
            }

        } catch (Exception e) {
            Logs.e("placeOrderCoupon", "error:" + e.toString());
        }
    }
}
