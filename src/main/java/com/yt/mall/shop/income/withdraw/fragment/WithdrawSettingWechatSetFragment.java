/*
 * Starts WeChat authorization for withdrawal settings and routes the authorized account to the
 * next screen. Tapping the bind button runs bindWechat, which checks that WeChat is installed
 * before asking for authorization. The type argument, read in initData, decides where onComplete
 * goes: 0 opens WithdrawSettingInitActivity for a result, and any other value opens
 * WithdrawWechatModifyActivity. Both screens get the account's avatar, nickname and openId.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.WithdrawSettingInitActivity;
import com.yt.mall.shop.income.withdraw.WithdrawWechatModifyActivity;
import com.yt.mall.third.ThirdAccount;
import com.yt.mall.third.ThirdAccountProxy;
import com.yt.util.ToastUtils;

/**
 * @Description:提现设置
 */
public class WithdrawSettingWechatSetFragment extends BaseFragment {
    private TextView tvBindWx;
    /**
     * Stays 0 when no arguments are set, which selects the WithdrawSettingInitActivity route.
     */
    private int type;
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvBindWx = view.findViewById(R.id.tv_bind_wechat);
    }

    @Override
    public void initListener() {
        tvBindWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                bindWechat();
            }
        });
    }

    /**
     * Stores type under the key initData reads back.
     */
    public static WithdrawSettingWechatSetFragment getInstance(int type) {
        WithdrawSettingWechatSetFragment fragment = new WithdrawSettingWechatSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData() {
        if (getArguments() != null){
            type = getArguments().getInt("type");
        }
    }


    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_settings_set_wechat;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.income_withdraw_settings);
        return customUiConfig;
    }

    /**
     * 调用授权绑定微信
     */
    public void bindWechat() {
        // Each tap builds a new proxy and binds it to the activity; the callback is attached and
        // authorization asked for only when WeChat is installed.
        ThirdAccountProxy thirdAccoutProxy = new ThirdAccountProxy();
        thirdAccoutProxy.init(mActivity);
        // 判断是否安装微信
        if (!ThirdAccountProxy.isWechatInstall(mActivity)) {
            ToastUtils.showShortToast(R.string.judge_wechat_installed);
        } else {
            thirdAccoutProxy.setAuthCallback(authCallback);
            thirdAccoutProxy.authorizeWechat();
        }
    }

    /**
     * 授权绑定微信 回调
     */
    private ThirdAccountProxy.AuthCallback authCallback = new ThirdAccountProxy.AuthCallback() {
        @Override
        public void onError(String error) {

        }

        @Override
        public void onComplete(ThirdAccount thirdAccount) {
            // type is read when the callback fires, so it holds the value initData set.
            if (type == 0) {
                WithdrawSettingInitActivity.startForResult(mActivity,
                        thirdAccount.getAvatarPic(),
                        thirdAccount.getNickName(),
                        thirdAccount.getOpenid());
            } else {
                WithdrawWechatModifyActivity.start(mActivity,
                        thirdAccount.getAvatarPic(),
                        thirdAccount.getNickName(),
                        thirdAccount.getOpenid());
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onToolbarLeftPress() {
        if (mActivity != null){
            mActivity.onBackPressed();
        }
    }

}
