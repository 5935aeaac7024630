/*
 * Implements the settings screen's view: it binds the setting rows, sends each tap through one
 * onClick switch on the view id, and renders the data the presenter pushes back. The presenter
 * arrives through setPresenter and is asked for profile data on every resume. showMyProfileData
 * then fills the account name, masked phone and shopId that later taps, such as the license page
 * and security verification, read back. Role flags from Utils and shared preferences decide which
 * rows are shown or enabled. Update checks, heat-map PV switching, WebView cache clearing, logout
 * and a hidden five-tap debug entry are handled inline.
 */
package com.yt.mall.my.userset;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;
import cn.zalrerio.vm.webview.HvmWebViewUtil;
import cn.zalrerio.vm.webview.sonic.SonicHelper;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.heatmap.AbstractHeatMapManager;
import com.zalrerio.heatmap.PVToggleDialog;
import com.zalrerio.nav.Nav;
import com.tencent.sonic.sdk.SonicEngine;
import com.valtanix.h5_offline_engine.H5OfflineEngine;
import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.userset.password.modify.SecurityVerifyActivity;
import com.yt.mall.my.userset.password.quicklogin.QuickBindPhoneActivity;
import com.yt.mall.scheme.SchemeHandler;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.RedpilStatisticsHandler;
import com.yt.statistics.YtStatService;
import com.yt.util.ClipboardUtils;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.AppUtil;
import com.yt.utils.SPUtil;
import com.yt.utils.Utils;
import com.yt.widgets.ItemLayout;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的->设置
 *
 */
public class BaseSettingFragment extends BaseFragment implements SettingContract.BaseSettingView, View.OnClickListener {

    /**
     * Intent extra key under which the shop id is passed to FoodBusinessLicenseActivity.
     */
    public static final String SHOP_ID = "shopId";
    private static final String 关闭热力图开关 = "6.1.25.1.3";
    private static final String 今日PV = "6.1.25.1.4";
    private static final String 昨日PVUV = "6.1.25.1.5";
    private static final int QUALIFICATION_REQUEST_CODE = 0xcb;
    ItemLayout mSettingPrivacy;//隐私政策

    ItemLayout mAccountNum;
    ItemLayout mAccountSafety;
    ItemLayout mAccountPhone;
    ItemLayout mVersion;
    ItemLayout mFoodBusinessLicense;
    TextView mExitAccount;
    ItemLayout mQualificationInfo;
    ItemLayout mAboutZalrerio;
    ItemLayout mCheckUpdate;
    /**
     * Set only through setPresenter and used by onResume, logout and the phone query, so it must
     * be assigned before the fragment resumes.
     */
    SettingContract.Presenter mPresenter;
    /**
     * pv 开关按钮
     */
    private ItemLayout mPvToggleBtn;
    /**
     * 清除webview缓存
     */
    private ItemLayout mClearCacheBtn;
    /**
     * Stays null until the first showMyProfileData call, so opening the license page earlier
     * passes a null shop id.
     */
    String shopId;
    private String userNickName;
    private String userPhone;

    /**
     * Download page opened in a browser when showAppConfig finds a newer version and the user
     * confirms.
     */
    private static final String OFFICIAL_SUPPORT_LINK = "https://market.example/s/page/download_app.html";

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_base_setting;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        mAccountNum = root.findViewById(R.id.account_num);
        mAccountPhone = root.findViewById(R.id.account_phone);
        mSettingPrivacy = root.findViewById(R.id.fl_privacy);
        mAccountSafety = root.findViewById(R.id.account_safety);
        mQualificationInfo = root.findViewById(R.id.qualification_info);
        mAboutZalrerio = root.findViewById(R.id.about_zalrerio);
        mExitAccount = root.findViewById(R.id.exit_account);
        mFoodBusinessLicense = root.findViewById(R.id.food_business_license);
        mVersion = root.findViewById(R.id.version);
        mCheckUpdate = root.findViewById(R.id.check_update);
        mPvToggleBtn = root.findViewById(R.id.pv_toggle_btn);
        mClearCacheBtn = root.findViewById(R.id.clear_webview_cache);

        // The version row shows the installed version name and also carries the hidden debug-entry
        // tap counter set up in initListener.
        mVersion.setmRightText(AppUtil.getVersionName());

        // Qualification and food license rows are shown only for manager accounts and hidden, not
        // just disabled, for everyone else.
        if (Utils.isManager()) {
            mQualificationInfo.setVisibility(View.VISIBLE);
            mFoodBusinessLicense.setVisibility(View.VISIBLE);
        } else {
            mQualificationInfo.setVisibility(View.GONE);
            mFoodBusinessLicense.setVisibility(View.GONE);
        }

        // The PV toggle appears only when the stored "waiterShop" flag is true; its label reflects
        // the heat-map trace type currently in effect.
        boolean isWaiter = UserDefault.getInstance().getBooleanFromSp("waiterShop", false);
        if(isWaiter){
            mPvToggleBtn.setVisibility(View.VISIBLE);

            int pvSwitchValue = AbstractHeatMapManager.getTraceType();
            String proStr = getCurrentPvStatus(pvSwitchValue);

            mPvToggleBtn.setmRightText(proStr);
        }else {
            mPvToggleBtn.setVisibility(View.GONE);
        }


    }


    @Override
    public void initListener() {
        mAboutZalrerio.setOnClickListener(this);
        mQualificationInfo.setOnClickListener(this);
        mExitAccount.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mFoodBusinessLicense.setOnClickListener(this);
        mAccountPhone.setOnClickListener(this);
        mSettingPrivacy.setOnClickListener(this);
        mAccountSafety.setOnClickListener(this);
        mPvToggleBtn.setOnClickListener(this);
        mClearCacheBtn.setOnClickListener(this);

        //店铺代理账号禁用相应的组件
        if (Utils.isShopAgent()) {
            mAccountPhone.setEnabled(false);
            mAccountPhone.setEnabled(false);
            mQualificationInfo.setEnabled(false);
            mFoodBusinessLicense.setEnabled(false);
        }

        mVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // A gap of more than 300 ms since the previous tap restarts the count, so only
                // rapid taps accumulate; the very first tap always restarts it because
                // lastClickTime starts at 0.
                if(SystemClock.uptimeMillis()- lastClickTime> 300){
                    clickCount = 0;
                }
                clickCount ++;
                // Five quick taps spaced under 300 ms apart bring the count to 5 and open the
                // config screen; continuing to tap opens it again at 10, 15 and so on.
                if(clickCount % 5 == 0){
                    /**跳到debug界面 */
                    Dispatcher.instance.dispatch(mActivity, "com.yt.config.ConfigInfoActivity");
                }
                lastClickTime = SystemClock.uptimeMillis();
            }
        });
    }

    /**
     * Shared state for the version-row tap detector: the number of consecutive quick taps and the
     * uptime of the last tap.
     */
    int clickCount;
    long lastClickTime;

    @Override
    public void initData() {

        // Fills the rows from cached preferences right away, so something is shown before the
        // presenter's profile request returns.
        userNickName = UserDefault.getInstance().getStringFromSp("user_account", "");
        userPhone = UserDefault.getInstance().getStringFromSp("user_phone", "");
        mAccountNum.setmRightText(userNickName);
        if (!TextUtils.isEmpty(userPhone)) {
            try {
                // Masks the middle four digits of any run of eleven digits, for example
                // 12345678901 becomes 123****8901; shorter numbers do not match and are shown
                // unchanged.
                String replaceMobile = userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mAccountPhone.setmRightText(replaceMobile);
            } catch (Exception e) {
                mAccountPhone.setmRightText(userPhone);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh profile data every time the screen becomes visible, so edits made on
        // other screens appear on return.
        mPresenter.getMyProfileData();
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "设置";
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.qualification_info) {
            // The qualification page is opened through the app's own scheme handler rather than a
            // direct URL, and the tap is recorded as a statistics event.
            Uri qualificationUri = Uri.parse("hipacapp://mall/Web?linkSuffix=mall-app-shop/_version_/qualification-detail.html");
            SchemeHandler.dispatchUri(mActivity, qualificationUri);
            YtStatService.onEvent(mActivity, "userQualificationInformation");

        } else if (id == R.id.about_zalrerio) {
            Nav.from(mActivity).to(WebUrlMaker.INSTANCE.getAboutZalrerio());
        } else if (id == R.id.exit_account) {
            ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
            choiceDialog.setDialogTitle("温馨提醒");
            choiceDialog.setDialogTitleDividerVisibility(false);
            choiceDialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, "确认退出吗？", false);
            choiceDialog.setDialogMessageDividerVisibility(true);
            choiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm)
                    , getString(R.string.operation_cancel)
                    , new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            // Logout order: clear the clipboard, ask the presenter to log out,
                            // then go straight to the login page without waiting for any presenter
                            // result, and finally reset the stored policy-update flag.
                            clearClipboard();
                            mPresenter.logout();
                            showLogoutResult();
                            SPUtil.putBoolenToKey("update_policy_sp_key", false);
                            return false;
                        }

                        @Override
                        public boolean onNegativeButtonClick() {
                            return false;
                        }
                    });
            showDialogFragment(choiceDialog);

        } else if (id == R.id.check_update) {
            // The toast is shown on every tap, even when a check is already running and the tap is
            // ignored.
            ToastUtils.showShortToast("正在检测是否最新版本!");
            if (isCheckingUpdate) {
                return;
            }
            // Set before the request and cleared only in the result callback, so at most one
            // version check runs at a time.
            isCheckingUpdate = true;

            String grayUrl = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
            UGReq req = new UGReq.Builder()
                    .mallReq(grayUrl, MallUpgradeActivity.class);
            VersionCheckHelper.Companion
                    .checkLatestVersion(AppCoreRuntime.context, req,
                            (showingUpgrade, isVersionChecked) -> {
                                isCheckingUpdate = false;
                                // An unverified check reports an API error; when an upgrade UI is
                                // being shown nothing more is said; otherwise the user is told the
                                // app is current.
                                if (!isVersionChecked) {
                                    ToastUtils.showLongToast(R.string.common_api_error);
                                } else if (!showingUpgrade) {
                                    ToastUtils.showLongToast("已经是最新版本了!");
                                }
                            });
        } else if (id == R.id.food_business_license) {
            Intent intent = new Intent(mActivity, FoodBusinessLicenseActivity.class);
            intent.putExtra(SHOP_ID, shopId);
            startActivity(intent);
        } else if (id == R.id.account_phone) {
            // Query code 3 leads showQueryBindPhonreResult to open security verification in phone
            // mode, because only code 1 sets the modify-password flag.
            mPresenter.queryBindPhone(3);
        } else if (id == R.id.pv_toggle_btn) {
            // Each choice stores its switch constant through the heat-map manager, updates the row
            // label to match getCurrentPvStatus, and records a statistics event.
            PVToggleDialog pvToggleDialog = new PVToggleDialog(mActivity);
            pvToggleDialog.setOnSwitchListener(new PVToggleDialog.OnSwitchListener() {
                @Override
                public void chooseOff() {
                    AbstractHeatMapManager.setPVSwitch(mActivity, PV_SWITCH_OFF);
                    mPvToggleBtn.setmRightText("关闭");

                    //埋点
                    RedpilStatisticsHandler.saveStatisticsPoint("关闭热力图开关",
                            "1",
                            "6.0.0.0.0",
                            关闭热力图开关, "");

                }

                @Override
                public void chooseToday() {
                    AbstractHeatMapManager.setPVSwitch(mActivity, PV_SWITCH_TODAY);
                    mPvToggleBtn.setmRightText("今日PV");

                    //埋点
                    RedpilStatisticsHandler.saveStatisticsPoint("今日pv",
                            "1",
                            "6.0.0.0.0",
                            今日PV, "");

                }

                @Override
                public void chooseYesterday() {
                    AbstractHeatMapManager.setPVSwitch(mActivity, PV_SWITCH_YESTERDAY);
                    mPvToggleBtn.setmRightText("昨日PV");

                    //埋点
                    RedpilStatisticsHandler.saveStatisticsPoint("昨日pvuv",
                            "1",
                            "6.0.0.0.0",
                            昨日PVUV, "");

                }
            });
            pvToggleDialog.show();
        } else if (id == R.id.clear_webview_cache) {
            if (mActivity != null) {
                try {
                    H5OfflineEngine.clear(mActivity);
                    HvmWebViewUtil.clearYtmsPre();

                    //清理sonic的缓存
                    WebView tempWebView = new WebView(mActivity.getApplicationContext());
                    tempWebView.clearFormData();
                    tempWebView.clearCache(true);

                    SonicHelper.ifCreateInstance(tempWebView.getSettings().getUserAgentString());
                    boolean cleanSonic = SonicEngine.getInstance().cleanCache();
                    // The temporary WebView is destroyed after Sonic has read its user agent, so
                    // nothing keeps it alive once this handler returns.
                    tempWebView.destroy();

                    Logs.e("BaseSetting", "sonic cache removed:" + cleanSonic);

                    ToastUtils.showShortToast("网页缓存已清除");
                } catch (Exception e) {
                    Logs.e("BaseSetting", "clear webview cache error:" + e.toString());
                }
            }

        } else if (id == R.id.account_safety) {
            Intent intent = new Intent(getActivity(), AccountSafetyActivity.class);
            startActivity(intent);
        } else if (id == R.id.fl_privacy){
            Nav.from(mActivity).to("/activity/Privacy");
        }
    }

    /**
     * Marked volatile because it is set on the tap and cleared from the version check callback,
     * which may run on another thread.
     */
    private volatile boolean isCheckingUpdate = false;

    /**
     * 清除剪切板内容
     */
    private void clearClipboard() {
        // Overwrites the clipboard with an empty string, so copied content is not left behind
        // after logout.
        ClipboardUtils.copyToClipboard(AppCoreRuntime.context, null, "");
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showAppConfig(final JsonObject jsonObject) {
        // A null config is treated as having no newer version.
        if (jsonObject == null) {
            ToastUtils.showShortToast("应用已经是最新了!");
            return;
        }
        // Expects appVersion.last_version_android in the JSON; if either key is absent, the get
        // chain throws instead of falling back.
        String lastVersion
                = jsonObject.get("appVersion")
                .getAsJsonObject()
                .get("last_version_android")
                .getAsString();
        // Dot-separated parts are compared numerically when both are digits, otherwise as text.
        // "6.10.0" against "6.9.0" is greater and shows the dialog, while equal or smaller
        // versions report up to date.
        if (compareVersion(lastVersion, AppUtil.getVersionName()) > 0) {
            ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
            choiceDialog.setDialogTitle("发现新版本");
            choiceDialog.setDialogTitleDividerVisibility(false);
            choiceDialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, "请去下载最新的app", false);
            choiceDialog.setDialogCoupleStyleSetting("确认"
                    , "取消"
                    , new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            openUrl(OFFICIAL_SUPPORT_LINK);
                            return false;
                        }

                        @Override
                        public boolean onNegativeButtonClick() {
                            return false;
                        }
                    });
            showDialogFragment(choiceDialog);
        } else {
            ToastUtils.showShortToast("应用已经是最新了!");
        }
    }


    /**
     * Returns a negative, zero or positive value the way compareTo does.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Walks up to the longer part count and treats missing parts as "0", so "6.1" and "6.1.0"
        // compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int c;
            // BigInteger keeps very long digit runs from overflowing; if either part has a
            // non-digit, plain string order is used, so "2a" sorts above "10" because '2' comes
            // after '1'.
            if (sa.matches("\\d+") && sb.matches("\\d+")) {
                c = new BigInteger(sa).compareTo(new BigInteger(sb));
            } else {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 获取我的资料返回
     *
     * @param profileBaseData
     */
    @Override
    public void showMyProfileData(MyProfileBaseData profileBaseData) {
        // Overwrites the values cached by initData with server data and captures shopId for the
        // license page.
        userNickName = profileBaseData.userNickName;
        userPhone = profileBaseData.loginPhone;
        shopId = profileBaseData.shopId;

        mAccountNum.setmRightText(userNickName);

        // Uses the same masking as initData; an empty phone leaves whatever text the row already
        // shows.
        if (!TextUtils.isEmpty(userPhone)) {
            try {
                String replaceMobile = userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mAccountPhone.setmRightText(replaceMobile);
            } catch (Exception e) {
                mAccountPhone.setmRightText(userPhone);
            }
        }
    }

    /**
     * 退出返回
     */
    @Override
    public void showLogoutResult() {
        // Clears the stored PV switch so the next account starts without heat-map overlay, then
        // opens the login page by scheme.
        if (mActivity != null) {
            AbstractHeatMapManager.clearPVSwitch(mActivity);
            Nav.from(mActivity).to("hipacapp://mall/login");
        }
    }

    /**
     * 查询绑定手机号返回
     *
     * @param success
     * @param phoneMsg
     */
    @Override
    public void showQueryBindPhonreResult(boolean success, String phoneMsg, int queryCode) {
        if (success) {
            // Verification starts only when the query succeeded and a phone number is known; an
            // empty number shows a toast instead.
            if (phoneValid(userPhone)) {
                Bundle bundle = new Bundle();
                bundle.putString("securityPhone", userPhone);
                bundle.putString("account", userNickName);
                // Code 1 opens verification for changing the password, and any other code,
                // including the 3 used by the phone row, opens it for phone verification.
                boolean isModifyPassword = (queryCode == 1);
                bundle.putBoolean("isModifyPassWord", isModifyPassword);
                Dispatcher.instance.dispatch(mActivity, SecurityVerifyActivity.class, bundle);
            }
        }
    }

    /**
     * 提示去绑定手机号
     */
    @Override
    public void jumpToBindPhonePage() {
        ChoiceDialog choiceDialog = ChoiceDialog.getInstance();
        choiceDialog.setDialogTitle(getString(R.string.my_warm_prompt));
        choiceDialog.setDialogTitleDividerVisibility(false);
        choiceDialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, getString(R.string.bind_phone_tips), false);
        choiceDialog.setDialogCoupleStyleSetting(getString(R.string.operation_confirm)
                , getString(R.string.operation_cancel)
                , new ChoiceDialog.DialogStyleCoupleCallback() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        // Confirming opens the quick bind-phone screen; cancelling just closes the
                        // dialog.
                        Dispatcher.instance.dispatch(mActivity, QuickBindPhoneActivity.class);
                        return false;
                    }

                    @Override
                    public boolean onNegativeButtonClick() {
                        return false;
                    }
                });
        showDialogFragment(choiceDialog);
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void openUrl(String onlineUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Preferred browser packages in priority order; the first one that is installed and has a
        // launcher activity wins.
        String[] browserArray = {"com.tencent.mtt", "com.UCMobile", "com.android.chrome", "com.uc.browser", "com.oupeng.browser", "com.oupeng.mini.android", "com.android.browser"};
        // A sample http URL used only to list installed apps that can open web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com"));
        List<ResolveInfo> resolveInfo = AppCoreRuntime.context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Map<String, ResolveInfo> resolveInfoMap = new HashMap<>();
        for (ResolveInfo temp : resolveInfo) {
            // Indexes the handlers by package name; if a package has several handlers, the later
            // one replaces the earlier.
            resolveInfoMap.put(temp.activityInfo.packageName, temp);
        }
        for (int i = 0; i < browserArray.length; i++) {
            if (resolveInfoMap.containsKey(browserArray[i])) {
                ResolveInfo tempInfo = resolveInfoMap.get(browserArray[i]);
                if (tempInfo == null) {
                    continue;
                }
                ActivityInfo info = tempInfo.activityInfo;
                // Uses the package's launcher activity as the explicit target, not the activity
                // that matched the web-link query.
                Intent localIntent = mActivity.getPackageManager().getLaunchIntentForPackage(info.packageName);
                if (localIntent == null) {
                    continue;
                }
                ComponentName localComponentName = localIntent.resolveActivity(mActivity.getPackageManager());
                String realClassName = localComponentName.getClassName();
                intent.setClassName(info.packageName, realClassName);
                break;
            }
        }
        // If no preferred browser was found, the intent has no class set and the system picks any
        // handler for the URL.
        intent.setData(Uri.parse(onlineUrl));
        startActivity(intent);
    }

    /**
     * 手机号码有效性判断
     *
     * @param phoneNum 手机号码
     * @return true:手机号码有效，false：无效
     */
    private boolean phoneValid(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(R.string.my_phone_can_not_null);
            return false;
        }
        return true;
    }

    /**
     * PV开关关闭
     */
    private static final int PV_SWITCH_OFF = 0;
    /**
     * 今日PV
     */
    private static final int PV_SWITCH_TODAY = 1;
    /**
     * 昨日PVUV
     */
    private static final int PV_SWITCH_YESTERDAY = 2;

    private String getCurrentPvStatus(int pvStatus) {
        // Any value other than 0, 1 or 2 falls back to the "关闭" (off) label.
        String status = "关闭";
        switch (pvStatus) {
            case PV_SWITCH_OFF:
                status = "关闭";
                break;
            case PV_SWITCH_TODAY:
                status = "今日PV";
                break;
            case PV_SWITCH_YESTERDAY:
                status = "昨日PV";
                break;
        }
        return status;
    }
}
