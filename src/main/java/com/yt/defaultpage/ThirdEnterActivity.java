/*
 * Verifies a third-party access code taken from the launching extras and, if verification passes,
 * switches to the profile page. initData creates ThirdEnterPresenter and asks it to verify. The
 * presenter reports back through showThirdAccessVerifyResult and toggles the loading and error
 * views through the View contract. A retry button in the error area reruns the same verification
 * with the stored code.
 */
package com.yt.defaultpage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.EasyShape;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.utils.ResourceUtil;
import com.melriza.platform.R;

@AutoTracePage(eventId = "6.1.56.0.0", title = "身份切换页面")
public class ThirdEnterActivity extends BaseToolBarActivity implements ThirdEnterContract.View {

    // 接入码
    private String accessCode;

    private ThirdEnterContract.Presenter mPresenter;
    private ProgressBar progressBar;
    private TextView tvLoadingTips;
    private LinearLayout errorHolder;
    private TextView tvRetry;


    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets callers start this page from a
     * non-Activity context, such as the application.
     */
    public static void startActivity(Context context, Bundle bundle) {
        if(context==null) return;
        Intent intent = new Intent(context, ThirdEnterActivity.class);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_third_enter;
    }

    @Override
    public void initView() {
        progressBar = findViewById(android.R.id.progress);
        tvLoadingTips = findViewById(R.id.tv_loading_tips);
        errorHolder = findViewById(R.id.ll_error_holder);
        TextView errorTips = findViewById(R.id.error_tips);
        tvRetry = findViewById(R.id.tv_retry);
        // Draws the retry button as a rounded rectangle, with the same red passed for both color
        // arguments.
        new EasyShape(tvRetry)
                .buildRectByDP(15, 1, ResourceUtil.getColor(R.color.red_fa3246),
                        ResourceUtil.getColor(R.color.red_fa3246));

        // The error area stays hidden until a verification fails.
        errorHolder.setVisibility(View.GONE);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // accessCode is set only in initData, so when it is missing a tap on retry does
                // nothing.
                if(TextUtils.isEmpty(accessCode)){
                    return;
                }
                mPresenter.thirdAccessVerify(accessCode);
            }
        });
    }

    @Override
    public void initData() {
        mPresenter = new ThirdEnterPresenter(this);

        // With no extras at all, nothing is verified and the page stays open. With extras but an
        // empty code, the page closes.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            accessCode = getIntent().getExtras().getString("accessCode");
            if(TextUtils.isEmpty(accessCode)){
                // 没有接入码,关闭页面
                finish();
                return;
            }
            // 进行验证
            mPresenter.thirdAccessVerify(accessCode);
        }
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = "身份切换";
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return customUiConfig;
    }


    @Override
    public void showThirdAccessVerifyResult(boolean result, String message) {
        // message is not shown in either branch. A failure only reveals the retry area and stops
        // the loading indicator.
        if(result){
            Dispatcher.instance.dispatch(this,
                    Uri.parse("hipacapp://mall/Profile"));
        }else{
            displayErrorHolder(true);
            hideNetWorkLoading();
        }
    }

    @Override
    public void queryProfileShopInfo() {
        // Guards against a call that arrives before initData has created the presenter.
        if(mPresenter!=null){
            mPresenter.getProfileShopInfo();
        }
    }

    @Override
    public Application provideApplication() {
        return getApplication();
    }

    @Override
    public void showNetworkLoading() {
        // Each view changes only if it is GONE, so an INVISIBLE view stays hidden. The error area
        // is hidden while loading is shown.
        if (progressBar != null
                && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (tvLoadingTips != null
                && tvLoadingTips.getVisibility() == View.GONE) {
            tvLoadingTips.setVisibility(View.VISIBLE);
        }
        displayErrorHolder(false);
    }

    @Override
    public void hideNetWorkLoading() {
        // This mirrors showNetworkLoading: only views that are VISIBLE get hidden.
        if (progressBar != null
                && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (tvLoadingTips != null
                && tvLoadingTips.getVisibility() == View.VISIBLE) {
            tvLoadingTips.setVisibility(View.GONE);
        }
    }


    @Override
    public void setPresenter(ThirdEnterContract.Presenter presenter) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNoNetwork() {

    }

    private void displayErrorHolder(boolean isShow){
        if(errorHolder!=null){
            errorHolder.setVisibility(isShow?View.VISIBLE: View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closes without a visible animation. API 26 and newer use the empty animation resource,
        // while older versions pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overridePendingTransition(R.anim.empty, R.anim.empty);
        } else {
            overridePendingTransition(0, 0);
        }
    }
}
