/*
 * Static handlers that the web page's JavaScript bridge calls. Each takes a callback handler, a
 * JSON parameter string and the name of a JS callback function. Each parses the parameter through
 * JsonUtil and then does one native action: dialogs, page navigation, dialing, clipboard,
 * analytics and exposure tracing, HTTP requests, or the address and image pickers. When a handler
 * answers the page, it builds a "window.<name>(...)" script string and passes it to
 * invokeJsCallback. Most handlers catch exceptions and only log them, so a bad payload ends the
 * call quietly. Several handlers first cast to HvmBaseJsCallbackHandler or HvmBaseWebViewActivity
 * and do nothing when the handler is neither.
 */
package cn.zalrerio.vm.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.info.InfoStone;
import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.address.bean.AreaBean;
import com.zalrerio.address.widget.AbstractAddressSelector;
import com.zalrerio.address.widget.AddressSelectHelper;
import com.zalrerio.address.widget.OnAddressSelectedListener;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.exception.IErrorHandler;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.env.EnvHelper;
import com.yt.kit.webview.WebJsRunOnUiThread;
import com.yt.kit.webview.YtJsCallbackHandler;
import com.yt.kit_oss.media.image.ImageSelector;
import com.yt.kit_oss.oss.rx.OssSubscriber;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.HttpReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.share.ShareEntry;
import com.yt.mall.webview.methodserver.TraceSchemeImpl;
import com.yt.mall.share.utils.ShareUtil;
import com.yt.statistics.YtStatService;
import com.yt.util.ClipboardUtils;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.AppUtil;
import com.yt.utils.CollectionUtil;
import com.yt.utils.JsonUtil;
import com.yt.utils.XToastTool;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no fields, so every handler is independent and keeps no state between calls. All but toast
 * share the signature (handler, param, callback name), and several ignore one or more of these
 * arguments.
 */
public class HvmJsMethodRegister {

    // 通用弹窗
    public static void commonAlert(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        // An empty payload returns at once, so no dialog is shown and no JS function is called.
        if (TextUtils.isEmpty(param)) return;
        if (jsCallbackHandler instanceof HvmBaseWebViewActivity) {
            final HvmBaseWebViewActivity activity = (HvmBaseWebViewActivity) jsCallbackHandler;
            // Parsing and dialog building run inside runOnUiThread because Android views must be
            // created on the main thread. A bridge call may arrive on another thread.
            activity.runOnUiThread(() -> {
                final Map<String, String> map = JsonUtil.jsonToMap(param, new TypeToken<Map<String, String>>() {
                }.getType());
                // If the payload cannot be turned into a map, the handler stops here without any
                // feedback to the page.
                if (map == null) return;
                final String title = map.get("title");
                final String content = map.get("content");
                final String cancelText = map.get("cancelText");
                final String okText = map.get("okText");
                // The isValid check stops a dialog from being built for an activity that is no
                // longer usable, for example after the page has closed while the call was queued.
                if (activity.isValid()) {
                    YTCommonDialog.DialogBuilder dialogBuilder = new YTCommonDialog.DialogBuilder(activity)
                            .setItemTitle(title)
                            .setItemText(content);
                    // Button layout depends on which texts are present. With neither text, the
                    // dialog has no button and can be dismissed. With both texts, it shows two
                    // buttons and cannot be dismissed. With only one text, it shows one button and
                    // cannot be dismissed.
                    if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(okText)) {
                        dialogBuilder.setDialogCancelable(true);
                    } else {
                        dialogBuilder.setDialogCancelable(false);
                        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(okText)) {
                            dialogBuilder.setItemBtn(new YTDialogItemMallBtnCouple(cancelText, okText) {
                                @Override
                                public void clickLeftBtn(String leftBtnContent) {
                                    super.clickLeftBtn(leftBtnContent);
                                    // The JS functions come from the payload's "onCancel" and
                                    // "onOk" keys, not from jsCallbackFunName. For example,
                                    // {"onOk":"confirmed"} makes the right button run
                                    // "window.confirmed()".
                                    activity.invokeJsCallback("window." + map.get("onCancel") + "()");
                                }

                                @Override
                                public void clickRightBtn(String rightBtnContent) {
                                    super.clickRightBtn(rightBtnContent);
                                    activity.invokeJsCallback("window." + map.get("onOk") + "()");
                                }
                            });
                        } else {
                            // The single button shows cancelText when it is set, and okText
                            // otherwise.
                            dialogBuilder.setItemBtn(new YTDialogItemMallBtnSingle(!TextUtils.isEmpty(cancelText) ? cancelText : okText) {
                                @Override
                                public void btnClick(String btnContent) {
                                    super.btnClick(btnContent);
                                    // The function choice mirrors the label choice. For example,
                                    // {"okText":"Got it","onOk":"done"} has no cancelText, so a
                                    // click runs "window.done()". When cancelText is set,
                                    // "onCancel" is used instead.
                                    final String funName = TextUtils.isEmpty(cancelText) ? map.get("onOk") : map.get("onCancel");
                                    activity.invokeJsCallback("window." + funName + "()");
                                }
                            });
                        }
                    }
                    dialogBuilder.builder();
                }
            });
        }
    }

    // 页面刷新
    @WebJsRunOnUiThread
    public static void pageRefresh(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // A refresh happens only when the handler is the base callback type and still valid.
            // Otherwise the call is silently ignored.
            if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler &&
                    ((HvmBaseJsCallbackHandler) jsCallbackHandler).isValid()) {
                ((HvmBaseJsCallbackHandler) jsCallbackHandler).refreshCurrentUrl();
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:pageRefresh Exception:" + e.toString());
        }
    }

    // 页面关闭
    @WebJsRunOnUiThread
    public static void pageClose(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // If getActivity returns null, the finish call throws. The exception is caught below
            // and only logged.
            final Activity activity = jsCallbackHandler.getActivity();
            activity.finish();
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:pageClose Exception:" + e.toString());
        }
    }

    //获取系统导航栏高度
    public static void navBarHeight(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // A reply is sent only when all three conditions hold: a callback name is given, the
            // handler is an HvmBaseWebViewActivity, and that activity is still valid.
            if (!TextUtils.isEmpty(jsCallbackFunName) && jsCallbackHandler instanceof HvmBaseWebViewActivity &&
                    ((HvmBaseWebViewActivity) jsCallbackHandler).isValid()) {
                final Activity activity = jsCallbackHandler.getActivity();
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                ((HvmBaseJsCallbackHandler) activity).invokeJsCallback("window." + jsCallbackFunName + "('" + "0" + "')");
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:navBarHeight Exception:" + e.toString());
        }
    }

    // 拨打电话
    public static void callPhone(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // The number is read from "mobile" first, with "phoneNum" as the fallback. For
            // example, {"phoneNum":"10086"} dials 10086, and {"mobile":"","phoneNum":"123"} dials
            // 123.
            final JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
            if (jsonObject != null) {
                String phoneNumber = null;
                final JsonElement mobileJE = jsonObject.get("mobile");
                if (mobileJE != null && !TextUtils.isEmpty(mobileJE.getAsString())) {
                    phoneNumber = mobileJE.getAsString();
                } else {
                    final JsonElement mobileJE2 = jsonObject.get("phoneNum");
                    if (mobileJE2 != null && !TextUtils.isEmpty(mobileJE2.getAsString())) {
                        phoneNumber = mobileJE2.getAsString();
                    }
                }

                // Throwing here moves control to the catch block, so a payload without a usable
                // number is only logged and opens nothing.
                if (TextUtils.isEmpty(phoneNumber)) {
                    throw new Exception("电话号码不能为空");
                }

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                jsCallbackHandler.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:CallPhone Exception:" + e.toString());
        }
    }

    // 复制到剪贴板
    public static void copyToPasteboard(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        // content stays null if parsing fails. The callback below then receives the text 'null'
        // through String.valueOf.
        String content = null;
        String copyRes = "";
        try {
            // If jsonToMap returns null, map.get throws. The catch then sets copyRes to "0", so
            // the page still gets a failure reply.
            final Map<String, String> map = JsonUtil.jsonToMap(param, new TypeToken<Map<String, String>>() {
            }.getType());
            content = map.get("content");
            if (TextUtils.isEmpty(content)) {
                // "text" is used as a fallback key when "content" is missing or empty.
                content = map.get("text");
            }

            ClipboardUtils.copyToClipboard(jsCallbackHandler.getActivity(), null, content);
            // "1" is set only after the copy call returns without throwing.
            copyRes = "1";
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:copyToPasteboard Exception:" + e.toString());
            copyRes = "0";
        }

        final YtJsCallbackHandler handler = jsCallbackHandler;
        // The reply passes the flag unquoted and the text in single quotes, for example
        // window.onCopy(1,'it\'s'). Backslashes are escaped first so the backslashes added for
        // quotes and line breaks are not doubled. Escaping newlines keeps multi-line text inside
        // one JS string literal.
        if (handler instanceof HvmBaseJsCallbackHandler && !TextUtils.isEmpty(jsCallbackFunName)) {
            ((HvmBaseJsCallbackHandler) handler).invokeJsCallback("window." + jsCallbackFunName + "(" + copyRes + ",'" + String.valueOf(content).replace("\\", "\\\\")
                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "')");
        }

        // The toast is shown whether or not a JS callback was given.
        ToastUtils.showShortToast("1".equals(copyRes) ? "复制成功" : "复制失败");
    }

    // 页面控制
    public static void pageControl(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler) {
                // The parsed object, which may be null, and the callback name go straight to the
                // handler's own pageControl. That method does the actual work.
                final JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
                ((HvmBaseJsCallbackHandler) jsCallbackHandler).pageControl(jsonObject, jsCallbackFunName);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:pageControl Exception:" + e.toString());
        }
    }

    // 调用js设置导航栏事件
    public static void navigationActions(final YtJsCallbackHandler jsCallbackHandler,
                                         final String param,
                                         final String jsCallbackFuncName) {
        // An empty payload leaves the current toolbar actions untouched.
        if (TextUtils.isEmpty(param)) return;
        if (jsCallbackHandler instanceof HvmBaseWebViewActivity) {
            final HvmBaseWebViewActivity handler = (HvmBaseWebViewActivity) jsCallbackHandler;
            handler.runOnUiThread(() -> {
                // The existing actions are cleared before parsing. If parsing then throws, the
                // toolbar is left without actions and updateToolbar is not called.
                handler.clearNavigationActions();

                try {
                    final WebNavigationSetting webNavigationSetting = JsonUtil.jsonToBean(param, WebNavigationSetting.class);
                    // A callback name inside the payload takes priority. The bridge's callback
                    // name is used only when the payload has none.
                    if (webNavigationSetting != null && TextUtils.isEmpty(webNavigationSetting.getJsCallbackFunName())) {
                        webNavigationSetting.setJsCallbackFunName(jsCallbackFuncName);
                    }
                    handler.setNavigationSetting(webNavigationSetting);
                    // updateToolbar runs after setNavigationSetting, so the toolbar is rebuilt
                    // from the new setting.
                    handler.updateToolbar();
                } catch (Exception e) {
                    Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:navigationActions Exception:" + e.toString());
                }
            });
        }
    }

    // 获取版本号
    public static void getAppVersion(final YtJsCallbackHandler jsCallbackHandler, final String param, final String callbackName) {
        try {
            if (!TextUtils.isEmpty(callbackName) && jsCallbackHandler instanceof HvmBaseJsCallbackHandler) {
                // The version name is passed as a quoted string. For example, callback "onVer" and
                // version 1.2.3 give "window.onVer('1.2.3')".
                final String jsCallbackFuncName = "window." + callbackName + "('" + AppUtil.getVersionName() + "')";
                ((HvmBaseJsCallbackHandler) jsCallbackHandler).invokeJsCallback(jsCallbackFuncName);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:getAppVersion Exception:" + e.toString());
        }
    }

    // 统计事件
    public static void statisticEvent(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFuncName) {
        try {
            if (TextUtils.isEmpty(param)) return;
            JsonObject data = JsonUtil.jsonToBean(param, JsonObject.class);
            if (null == data) return;
            // A missing key becomes an empty string. A value that is not a JSON primitive makes
            // getAsString throw, and the outer catch logs it.
            String eventId = data.has("eventId") ? data.get("eventId").getAsString() : "";
            String label = data.has("label") ? data.get("label").getAsString() : "";
            if (!TextUtils.isEmpty(eventId)) {
                // Failures inside the statistics call are sent to HiCrashReport instead of the
                // local log, which is used for parse errors.
                try {
                    if (!TextUtils.isEmpty(eventId)) {
                        // With a label, the three-argument onEvent overload is used. Without one,
                        // only the event id is sent.
                        if (!TextUtils.isEmpty(label)) {
                            YtStatService.onEvent(jsCallbackHandler.getActivity(), eventId, label);
                        } else {
                            YtStatService.onEvent(jsCallbackHandler.getActivity(), eventId);
                        }
                    }
                } catch (Exception e) {
                    HiCrashReport.postCatchedException(e);
                }
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:statisticEvent Exception:" + e.toString());
        }
    }

    public static void trace(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        if (TextUtils.isEmpty(param)) return;
        try {
            // The raw payload is wrapped unchanged under the "params" key, which is the input
            // proceedScheme reads. 16 is only the map's initial capacity.
            Map<String, String> uri = new HashMap<>(16);
            uri.put("params", param);
            TraceSchemeImpl.INSTANCE.proceedScheme(uri, null);
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:trace Exception:" + e.toString());
        }
    }

    // 打开关闭数据看板
    public static void dataBoardSwitch(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        final YtJsCallbackHandler handler = jsCallbackHandler;
        // Only the callback name is passed on. The payload is not read.
        if (handler instanceof HvmBaseJsCallbackHandler) {
            ((HvmBaseJsCallbackHandler) handler).dataBoardSwitch(jsCallbackFunName);
        }
    }

    // 埋点
    public static void analytic(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        // Parses the payload into a generic map. If parsing yields null, the following get calls
        // throw, and the catch logs and reports the error.
        try {
            // JSON对象
            final Map<String, Object> analyticMap = JsonUtil.jsonToMap(param, new TypeToken<Map<String, Object>>() {
            }.getType());
            // 基础
            final String utrp = analyticMap.get("utrp") != null ? String.valueOf(analyticMap.get("utrp")) : "";
            // Each missing key becomes an empty string, so later steps never see null for these
            // five values.
            final String extendFields = analyticMap.get("extendFields") != null ? String.valueOf(analyticMap.get("extendFields")) : "";
            final String uttl = analyticMap.get("uttl") != null ? String.valueOf(analyticMap.get("uttl")) : "";
            final String utp = analyticMap.get("utp") != null ? String.valueOf(analyticMap.get("utp")) : "";
            final String urlStr = analyticMap.get("urlStr") != null ? String.valueOf(analyticMap.get("urlStr")) : "";
            // 扩展字段
            String extendFieldsStr = extendFields;
            JsonObject ext = null;
            // If extendFields fails to parse, ext stays null. The tag is then skipped and the map
            // keeps the original string. An empty extendFields becomes a new object, so "" ends up
            // as {"trace_platform_source_type":"h5"}.
            if (!TextUtils.isEmpty(extendFieldsStr)) {
                try {
                    ext = JsonUtil.jsonToBean(extendFieldsStr, JsonObject.class);
                } catch (Exception e) {
                    Logs.e("HvmJsMethodRegister", "analytic() parse extendFields error=" + e);
                }
            } else {
                ext = new JsonObject();
            }
            if (ext != null) {
                ext.addProperty("trace_platform_source_type", "h5");
                extendFieldsStr = JsonUtil.objectToJson(ext);
                // The tagged JSON is written back into the map, so both the stored copy and the
                // sent copy carry the source type.
                analyticMap.put("extendFields", extendFieldsStr);
            }
            // Only the exact string "0" takes the store branch, which saves the whole map on the
            // handler. Any other value is sent right away through TraceService.
            if ("0".equals(utp)) {
                //一次性日志先存存
                if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler) {
                    ((HvmBaseJsCallbackHandler) jsCallbackHandler).saveRedpilData(analyticMap);
                }
            } else {
                // Payload keys map onto the event fields as follows: uttl is the name, utp the
                // type, utrp the id, urlStr the URL, and the tagged extendFields the extra fields.
                final DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName(uttl);
                dataPairs.eventType(utp);
                dataPairs.eventId(utrp);
                dataPairs.extendFields(extendFieldsStr);
                dataPairs.utUrl(urlStr);
                TraceService.onEvent(dataPairs);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:analytic Exception:" + e.toString());
            // Besides the local log, the failure is wrapped in a new Throwable and reported to
            // HiCrashReport.
            HiCrashReport.postCatchedException(new Throwable("JSBridge埋点解析异常：" + e.toString()));
        }
    }

    // 请求曝光
    public static void needExposurePush(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFuncName) {
        // The call needs a callback name. Only that name reaches the handler, and the payload is
        // ignored.
        if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler && !TextUtils.isEmpty(jsCallbackFuncName)) {
            ((HvmBaseJsCallbackHandler) jsCallbackHandler).needH5ExposurePush(jsCallbackFuncName);
        }
    }

    // 曝光数据推送
    public static void exposurePush(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            if (!TextUtils.isEmpty(param) && jsCallbackHandler instanceof HvmBaseJsCallbackHandler &&
                    ((HvmBaseJsCallbackHandler) jsCallbackHandler).isValid()) {
                // The payload must be a JSON array of objects. It is converted to a list of maps
                // so each entry can be changed in place before it is passed on.
                JsonArray paramJsonArray = JsonUtil.jsonToBean(param, JsonArray.class);
                // JSON对象
                List<Map<String, Object>> list = JsonUtil.getGson().fromJson(paramJsonArray, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                if (list != null) {
                    for (Map<String, Object> map : list) {
                        // Null entries are skipped. Every other entry gets the same extendFields
                        // tagging that analytic applies.
                        if (map != null) {
                            // 扩展字段
                            final String extendFields = map.get("extendFields") != null ? String.valueOf(map.get("extendFields")) : "";
                            String extendFieldsStr = extendFields;
                            JsonObject ext = null;
                            if (!TextUtils.isEmpty(extendFieldsStr)) {
                                try {
                                    ext = JsonUtil.jsonToBean(extendFieldsStr, JsonObject.class);
                                } catch (Exception e) {
                                    Logs.e("HvmJsMethodRegister", "exposurePush() parse extendFields error=" + e);
                                }
                            } else {
                                ext = new JsonObject();
                            }
                            if (ext != null) {
                                ext.addProperty("trace_platform_source_type", "h5");
                                extendFieldsStr = JsonUtil.objectToJson(ext);
                                map.put("extendFields", extendFieldsStr);
                            }
                        }
                    }
                }
                // The whole list, including entries whose extendFields could not be parsed, is
                // passed on in one call.
                TraceService.collectWebViewEvent(list);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:exposurePush Exception:" + e.toString());
            // The failure is also sent to TraceService's error handler, if one is registered,
            // together with the raw payload.
            IErrorHandler errorHandler = TraceService.getErrorHandler();
            if (errorHandler != null) {
                errorHandler.onError(8003, "JavaBridge call exposurePush() error=" + e.toString() + ",params=" + param);
            }
        }
    }

    // 网页性能数据存储
    public static void monitoring(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFuncName) {
        try {
            if (!TextUtils.isEmpty(param) && jsCallbackHandler instanceof HvmBaseJsCallbackHandler &&
                    ((HvmBaseJsCallbackHandler) jsCallbackHandler).isValid()) {
                // A payload that parses to null throws here, so the catch logs it and no request
                // is made.
                final JsonObject param2 = JsonUtil.jsonToBean(param, JsonObject.class);
                if (null == param2) {
                    throw new Exception("monitoring params is empty!");
                }
                // "url" and "method" are required. A missing key makes get return null, and the
                // getAsString call then throws into the catch.
                final String url = param2.get("url").getAsString();
                final String method = param2.get("method").getAsString();
                final JsonElement jsRequestParams = param2.get("requestParams");
                // "requestParams" must be a JSON object. It is read into a TreeMap of strings, so
                // the parameters come out sorted by key.
                TreeMap reqParams = null;
                //json字符串转字对象Map注意
                if (jsRequestParams != null) {
                    reqParams = JsonUtil.jsonToBean(jsRequestParams.getAsJsonObject().toString(),
                            new TypeToken<TreeMap<String, String>>() {
                            }.getType());
                }

                // "headers" is optional. When it is absent, null is passed to addHeaders.
                HashMap headersElement = null;
                final JsonElement jsRequestHeader = param2.get("headers");
                if (jsRequestHeader != null) {
                    headersElement = JsonUtil.jsonToBean(param2.get("headers").getAsJsonObject().toString(),
                            new TypeToken<HashMap<String, String>>() {
                            }.getType());
                }

                boolean isPost = false;
                // The method check ignores case, so "post" gives a POST request. Every other
                // value, including "PUT", gives a GET request.
                if ("POST".equalsIgnoreCase(method)) {
                    isPost = true;
                }

                // No JS callback is invoked from this method, so the page gets no reply about the
                // request.
                HttpReq.createReq()
                        .url(url)
                        .postOrGet(isPost)
                        .addParams(reqParams)
                        .addHeaders(headersElement)
                        .start(new ReqCallback<Object>() {
                            @Override
                            public void onSuccess(HttpRes<Object> result) {
                            }

                            @Override
                            public void onFailed(int errorCode, String statusMsg) {
                            }
                        });
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:monitoring Exception:" + e.toString());
        }
    }

    // 返回上一页
    @WebJsRunOnUiThread
    public static void popBack(YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFuncName) {
        try {
            // Both the handler and its activity are null-checked. onBackPressed then behaves as if
            // the user pressed the back key.
            if (jsCallbackHandler != null && jsCallbackHandler.getActivity() != null) {
                jsCallbackHandler.getActivity().onBackPressed();
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:popBack Exception:" + e.toString());
        }
    }

    // 获取登录token
    public static void getToken(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // The reply is a JSON object with "token" and "appKey", passed to the callback inside
            // single quotes.
            final JsonObject result = new JsonObject();
            result.addProperty("token", InfoStone.getLoginToken());
            result.addProperty("appKey", InfoStone.getAppKey());
            ((HvmBaseJsCallbackHandler) jsCallbackHandler).invokeJsCallback("window." + jsCallbackFunName + "('" + result.toString() + "')");
        } catch (Exception e) {
            // A handler that is not an HvmBaseJsCallbackHandler makes the cast throw. The call is
            // then only logged and the page gets no reply.
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:getToken Exception:" + e.toString());
        }
    }

    // Toast显示
    @WebJsRunOnUiThread
    public static void toast(final Activity activity, final String param, final String jsCallbackFunName) {
        // Unlike the other handlers, this one receives an Activity, and it never uses it.
        try {
            final JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
            if (null != jsonObject) {
                JsonElement msgJsonElement = jsonObject.get("msg");
                JsonElement typeJsonElement = jsonObject.get("type");
                if (null != msgJsonElement) {
                    JsonElement msgTypeMsgJsonElement;
                    // A missing "msgType" becomes 0. A non-numeric value makes getAsInt throw, and
                    // the catch logs it.
                    int typeInt = (msgTypeMsgJsonElement = jsonObject.get("msgType")) == null ? 0 : msgTypeMsgJsonElement.getAsInt();

                    // Only 0, 1 and 2 are handled. Any other msgType shows nothing.
                    switch (typeInt) {
                        case 0:   // 文本toast
                            // With msgType 0, the value "attribute" in "type" picks XToastTool's
                            // image toast. Any other value shows a plain short toast.
                            if (null != typeJsonElement && "attribute".equals(typeJsonElement.getAsString())) {
                                XToastTool.showToastWithImg(msgJsonElement.getAsString());
                            } else {
                                ToastUtils.showShortToast(msgJsonElement.getAsString());
                            }
                            break;
                        case 1:   //正确图标toast
                            ToastUtils.showToastWithImg(R.drawable.hvm_js_toast_ok, msgJsonElement.getAsString());
                            break;
                        case 2:   //错误图标toast
                            ToastUtils.showToastWithImg(R.drawable.hvm_js_toast_error, msgJsonElement.getAsString());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:toast Exception:" + e.toString());
        }
    }

    // 地址选择器
    @WebJsRunOnUiThread
    public static void addressSelector(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFuncName) {
        try {
            // Without a callback name, the selector is never opened, since there would be nowhere
            // to send the result.
            if (!TextUtils.isEmpty(jsCallbackFuncName)) {
                AddressInfo addressInfo = JsonUtil.jsonToBean(param, AddressInfo.class);
                // A payload that cannot be parsed falls back to a default-constructed AddressInfo
                // instead of ending the call.
                if (null == addressInfo) {
                    addressInfo = new AddressInfo();
                }

                openAddressSelector(jsCallbackHandler.getActivity(), jsCallbackFuncName, addressInfo);
            }
        } catch (Exception e) {
            Logs.e("HvmJsMethodRegister", "HvmJsMethodRegister:addressSelector Exception:" + e.toString());
        }
    }

    /**
     * The selector reads its type, preselected ids and limit flags from addressInfo. It loads each
     * level through getHttpAddressList and reports the final choice as JSON to the JS function.
     * The Activity must also be an HvmBaseJsCallbackHandler, because the result listener casts it.
     */
    private static void openAddressSelector(final Activity activity, final String jsCallbackFunName,
                                            final AddressInfo addressInfo) {
        new AddressSelectHelper.Builder(activity)
                .setType(addressInfo.type)
                .setDefault(addressInfo.provinceId, addressInfo.cityId, addressInfo.districtId, addressInfo.streetId)
                .setLimitConfig(addressInfo.isUnlimited, addressInfo.isFourAddress)
                .setAddressSelector(new AbstractAddressSelector(activity) {
                    @Override
                    public void getHttpAddressList(final String parentId, final int level) {
                        // The selector calls this method for each level with the parent id, and
                        // the response is handed back with the same parentId and level.
                        HopReq.createReq()
                                .api("1.0.0/zalrerio.ustone.area.queryValidAreaByParentIdWithAddress/")
                                .addParam("parentId", parentId)
                                .cacheTime(600)
                                .onlyCache(true)//只从缓存取数据
                                .start(new ReqCallback<List<AreaBean>>() {
                                    @Override
                                    public void onSuccess(HttpRes<List<AreaBean>> result) {
                                        setDataList(parentId, result.data, level);
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String statusMsg) {
                                        // On failure, a null list is handed back so the selector
                                        // still receives an answer for that level.
                                        setDataList(parentId, null, level);
                                    }
                                });
                    }
                })
                .setAddressListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(AreaBean province, AreaBean city, AreaBean district, AreaBean street) {
                        // A new AddressInfo is filled only for the levels that were chosen. Ids
                        // and names of unchosen levels keep their default values.
                        final AddressInfo info = new AddressInfo();
                        if (null != province) {
                            info.provinceId = province.getId();
                            info.provinceName = province.getAreaName();
                        }
                        if (null != city) {
                            info.cityId = city.getId();
                            info.cityName = city.getAreaName();
                        }
                        if (null != district) {
                            info.districtId = district.getId();
                            info.districtName = district.getAreaName();
                        }
                        if (null != street) {
                            info.streetId = street.getId();
                            // The "暂不选择" street option keeps its id but is returned with an empty
                            // name.
                            info.streetName = "暂不选择".equals(street.getAreaName()) ? "" : street.getAreaName();
                        }
                        // The original type and limit flags are copied back, so the page gets its
                        // configuration echoed with the result.
                        info.type = addressInfo.type;
                        info.isFourAddress = addressInfo.isFourAddress;
                        info.isUnlimited = addressInfo.isUnlimited;

                        // The serialized info is placed inside single quotes, for example
                        // window.onAddr('{"provinceId":...}').
                        final String jsCallBackBody = JsonUtil.objectToJson(info);
                        ((HvmBaseJsCallbackHandler) activity).invokeJsCallback("window." + jsCallbackFunName + "('" + jsCallBackBody + "')");
                    }

                    @Override
                    public void onCloseBtnClick() {
                    }
                })
                .build();
    }

    public static void launchMiniProgram(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        try {
            // A payload that cannot be parsed, or that has no non-empty "userName", launches
            // nothing. "path" is optional and stays null when it is absent.
            JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
            if (null == jsonObject) {
                return;
            }
            JsonElement userNameJsonElement;
            if ((userNameJsonElement = jsonObject.get("userName")) != null && !TextUtils.isEmpty(userNameJsonElement.getAsString())) {
                String userName = userNameJsonElement.getAsString();
                JsonElement pathJsonElement = jsonObject.get("path");
                String path = null;
                if (pathJsonElement != null) {
                    path = pathJsonElement.getAsString();
                }
                // The type is 0 when EnvHelper reports online, and 2 otherwise.
                int miniProgramType = EnvHelper.getInstance().isOnline() ? 0 : 2;
                ShareEntry entry = new ShareEntry();
                entry.miniProgramPath = path;
                entry.miniProgramType = miniProgramType;
                entry.miniProgramUserName = userName;
                ShareUtil.getInstance().launchWXMiniProgram(entry);
            }
        } catch (Exception e) {
            Logs.d("NativeComponentHandlerImpl", "handleVideoUpload error" + e.toString());
        }
    }


    // 选择图片
    public static void imagePicker(final YtJsCallbackHandler jsCallbackHandler, final String param, final String jsCallbackFunName) {
        // The call needs a base callback handler with a live activity. That activity is then cast
        // to AppCompatActivity, so any other Activity type would throw here.
        if (jsCallbackHandler instanceof HvmBaseJsCallbackHandler && jsCallbackHandler.getActivity() != null) {
            final AppCompatActivity activity = ((AppCompatActivity) jsCallbackHandler.getActivity());
            // Parsing and opening the picker run on the UI thread. Nothing is caught here, so a
            // parse error is not handled by this method.
            activity.runOnUiThread(() -> {
                JsonObject jsonObject = JsonUtil.jsonToBean(param, JsonObject.class);
                if (null != jsonObject) {
                    // The defaults are 1 image and type 0. The empty catch blocks keep these
                    // defaults when a key is missing or not a number. For example,
                    // {"residualCount":3} allows up to 3 images with type 0.
                    int residualCount = 1;
                    int cameraType = 0;
                    try {
                        residualCount = jsonObject.get("residualCount").getAsInt();
                    } catch (Exception e) {
                    }
                    try {
                        cameraType = jsonObject.get("type").getAsInt();
                    } catch (Exception e) {
                    }

                    // The picker theme is set globally before the picker opens, so the selector
                    // uses the app's Matisse style.
                    Matisse.initGlobalTheme(R.style.Matisse_MallApp);
                    ImageSelector.multiple(residualCount)
                            .onlyCapture(cameraType == 1 ? true : false)
                            .open(activity, new OssSubscriber<List<String>>() {
                                @Override
                                public void onSuccess(List<String> datas) {
                                    // An empty or null result sends no callback, so the page hears
                                    // nothing when no image comes back.
                                    if (!CollectionUtil.isEmpty(datas)) {
                                        // The returned strings are packed into a JSON array. For
                                        // example, two results give window.cb('["u1","u2"]').
                                        JsonArray proofHeadJsonArray = new JsonArray();
                                        for (String imgUrl : datas) {
                                            proofHeadJsonArray.add(imgUrl);
                                        }
                                        ((HvmBaseJsCallbackHandler) jsCallbackHandler).invokeJsCallback("window." + jsCallbackFunName + "('" + proofHeadJsonArray.toString() + "')");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors show a toast with the exception message, or a fixed
                                    // retry text when there is no message. The JS side is not
                                    // notified.
                                    ToastUtils.showShortToast(null != e && !TextUtils.isEmpty(e.getMessage()) ?
                                            e.getMessage() : "上传失败，请重试~");
                                }
                            });
                }
            });
        }
    }

}
