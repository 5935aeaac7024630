/*
 * Lets the user save changed WeChat withdrawal details. The avatar, nickname and openId arrive as
 * arguments, and the user types a name and an ID number. Tapping save checks both typed fields,
 * then hands them, with the stored avatar and openId, to the WithdrawSettingWechatModifyContract
 * presenter. The presenter reports back through displayLoading, dismissLoading and
 * navigator2NextPage, and it must be set through setPresenter before save is tapped.
 */
package com.yt.mall.shop.income.withdraw.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.WithdrawSettingActivity;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingWechatModifyContract;
import com.yt.util.ToastUtils;
import com.yt.widgets.CircleImageView;

/**
 * Description: 微信信息修改
 */
public class WithdrawSettingWechatModifyFragment extends BaseFragment
        implements WithdrawSettingWechatModifyContract.View {

    /**
     * ivAvatar and tvWechatName show the authorized account, and the two EditTexts take the name
     * and the ID number to submit.
     */
    CircleImageView ivAvatar;
    TextView tvWechatName;
    EditText etWechatName;
    EditText etIdNumber;
    private TextView tvSave;
    /**
     * Avatar from arguments, kept so that submit can send it along with the typed fields.
     */
    private String wechatImg;
    private WithdrawSettingWechatModifyContract.Presenter presenter;

    /**
     * Stores the account avatar, nickname and openId under the keys initView reads back.
     */
    public static WithdrawSettingWechatModifyFragment getInstance(String img, String name, String openId) {
        WithdrawSettingWechatModifyFragment fragment = new WithdrawSettingWechatModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wechat_avatar", img);
        bundle.putString("wechat_name", name);
        bundle.putString("wechat_open_id", openId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvWechatName = view.findViewById(R.id.tv_wechat_name);
        etWechatName = view.findViewById(R.id.et_wechat_name);
        etIdNumber = view.findViewById(R.id.et_id_number);
        tvSave = view.findViewById(R.id.tv_save);
        // Without arguments nothing is shown, and wechatImg and openId stay null, so they reach
        // submit as null.
        if (getArguments() != null) {
            String wechat = getArguments().getString("wechat_name");
            wechatImg = getArguments().getString("wechat_avatar");
            openId = getArguments().getString("wechat_open_id");
            ImageLoader.loadStringRes(ivAvatar, wechatImg);
            tvWechatName.setText(wechat);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_wechat_modify;
    }

    @Override
    public void initData() {

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.withdraw_settings_modify_wechat);
        return customUiConfig;
    }

    /**
     * Set from arguments in initView and passed unchanged to submit.
     */
    private String openId;

    @Override
    public void initListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                String wechatName = etWechatName.getText().toString();
                String idNumber = etIdNumber.getText().toString();
                // Both typed fields must be non-empty; a blank one shows a hint toast and sends
                // nothing.
                if (TextUtils.isEmpty(wechatName)
                        || TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showShortToast(R.string.input_hint);
                    return;
                }
                // Typed name and ID number go with the avatar and openId taken from arguments, not
                // from any field the user can edit.
                presenter.submit(wechatName, wechatImg, idNumber, openId);
            }
        });
    }

    @Override
    public void displayLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void navigator2NextPage() {
        // 保存成功跳转到提现设置页面
        if (mActivity != null)
            WithdrawSettingActivity.startActivityNewIntent(mActivity);
    }

    @Override
    public void setPresenter(WithdrawSettingWechatModifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showNoNetwork() {
    }
}
