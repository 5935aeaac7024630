/*
 * Opens the Qiyu customer-service chat. If service info is already stored, it is used at once.
 * Otherwise it is fetched on the main thread with mall.shop.getQiyuInfo, stored, and then used.
 * open lays every link parameter over that JSON and turns the result back into CustomServiceInfo
 * for QiYuUtil.initQYService. Once stored, the info is reused on every later link; nothing in this
 * class refreshes it.
 */
package com.yt.scheme;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.base.model.CustomServiceInfo;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.QiYuUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * /CustomerService?title=..&orderNum=..: the Qiyu customer-service chat for the shop, with what the
 * link names (goods card, order, refund, supplier, group) laid over the shop's stored service info;
 * that info is fetched (mall.shop.getQiyuInfo) and stored first when the app has none yet.
 */
public class QiyuSchemeImpl extends IMallSchemeService {
    @Override
    protected boolean startActivityAndNeedWating(final Activity activity, final Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        String stored = UserDefault.getInstance().getQiyuInfo();
        // Stored info short-circuits the request.
        if (!TextUtils.isEmpty(stored)) {
            open(stored, paramsMap);
            return false;
        }
        // The method returns false right away; the chat opens later from onSuccess.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.shop.getQiyuInfo")
                .onMainThread()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<CustomServiceInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomServiceInfo> response, boolean cached) {
                        // A missing envelope or missing data shows a toast, and nothing is stored,
                        // so the next link tries again.
                        if (response == null || response.data == null) {
                            ToastUtils.showShortToast("获取客服信息失败，请稍后再试");
                            return;
                        }
                        // The data is serialized back to JSON so that fresh and stored info take
                        // the same path through open.
                        String info = new Gson().toJson(response.data);
                        UserDefault.getInstance().setQiyuInfo(info);
                        open(info, paramsMap);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Shows the failure's own message as the toast.
                        ToastUtils.showShortToast(throwable.getMessage());
                    }
                });
        return false;
    }

    private static void open(String stored, Map<String, String> paramsMap) {
        Gson gson = new Gson();
        JsonObject info = gson.fromJson(stored, JsonObject.class);
        boolean fromMy = false;
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // isFromMy is kept out of the info. parseBoolean gives true only for "true" in any
                // letter case, so "1" gives false.
                if ("isFromMy".equals(entry.getKey())) {
                    fromMy = Boolean.parseBoolean(entry.getValue());
                } else {
                    // Each other parameter is set as a string property, replacing a stored field
                    // of the same name. For example, orderNum=123 sets "orderNum":"123" on the
                    // info.
                    info.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        QiYuUtil.initQYService(fromMy, gson.fromJson(info, CustomServiceInfo.class));
    }
}
