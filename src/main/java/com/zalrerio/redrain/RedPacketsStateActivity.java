/*
 * Entry screen for a red-rain activity: it reads an id from the "redrainId" extra, asks
 * RedPacketsPresenter for the activity, and either launches the game or shows a state panel. When
 * the result has hasAct set, its images are downloaded first and RedPacketsActivity is started
 * with the result in the "info" extra, replacing this screen. Otherwise a description and a close
 * button are shown, plus a jump button when a jumpId exists. Errors show a toast and close the
 * screen.
 */
package com.zalrerio.redrain;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.model.RedRain;
import com.yt.util.ToastUtils;

public class RedPacketsStateActivity extends BaseActivity implements View.OnClickListener, RedPacketsContract.View {

    RedPacketsContract.Presenter mPresenter;

    RedRain redRain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_packets_state);
        // Without an id there is nothing to fetch, so the screen closes before a presenter is
        // made.
        String redrainId = getIntent().getStringExtra("redrainId");
        if(TextUtils.isEmpty(redrainId)){
            finish();
            return;
        }
        // The presenter's constructor calls setPresenter, which assigns mPresenter as well; both
        // assignments hold the same object.
        mPresenter = new RedPacketsPresenter(this);
        mPresenter.fetchRedRainInfo(redrainId);
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        if(v.getId() == R.id.red_close){
            finish();
        } else if(v.getId() == R.id.to_market){
            if(redRain != null && redRain.smcRedbagRainActivityAppVO != null
                    && !TextUtils.isEmpty(redRain.smcRedbagRainActivityAppVO.jumpId)){
                Dispatcher.instance.dispatch(this, Uri.parse(redRain.smcRedbagRainActivityAppVO.jumpId));
            }
        }
    }

    @Override
    public void showRedRainState(RedRain redRain) {
        // A null result hides the loading and closes the screen.
        if(redRain != null){
            if(redRain.hasAct){
                // The game starts once the download ends whether or not it succeeded, since result
                // is not checked; the UI work is wrapped in runOnUiThread so it runs on the main
                // thread whatever thread end() is called on.
                RedImgDownloadUtil.downloadRedImgs(redRain, new RedImgDownloadUtil.DownloadEnd() {
                    @Override
                    public void end(boolean result) {
                        RedPacketsStateActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RedPacketsStateActivity.this.hideLoading();
                                Intent intent = new Intent(RedPacketsStateActivity.this,RedPacketsActivity.class);
                                // If a game screen is already in the task, the activities above it
                                // are cleared and that instance receives the intent instead of a
                                // new one being created.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("info",redRain);
                                startActivity(intent);
                                finish();
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    overridePendingTransition(R.anim.empty,R.anim.empty);
                                } else {
                                    overridePendingTransition(0,0);
                                }
                            }
                        });
                    }
                });
            } else {
                hideLoading();
                // Kept only for the jump button, whose handler re-checks jumpId before
                // dispatching.
                this.redRain = redRain;
                findViewById(R.id.red_group).setVisibility(View.VISIBLE);
                findViewById(R.id.red_close).setOnClickListener(this);
                if(redRain.smcRedbagRainActivityAppVO != null
                        && !TextUtils.isEmpty(redRain.smcRedbagRainActivityAppVO.jumpId)){
                    View toMarketBtn = findViewById(R.id.to_market);
                    toMarketBtn.setVisibility(View.VISIBLE);
                    toMarketBtn.setOnClickListener(this);
                }
                TextView stateDesTv = findViewById(R.id.red_state_desc);
                stateDesTv.setText(redRain.stateDesc);
            }
        } else {
            hideLoading();
            finish();
        }
    }

    @Override
    public void showError(String error) {
        if(!TextUtils.isEmpty(error)){
            ToastUtils.showShortToast(error);
        }
        finish();
    }

    @Override
    public void setPresenter(RedPacketsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * No-network and empty states have no view on this screen.
     */
    @Override
    public void showNoNetwork() { }

    @Override
    public void showEmpty() { }
}
