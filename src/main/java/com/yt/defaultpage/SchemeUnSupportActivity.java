/*
 * Shown when a scheme link cannot be handled, this page offers a button that checks for a newer
 * app version. A click starts VersionCheckHelper with an upgrade request built from the
 * environment's gray-publish URL. The isCheckingUpdate flag blocks repeat checks until the
 * callback reports back, and then a toast tells the user whether the check failed or the app is
 * already current. Back navigation returns to the index page.
 */
package com.yt.defaultpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.scheme.SchemeUtil;
import com.yt.util.ToastUtils;
import com.melriza.platform.R;

import java.util.HashMap;

public class SchemeUnSupportActivity extends BaseToolBarActivity {

    public static final String OFFICIAL_SUPPORT_LINK = "https://market.shop.example/s/page/download_app.html";

    public static void start(Activity context,Integer intentFlags, HashMap<String, Object> urlHandlerExtra){
        Intent intent = new Intent(context, SchemeUnSupportActivity.class);
        intent.putExtra("url_handler_extra",urlHandlerExtra);
        if(intentFlags!=null){
            intent.addFlags(intentFlags);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView(){
        super.initView();
        findViewById(R.id.toUpdateS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // This toast appears on every tap, even when a check is already running.
                ToastUtils.showShortToast("正在检测是否最新版本!");
                if(isCheckingUpdate){//防止在更新弹窗没有关闭的时候,重复处理.
                    return;
                }
                // The flag is set before the check starts and cleared first thing in the callback,
                // so a failed check still allows another try.
                isCheckingUpdate = true;
                String downLink = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
                UGReq req = new UGReq.Builder().mallReq(downLink, MallUpgradeActivity.class);
                VersionCheckHelper.Companion.checkLatestVersion(AppCoreRuntime.context, req, (showingUpgrade, isVersionChecked) -> {
                    isCheckingUpdate = false;
                    if(!isVersionChecked){//表示版本检测失败,提示网络错误
                        ToastUtils.showLongToast(R.string.common_api_error);
                        return;
                    }//版本检测成功,是否有更新
                    // When an upgrade is being shown, its own screen takes over and nothing more
                    // is done here.
                    if(showingUpgrade){//没有必要处理什么

                    }else {//没有更新.表示已经是最新的版本了.
                        ToastUtils.showLongToast("已经是最新版本了!");
                    }
                });
            }
        });
    }

    @Override
    public int setLayoutResId() {
        return R.layout.act_unsupport_scheme;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        // The toolbar gets an empty middle title and no bottom line, and its left area shows a
        // back arrow.
        customUiConfig.mTopbarMiddleAreaName = "";
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mDisMissTopbarBottomLine = true;
        return customUiConfig;
    }

    @Override
    public void onBackPressed() {
        SchemeUtil.backToIndex(this);
        super.onBackPressed();
    }

    /**
     * The flag is written on click and in the version-check callback. Being volatile, each write
     * is visible to any thread that reads it.
     */
    private volatile boolean isCheckingUpdate;
}
