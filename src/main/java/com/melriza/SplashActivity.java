/*
 * Launch screen that holds startup until two consent flags are stored, then routes the user.
 * onCreate opens the privacy protocol or permission description screen when its SharedPreferences
 * flag is false, and marks that app setup must run later. onResume does nothing until both flags
 * are true. It then runs that deferred setup, restarts multi-open detection, and either forwards a
 * third-party launch or checks for a forced upgrade before gotoNext. gotoNext starts a login
 * through the presenter, then opens the guide, login, ad or main page and finishes this activity.
 */
package com.melriza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallForceUpgradeActivity;
import cn.zalrerio.login.mall.LoginActivity;
import cn.zalrerio.login.mall.privacy.PermissionDescriptionActivity;
import cn.zalrerio.login.mall.privacy.PrivacyProtocolActivity;

import com.facebook.stetho.Stetho;
import com.yt.ad.AdPageActivity;
import com.yt.ad.modle.SplashAd;
import com.yt.defaultpage.ThirdEnterActivity;
import com.yt.env.EnvHelper;
import com.yt.guide.FirstGuideActivity;
import com.yt.guide.SplashContract;
import com.yt.guide.SplashPresenter;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.utils.AdsUtils;
import com.yt.utils.DisplayCutoutUtil;
import com.yt.utils.SPUtil;
import com.yt.utils.Utils;
import com.melriza.cheat.MultiOpenDetect;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity implements SplashContract.View {
    /**
     * Set once onResume gets past the consent check; this class never resets it.
     */
    public static boolean hasCreated = false;
    /**
     * Set by thirdOpen before the activity starts. Cleared once the third-party path is taken.
     */
    private static boolean isThirdOpen = false;

    //是否登陆成功
    private boolean isLoginSuccess;
    private Disposable mMultiOpenDisposable;
    private SplashPresenter mPresenter;

    /**
     * True when onCreate opened a consent screen, so the next onResume with both consents present
     * runs the main-process setup from here.
     */
    private boolean isNeedPerformAppInit = false;

    /**
     * Does nothing on a null context. The static flag is set before startActivity, so the new
     * instance's onResume sees it and takes the third-party path.
     */
    public static void thirdOpen(Context context, Bundle bundle) {
        if (context == null) return;

        isThirdOpen = true;
        Intent intent = new Intent(context, SplashActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayCutoutUtil.openFullScreenModel(this);
        super.onCreate(savedInstanceState);
        // finish() does not stop this method, so the consent checks below still run for an
        // instance that is already finishing.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            finish();
        }
        boolean privacyAgreed = SPUtil.getBoolenFromKey("update_policy_sp_key", false);
        if (!privacyAgreed){
            isNeedPerformAppInit = true;
            PrivacyProtocolActivity.Companion.showPrivacyProtocol(this);
            // Returning here means each onCreate opens at most one consent screen, privacy first.
            return;
        }
        //权限
        boolean descriptionAgreed = SPUtil.getBoolenFromKey("UPFATE_PermissionDescription", false);
        if (!descriptionAgreed){
            isNeedPerformAppInit = true;
            PermissionDescriptionActivity.Companion.startActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are read again on every resume, because they may have changed while a consent
        // screen covered this activity.
        boolean privacyAgreed = SPUtil.getBoolenFromKey("update_policy_sp_key", false);
        boolean descriptionAgreed = SPUtil.getBoolenFromKey("UPFATE_PermissionDescription", false);
        if (!privacyAgreed || !descriptionAgreed){
            //以下的逻辑只有用户同意隐私政策和权限说明之后才会触发
            return;
        }
        if (isNeedPerformAppInit){
            MainApplication mainApplication = (MainApplication) getApplication();
            mainApplication.performApplicationLikeMainProcessInit();
        }
        hasCreated = true;

        //debug 模式，集成 stetho
        if (BuildConfigUtil.debug(AppCoreRuntime.context))
            Stetho.initializeWithDefaults(AppCoreRuntime.application);

        // 防多开
        if (mMultiOpenDisposable != null && !mMultiOpenDisposable.isDisposed())
            mMultiOpenDisposable.dispose();
        mMultiOpenDisposable = new MultiOpenDetect().start(getApplicationContext());

        // 执行业务
        if (isThirdOpen) {
            // The flag is cleared before forwarding, so a later launch takes the normal
            // upgrade-and-login path.
            isThirdOpen = false;
            ThirdEnterActivity.startActivity(this, getIntent().getExtras());
            finishWithAnim();
        } else {
            checkUpgrade();
        }

    }



    private void gotoNext() {
        // A new presenter is made on each call. gotoMainPage reads isLoginSuccess, so it sees only
        // what showLoginSuccess has set by the time login() returns.
        mPresenter = new SplashPresenter(this);
        mPresenter.login();
        if (SPUtil.getShowGuide()) {
            Intent intent = new Intent(this, FirstGuideActivity.class);
            startActivity(intent);
            finishWithAnim();
        } else {
            gotoMainPage();
        }
    }

    private void gotoMainPage() {
        if (!isLoginSuccess) {
            startActivity(new Intent(this, LoginActivity.class));
            finishWithAnim();
            return;
        }
        // Only managers can be shown a splash ad. With no matched ad, or for any other user, the
        // main page opens directly.
        if (Utils.isManager()) {
            SplashAd matchedAd = AdsUtils.getMatchedAd();
            if (matchedAd == null) {
                Dispatcher.instance.dispatchMainPage(this);
            } else {
                AdPageActivity.startActivity(this, matchedAd);
            }
        } else {
            Dispatcher.instance.dispatchMainPage(this);
        }
        finishWithAnim();
    }

    private void finishWithAnim() {
        finish();
        // The transition is set right after finish so that this exit uses the platform enter and
        // exit animations.
        overridePendingTransition(com.melriza.platform.R.anim.anim_act_enter,
                com.melriza.platform.R.anim.anim_act_exit);
    }


    private void checkUpgrade() {
        String url = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
        UGReq mallReq = new UGReq.Builder().mallReq(url, MallForceUpgradeActivity.class);
        // A true return hands navigation to the callback, which calls gotoNext only when its value
        // is false. A false return skips the return below, so gotoNext runs at once.
        if (VersionCheckHelper.Companion.checkForceUpgrade(getApplication(), mallReq, val -> {
            if (!val) {
                gotoNext();
            }
        }))
            return;

        gotoNext();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The detector and presenter are released here so their work does not outlive the
        // activity.
        if (mMultiOpenDisposable != null && !mMultiOpenDisposable.isDisposed())
            mMultiOpenDisposable.dispose();
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showLoginSuccess(boolean loginSuccess) {
        // The result is stored for gotoMainPage; on success the presenter is also asked to load
        // ads.
        isLoginSuccess = loginSuccess;
        if (loginSuccess) {
            mPresenter.getAds();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }
}
