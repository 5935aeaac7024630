/*
 * Shows the shop-loan page and sends the user to a loan URL through an alipays scheme link. The
 * applicant info from the "info" extra sets the button text and decides whether the direct link is
 * shown. The bottom button opens LoanPopuWindow, and its confirm input is validated here before
 * the presenter requests application info. The presenter answers through shopApplyInfo, which
 * opens the returned url in a preferred installed browser.
 */
package com.yt.mall.my.vipcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.vipcenter.entity.NetBusinessInfo;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.utils.RegExpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

@AutoTracePage(eventId = "6.1.14.0.0", title = "小店贷页面")
public class ShopLoanActivity extends BaseToolBarActivity implements VipCenterContract.ShopLanView {
    TextView mBottomBtn;
    TextView mToAlipay;
    private VipCenterContract.Presenter mPresenter;
    private NetBusinessInfo mNetBusinessInfo;

    @Override
    public void initView() {
        mBottomBtn = findViewById(R.id.bottom_btn);
        mToAlipay = findViewById(R.id.to_alipay);
        mPresenter = new VipCenterPresenter(this);
    }

    @Override
    public void initData() {
        // A missing extra leaves mNetBusinessInfo null, so the popup opens empty and the default
        // button text stays.
        mNetBusinessInfo = getIntent().getParcelableExtra("info");
        if (mNetBusinessInfo != null){
            // Statuses 1, 2 and 5 switch the page to edit mode and reveal the direct link; other
            // statuses keep the layout defaults.
            if (mNetBusinessInfo.status == 1 || mNetBusinessInfo.status== 2 || mNetBusinessInfo.status== 5){
                mBottomBtn.setText("修改申请信息");
                mToAlipay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                View root = findViewById(android.R.id.content);
                LoanPopuWindow window = new LoanPopuWindow(ShopLoanActivity.this, mNetBusinessInfo);
                window.setListener(new LoanPopuWindow.OnLoanPopuListener() {
                    @Override
                    public void onConfirm(String name, String idNum, String phone) {
                        String message = "";
                        // The checks run in order and only the first failure is shown: an invalid
                        // name wins over an empty ID number, which wins over an empty phone. The
                        // ID number and phone are checked only for emptiness.
                        if (!RegExpUtils.isRealityName(name)) {
                            message = "姓名格式不正确";
                        } else if (TextUtils.isEmpty(idNum)) {
                            message = "身份证号不能为空";
                        } else if (TextUtils.isEmpty(phone)) {
                            message = "手机号码不能为空";
                        }

                        // The window is dismissed only when every check passes, so after a toast
                        // the form stays open with its input kept.
                        if (TextUtils.isEmpty(message)) {
                            mPresenter.getNetBusinessApplyInfo(name, idNum, phone);
                            window.dismiss();
                        } else {
                            ToastUtils.showShortToast(message);
                        }
                    }
                });
                window.showAtLocationWithBgAnimate((ViewGroup) root, root, Gravity.BOTTOM, 0, 0);
            }
        });

        mToAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Sends the stored applicant data without opening the popup, the same request a
                // confirmed form makes.
                mPresenter.getNetBusinessApplyInfo(mNetBusinessInfo.relaName, mNetBusinessInfo.idNum, mNetBusinessInfo.phone);
            }
        });
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = "小店贷";
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_shop_loan;
    }

    @Override
    public void onToolbarLeftPress() {
        finish();
    }

    @Override
    public void setPresenter(VipCenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showNoNetwork() {
        ToastUtils.showShortToast("亲，您的手机网络不太顺畅喔～");
    }

    @Override
    public void shopApplyInfo(JsonObject result) {
        if (result != null) {
            String onlineUrl = result.get("url").getAsString();
            //打开支付宝
            openUrl(onlineUrl);
        }
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Lists the activities that resolve a plain http VIEW intent and indexes them by package. It
     * then walks a fixed preference list, and the first installed match gets its launch activity
     * set as the explicit target. When nothing matches, the intent stays implicit and the system
     * picks the handler.
     */
    private void openUrl(String onlineUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            //浏览器列表，按优先顺序排列
            String[] browserNames = {"com.tencent.mtt", "com.UCMobile", "com.android.chrome",
                    "com.uc.browser", "com.oupeng.browser", "com.oupeng.mini.android", "com.android.browser"};
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.baidu.com"));
            //获取手机中已安装的浏览器列表
            List<ResolveInfo> browserList = AppCoreRuntime.context.getPackageManager().queryIntentActivities(browserIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            HashMap<String, ResolveInfo> map = new HashMap<>();
            for (ResolveInfo info : browserList) {
                map.put(info.activityInfo.packageName, info);
            }
            ActivityInfo activityInfo = null;
            for (String browserName1 : browserNames) {
                ResolveInfo resloveInfo = map.get(browserName1);
                if (resloveInfo == null) continue;
                activityInfo = resloveInfo.activityInfo;
                Intent actIntent = getPackageManager().getLaunchIntentForPackage(activityInfo.packageName);
                if (actIntent == null) break;
                ComponentName cn = actIntent.resolveActivity(getPackageManager());
                intent.setClassName(activityInfo.packageName, cn.getClassName());
                break;
            }
            // The loan URL is encoded as the url parameter. The whole scheme URL is then encoded
            // again to travel as the scheme query parameter of the https link, so the loan URL
            // ends up encoded twice.
            String shopLoanUrl = URLEncoder.encode(onlineUrl, "UTF-8");
            String schemeUrl = URLEncoder.encode("alipays://platformapi/startapp?appId=20000067&action=WebView&pr=YES&so=NO&url=" + shopLoanUrl,
                    "UTF-8");
            intent.setData(Uri.parse("https://ds.alipay.com/?scheme=" + schemeUrl));
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            Logs.e("ShopLoanActivity", "error", e);
        }
    }
}
