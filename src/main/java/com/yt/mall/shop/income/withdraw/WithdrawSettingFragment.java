/*
 * Shows withdrawal settings: the avatar, verified name, id card number, WeChat nickname, phone and
 * pay password state. The presenter is started on every resume and on retry, and calls back into
 * displayContent, showPayPasswordState or one of the error states. displayContent and
 * showPayPasswordState cache the phone values and the user profile, and the click handlers read
 * only those cached values. So a tap before data arrives passes null phone values, or does nothing
 * for the password row. The WeChat and phone rows open the security activity with a type constant;
 * the password row navigates to one of two routes depending on whether a pay password exists.
 */
package com.yt.mall.shop.income.withdraw;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingContract;
import com.yt.mall.shop.income.withdraw.model.UserProfile;
import com.yt.mall.shop.income.withdraw.model.VerifyInfo;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyInfo;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;
import com.yt.widgets.CircleImageView;
import com.yt.widgets.ItemLayout;

public class WithdrawSettingFragment extends BaseFragment implements View.OnClickListener, WithdrawSettingContract.View {

    /**
     * Event id bound to the password row for click tracking in initView.
     */
    private static final String POINT_PAYMENT_PWD = "6.2.8.1.1";
    CircleImageView ivAvatar;
    TextView tvWechatName;
    TextView tvIdNum;
    ItemLayout itemWechat;
    ItemLayout itemPhone;
    ItemLayout itemPwd;
    TextView tvFailHint;
    TextView tvFailDesc;
    private String verifyPhone;
    private String fullVerifyPhone;
    private StateLayout stateLayout;

    private WithdrawSettingContract.Presenter presenter;
    private UserProfile userProfile;

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvWechatName = view.findViewById(R.id.tv_wechat_name);
        tvIdNum = view.findViewById(R.id.tv_id_card_num);
        itemWechat = view.findViewById(R.id.item_wechat);
        itemPhone = view.findViewById(R.id.item_phone);
        itemPwd = view.findViewById(R.id.item_pwd);
        tvFailHint = view.findViewById(R.id.tv_fail_hint);
        tvFailDesc = view.findViewById(R.id.tv_fail_desc);
        stateLayout = getStateLayout();
        // Attaches this name, id and type to itemPwd so that taps on the row are recorded with
        // them.
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("提现设置支付密码");
        dataPairs.eventId(POINT_PAYMENT_PWD);
        dataPairs.eventType("1");
        TraceCarrier.bindDataPairs(itemPwd, dataPairs);
    }

    @Override
    public void initListener() {
        // All three rows share this fragment's onClick, which dispatches by view id.
        itemWechat.setOnClickListener(this);
        itemPwd.setOnClickListener(this);
        itemPhone.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_withdraw_settings;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mLeftStyle = 0;
        config.mTopbarLeftAreaName = getString(R.string.arrow_back);
        config.mTopbarMiddleAreaName = getString(R.string.income_withdraw_settings);
        config.mDisMissTopbarBottomLine = false;
        return config;
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    @Override
    public void showPayPasswordState(UserProfile userProfile) {
        // The row shows only for a manager with a non-null profile. A null profile hides the row,
        // sets the text to 未设置 and clears the cached profile, so modifyPwd then returns early.
        boolean manager = Utils.isManager() && userProfile != null;
        itemPwd.setVisibility(manager ? View.VISIBLE : View.GONE);
        itemPwd.setmRightText(userProfile != null && userProfile.isExistPayPwd() ? "" : "未设置");
        this.userProfile = userProfile;
    }

    @Override
    public void displayContent(WithdrawVerifyInfo data) {
        // Moves the state layout back to INIT first, so an earlier error or no-network view is
        // replaced by the content.
        stateLayout.changeState(StateLayout.State.INIT);

        ImageLoader.loadStringRes(ivAvatar, data.getHeadImg());
        VerifyInfo verify = data.getVerify();

        // The fail hint shows only when the verify status equals 2. The description shows whenever
        // its text is non-empty, independently of that status.
        tvFailHint.setVisibility(verify.getVerifyStatus() == 2 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(verify.getVerifyStatusStr())) {
            tvFailDesc.setVisibility(View.GONE);
        } else {
            tvFailDesc.setVisibility(View.VISIBLE);
            tvFailDesc.setText(verify.getVerifyStatusStr());
        }

        // Cached for modifyWechat and modifyPhone, which pass both forms of the phone on to the
        // next screen.
        fullVerifyPhone = verify.getFullVerifyPhone();
        SpannableString string = new SpannableString(getString(R.string.withdraw_settings_wechat_name, verify.getVerifyName()));
        // The first seven characters are grayed, so the formatted string must have at least seven
        // characters or setSpan rejects the range.
        string.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_a8a8a8)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWechatName.setText(string);

        SpannableString idString = new SpannableString(getString(R.string.withdraw_settings_id_card, verify.getCardId()));
        // The same rule applies here with the first five characters.
        idString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_a8a8a8)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIdNum.setText(idString);

        itemWechat.setmRightText(data.getNickName());
        verifyPhone = verify.getVerifyPhone();
        itemPhone.setmRightText(verifyPhone);
    }

    @Override
    public void setPresenter(WithdrawSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void onRetry() {
        presenter.start();
    }

    @Override
    public void showError(String message) {
        stateLayout.setErrorTitle(message);
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    /**
     * Passes TYPE_INIT_WECHAT (0). The phone values are null if displayContent has not run yet.
     */
    public void modifyWechat() {

        WithdrawSettingSecurityActivity.start(mActivity, verifyPhone, fullVerifyPhone, WithdrawConstants.TYPE_INIT_WECHAT);
    }

    public void modifyPhone() {
        // Passes TYPE_MODIFY_WECHAT (1), with the same cached phone values as modifyWechat.
        WithdrawSettingSecurityActivity.start(mActivity, verifyPhone, fullVerifyPhone, WithdrawConstants.TYPE_MODIFY_WECHAT);
    }

    /**
     * Returns silently if the fragment has no activity or no profile has arrived. Otherwise
     * isExistPayPwd picks which of the two routes to open.
     */
    public void modifyPwd() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (userProfile == null) {
            return;
        }

        if (userProfile.isExistPayPwd()) {
            Nav.from(activity).to("hipacapp://mall/localPayPwd");
        } else {
            Nav.from(activity).to("hipacapp://mall/ForgetPayPwd");
        }
    }

    @Override
    public void onClick(View view) {
        // Records the click before dispatching; any id other than the three rows is ignored.
        PluginAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.item_wechat) {
            modifyWechat();
        } else if (id == R.id.item_phone) {
            modifyPhone();
        } else if (id == R.id.item_pwd) {
            modifyPwd();
        }
    }
}
