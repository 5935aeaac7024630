/*
 * Checks for a newer version against the environment's gray-publish URL, with MallUpgradeActivity
 * as the upgrade screen. The result is reported through toasts.
 */
package com.yt.scheme;

import android.app.Activity;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;

import com.yt.env.EnvHelper;
import com.yt.mall.scheme.IMallSchemeService;
import com.yt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * /UpdateActivity: checks the gray-publish URL for a newer version and opens the upgrade screen when there is one.
 */
public class UpdateServiceImpl extends IMallSchemeService {
    @Override
    protected boolean startActivityAndNeedWating(Activity activity, Map<String, String> paramsMap, HashMap<String, Object> localParamMap) {
        String url = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
        UGReq req = new UGReq.Builder().mallReq(url, MallUpgradeActivity.class);
        // Three outcomes: a failed check toasts a retry hint, a finished check that shows no
        // upgrade toasts "already latest", and a shown upgrade toasts nothing.
        VersionCheckHelper.Companion.checkLatestVersion(activity, req, (showingUpgrade, isVersionChecked) -> {
            if (!isVersionChecked) {
                ToastUtils.showShortToast("版本检测失败，请稍后重试");
            } else if (!showingUpgrade) {
                ToastUtils.showShortToast("已经是最新版本了!");
            }
        });
        // Returns before the asynchronous check completes.
        return false;
    }
}
