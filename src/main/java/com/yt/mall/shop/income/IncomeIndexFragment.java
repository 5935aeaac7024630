/*
 * Shows the income balance screen and drives the withdrawal flow. displayContent fills the balance
 * and the pending and withdrawn totals from the presenter's account data, and enables the withdraw
 * button only when withdrawal is allowed. A withdraw click needs the protocol agreement first,
 * then asks the presenter for tip info. showTipWindow either shows the tips or requests the
 * withdrawal state directly, and that answer calls back into withdrawToWx or withdrawHiWallet. The
 * agreement flag is kept through UserDefault, so it survives between sessions.
 */
package com.yt.mall.shop.income;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple;
import cn.zalrerio.ui.widget.dialog.YTDialogItemText;
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.zalrerio.view.titleBar.ZalrerioActionBar;
import com.yt.custom.view.IconTextView;
import com.yt.custom.view.StateLayout;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.detail.AccountDetailActivity;
import com.yt.mall.shop.income.model.FundAccount;
import com.yt.mall.shop.income.withdraw.WithdrawSettingActivity;
import com.yt.mall.shop.income.withdraw.WithdrawWechatSetActivity;
import com.yt.mall.shop.utils.MicroShopUtil;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.DensityUtil;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.ItemLayout;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;

import java.net.URLEncoder;

import javax.annotation.Nullable;

/**
 * 收益提现主页
 *
 */
public class IncomeIndexFragment extends BaseFragment implements IncomeIndexContract.View,
    View.OnClickListener {
    ViewGroup container;
    TextView tvBalance;
    LinearLayout llContainer;
    ItemLayout containerWaitEnter;
    ItemLayout containerAccumulateWithdraw;
    TextView tvWithdraw;
    TextView tvMessage;
    /**
     * Overlay view attached to the activity's content view in initView and detached in
     * onDestroyView. It starts hidden, and showTip animates it in.
     */
    NoticeDialog noticeDialog;
    /**
     * Copied from each account response that has data and passed to the account detail screen. It
     * stays 0 until the first such response.
     */
    private int fundAccountId;
    /**
     * 提现状态，是否需要验证资质
     */
    private boolean isVerify;
    private boolean canWithdraw;
    private String message;
    private StateLayout stateLayout;

    /**
     * 常量
     */
    private int detailQueryType = INCOME_DETAILS_CHECK;
    private final static int INCOME_DETAILS_CHECK = 0;//查看入账详情 可入账金额
    private final static int INCOME_DETAILS_ACCUMULATIVE = 2;//累计提现
    /**
     * Preference key for the withdrawal-protocol agreement. It is read in initView and written
     * when the checkbox toggles or the protocol dialog is accepted.
     */
    private static final String KEY_WITHDRAW_PROTOCAL = "key_withdraw_protocal";

    /**
     * In-memory copy of the agreement flag. The withdraw click reads this field, not the
     * preference.
     */
    private boolean isCheckAgreeStatus;
    private IconTextView mCheckAgreeBtn;


    private View view;
/**
 * Set through setPresenter by the presenter's constructor before the activity opens the fragment.
 * onResume, onRetry and the click handlers assume it is already set.
 */
IncomePresenter presenter;
    @Override
    public int setLayoutResId() {
        return R.layout.fragment_income_index;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        container = view.findViewById(R.id.rl_container);
        tvBalance= view.findViewById(R.id.tv_balance);
        llContainer=view.findViewById(R.id.ll_container);
        containerWaitEnter= view.findViewById(R.id.container_wait_enter);
        containerAccumulateWithdraw = view.findViewById(R.id.container_accumulate_withdraw);
        tvWithdraw= view.findViewById(R.id.tv_withdraw);
        tvMessage= view.findViewById(R.id.tv_message);

        //复选框
        mCheckAgreeBtn = view.findViewById(R.id.check_agree_btn);
        // Restores the agreement from earlier sessions, defaulting to unchecked, and paints the
        // checkbox to match.
        isCheckAgreeStatus = UserDefault.getInstance().getBooleanFromSp(KEY_WITHDRAW_PROTOCAL, false);
        toggleCheckAgreeBtnState(isCheckAgreeStatus);
        // The protocol text only opens the protocol page through onClick. It does not change the
        // agreement flag.
        view.findViewById(R.id.withdrawProtocolTv).setOnClickListener(this);



        //左边title背景加问号
        TextView mLeftTitle = containerWaitEnter.getmLeftTitle();
        // The pending row's left title gets a question-mark icon on its right.
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size. Tapping the title opens the notice overlay.
        if (mLeftTitle != null) {
            Drawable drawable = ResourceUtil.getDrawable(R.drawable.question_mark);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLeftTitle.setCompoundDrawables(null, null, drawable, null);
            mLeftTitle.setCompoundDrawablePadding(DensityUtil.dp2px(mActivity, 8));
            mLeftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    showTip();
                }
            });
        }
        stateLayout = getStateLayout();
        // Placeholder totals shown until the first account response arrives.
        containerWaitEnter.setmRightText("0.00");
        containerAccumulateWithdraw.setmRightText("0.00");
        int statusbarHeight = DisplayUtil.getStatusBarHeight();

        // The activity lays content out under the status bar. So the action bar is made taller by
        // the status bar height and gets the same amount of top padding, which keeps its contents
        // below the bar.
        ZalrerioActionBar mActionBar = getActionBar();
        //添加状状态栏高度
        mActionBar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.tool_bar_height) + statusbarHeight;
        //根据状态栏高度，让tBar padding top 下移
        mActionBar.setPadding(mActionBar.getPaddingLeft(), statusbarHeight, mActionBar.getPaddingRight(),
                mActionBar.getPaddingBottom());


        // The overlay is created hidden, sized to fill the content frame, and added last to the
        // activity's content view, so it is drawn above the fragment's layout.
        noticeDialog = new NoticeDialog(mActivity);
        noticeDialog.setVisibility(View.GONE);
        noticeDialog.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        contentView.addView(noticeDialog);

    }

    @Override
    public CustomUiConfig initCustomConfig() {
        // Configures the base fragment's top bar: a red background, a back arrow on the left, the
        // income title in the middle, and a withdrawal-settings entry on the right that leads to
        // onToolbarRightPress.
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarStyle = CustomUiConfig.BarStyle.COLORFUL_STYLE;

        customUiConfig.mTopbarBgResId =  R.color.red_ff6664;
        customUiConfig.mLeftStyle =   0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.income);
        customUiConfig.mRightStyle = 1;
        customUiConfig.mDisMissTopbarBottomLine = true;
        customUiConfig.mTopbarRightAreaName = getString(R.string.income_withdraw_settings);
        return customUiConfig;
    }
    @Override
    public void initListener() {
        // All of these clicks go through onClick, which dispatches on the view id.
        tvWithdraw.setOnClickListener(this);
        llContainer.setOnClickListener(this);
        containerAccumulateWithdraw.setOnClickListener(this);
        containerWaitEnter.setOnClickListener(this);
        mCheckAgreeBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the account on every resume, so returning from withdrawal, settings or detail
        // screens shows fresh totals.
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // The overlay's parent is the activity's content view, not the fragment's view. It has to
        // be detached here, or it would stay on screen after the view is destroyed and a second
        // one would be added when initView runs again.
        if (noticeDialog != null && noticeDialog.getParent() != null) {
            ((ViewGroup) noticeDialog.getParent()).removeView(noticeDialog);
        }
        super.onDestroyView();
    }

    @Override
    public void displayContent(FundAccount data) {
        // Clears any empty or error state first, even when data is null. With null data the screen
        // keeps whatever values it showed before.
        stateLayout.changeState(StateLayout.State.INIT);
        if (data != null) {
            fundAccountId = data.getFundAccountId();
            String amount = data.getAmount();
            // An empty amount shows as "0". The pending and withdrawn rows show their text as
            // given and hide their arrow when the text is empty.
            tvBalance.setText(TextUtils.isEmpty(amount) ? "0" : amount);
            containerWaitEnter.setmRightText(data.getWaitForIncomeAmount());
            containerWaitEnter.setShowRightIcon(!TextUtils.isEmpty(data.getWaitForIncomeAmount()));
            containerAccumulateWithdraw.setmRightText(data.getTotalWithdrawAmount());
            containerAccumulateWithdraw.setShowRightIcon(!TextUtils.isEmpty(data.getTotalWithdrawAmount()));
            // isVerify decides two things later: whether withdrawToWx asks for verification setup,
            // and which screen the toolbar's right button opens.
            isVerify = data.isVerify();
            String message = data.getMessage();
            // The notice line shows only when the server sends a non-empty message, and it is
            // hidden again when a later load has none.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }else {
                tvMessage.setVisibility(View.GONE);
            }
            //style
            if (data.isCanWithdraw()) {
                tvWithdraw.setBackgroundResource(R.drawable.wd_shape_red_bg_radius_4);
                tvWithdraw.setTextColor(ResourceUtil.getColor(R.color.pure_white));
                tvWithdraw.setEnabled(true);
            } else {
                tvWithdraw.setBackgroundResource(R.drawable.shape_gray_bg_radius_4);
                tvWithdraw.setEnabled(false);
            }
            // An account flagged for exception control is reported through the presenter, which
            // then reloads the account through start.
            if (data.isExceptionControl()) {
                presenter.withdrawException();
            }

        }
    }

    @Override
    public void setPresenter(IncomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        stateLayout.changeState(StateLayout.State.Empty);
    }

    @Override
    public void showError(String msg) {
        // Errors reuse the no-network state, with the given message as its title.
        stateLayout.setErrorTitle(msg);
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void onRetry() {
        // Retrying from the state layout repeats the same account load as onResume.
        presenter.start();
    }

    @Override
    public void withdrawToWx() {
        /* 没有验证跳转设置对话框 验证过 进行密码效验*/
        if (!isVerify) {
            // An unverified user gets a dialog whose confirm button opens the verification setup,
            // started with false. A verified user skips the dialog and goes straight to the
            // pay-password check.
            ChoiceDialog dialog = ChoiceDialog.getInstance();
            dialog.setDialogTitleVisibility(false);
            dialog.setDialogMessage("对不起，您还没设置提现认证");
            dialog.setDialogTitleDividerVisibility(false);
            dialog.setDialogCoupleStyleSetting(getString(R.string.common_go_set), getString(R.string.operation_cancel),
                    new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            WithdrawWechatSetActivity.start(mActivity, false);
                            return false;
                        }

                        @Override
                        public boolean onNegativeButtonClick() {
                            return false;
                        }
                    });
            showDialogFragment(dialog);
        } else {
            checkPayPasswordIsSet();
        }
    }

    @Override
    public void withdrawHiWallet(boolean canShowRemind, @Nullable String hiWalletTips, @Nullable String url) {
        // The reminder dialog appears only when the server asked for it and sent text. Touching
        // outside does not dismiss it, and only its right button goes on to the route. In every
        // other case the route opens at once.
        if (canShowRemind && !TextUtils.isEmpty(hiWalletTips)) {
            YTCommonDialog.DialogBuilder dialogBuilder = new YTCommonDialog.DialogBuilder(mActivity);

            dialogBuilder.setDialogCanceledOnTouchOutside(false)
                    .setItemTitle(new YTDialogItemTitle("温馨提示"))
                    .setItemText(new YTDialogItemText(hiWalletTips))
                    .setItemBtn(new YTDialogItemMallBtnCouple("稍后再说", "确定") {
                        @Override
                        public void clickRightBtn(String editMsg) {
                            directToHiWalletRoute(url);
                        }
                    })
                    .builder();

        } else {
            directToHiWalletRoute(url);
        }
    }

    /**
     * 展示 提现的tips dialog
     */
    @Override
    public void showTipWindow(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Tips come from the "withdrawAmount" entry. With more than one element, the explanation
        // dialog is built from the whole object and its continue button calls getWithdrawState.
        // For example, two elements show the dialog, while one or zero request the withdrawal
        // state directly. A missing or non-array entry does nothing.
        JsonElement tipArrayElement = jsonObject.get("withdrawAmount");
        if (tipArrayElement != null) {
            if (tipArrayElement.isJsonArray()) {
                JsonArray tipsArray = tipArrayElement.getAsJsonArray();
                if (tipsArray.size() > 1) {
                    YTDialogItemMallBtnCouple btnCouple = new YTDialogItemMallBtnCouple("暂不提现", "继续提现") {
                        @Override
                        public void clickRightBtn(String editMsg) {
                            presenter.getWithdrawState();
                        }
                    };

                    YTCommonDialog.DialogBuilder dialogBuilder = new YTCommonDialog.DialogBuilder(mActivity);

                    dialogBuilder.setItemTitle(new YTDialogItemTitle("提现说明"))
                            .setItemCustom(new IncomeTipView(jsonObject))
                            .setItemBtn(btnCouple).builder();
                } else {
                    //没有提现tips的，直接掉提现接口
                    presenter.getWithdrawState();
                }
            }
        }

    }

    /**
     * 展示提现协议的对话框
     */
    private void showProtocalDialog() {
        YTCommonDialog.DialogBuilder dialogBuilder = new YTCommonDialog.DialogBuilder(mActivity);

        dialogBuilder.setItemTitle(new YTDialogItemTitle("温馨提示"))
                .setItemCustom(new ProtocalDialogView(new ProtocalDialogView.BtnOnClickListener() {
                    @Override
                    public void btnClick(boolean isAgree) {
                        if (!isAgree) {
                            return;
                        }
                        isCheckAgreeStatus = true;
                        UserDefault.getInstance().putBooleanToSp(KEY_WITHDRAW_PROTOCAL, isCheckAgreeStatus);
                        toggleCheckAgreeBtnState(isCheckAgreeStatus);
                        presenter.getWithdrawTipInfo(UserDefault.getInstance().getUserId());
                    }
                })).builder();
    }

    private void directToHiWalletRoute(@Nullable String url) {
        // An empty or null url does nothing, so the withdrawal flow ends without navigation.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(mActivity).to(url);
        }
    }

    @Override
    public void onToolbarRightPress(View rightView) {
        // A verified user opens the withdrawal settings. An unverified user opens the same
        // verification setup screen that withdrawToWx offers.
        if (isVerify) {
            WithdrawSettingActivity.startActivity(mActivity);
        } else {
            WithdrawWechatSetActivity.start(mActivity , false);

        }
    }

    public void checkDetail() {
        // Opens the detail screen for the available balance. The whole balance area is the click
        // target.
        detailQueryType = INCOME_DETAILS_CHECK;
        navigator2AccountDetail();

    }

    public void accumulateTotal() {
        // Opens the detail screen for the total withdrawn.
        detailQueryType = INCOME_DETAILS_ACCUMULATIVE;
        navigator2AccountDetail();

    }
    public void navigator2NoEnterAccount() {
        Nav.from(mActivity).to("hipacapp://mall/NoEnterAccount");
    }

    private void navigator2AccountDetail() {
       AccountDetailActivity.startActivity(mActivity, fundAccountId, detailQueryType);
    }

    @Override
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    /**
     * 检查支付密码是否已经设置
     */
    private void checkPayPasswordIsSet() {
        // Asks the user profile whether a pay password exists. Both callbacks return before
        // touching loading or views unless isValid() holds. If the password exists, the
        // pay-password screen opens with the balance text as the amount parameter; for example, a
        // displayed 12.50 gives amount=12.50. If it does not, the setup prompt appears. If the
        // response has no data, loading is hidden and nothing else happens.
        showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/ustone.user.getUserProfile")
                .onMainThread()
                .asPostMethod()
                .createBody()
                .setCallback(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
            @Override
            public void onSuccess(BaseResponse<JsonObject> stringResponse, boolean fromCache) {
                if (!isValid()) {
                    return;
                }
                hideLoading();
                JsonObject object = stringResponse.data;
                if (object != null) {
                    JsonElement element = object.get("existPayPwd");
                    if (element != null && element.getAsBoolean()) {
                        Dispatcher.directDispatch(mActivity, Uri.parse("hipacapp://mall/PayPassword?amount="+tvBalance.getText().toString()));
                    } else {
                        showPasswordNotSetDialog("");
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!isValid()) {
                    return;
                }
                hideLoading();
                // A failure shows a toast only when the throwable carries a non-empty message.
                // Otherwise loading just disappears.
                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                    ToastUtils.showShortToast(throwable.getMessage());
                }
            }
        }).propose();
    }

    /**
     * 显示支付密码没有设置的对话框
     */
    private void showPasswordNotSetDialog(String desc) {
        // An empty desc selects the default text, which says the withdrawal password is merged
        // into the pay password. The only caller passes an empty string.
        if (TextUtils.isEmpty(desc)) {
            desc = "提现密码已与支付密码合并，您还未设置支付密码，为保障您的资金安全，提取收益之前必须设置支付密码";
        }

        final ChoiceDialog dialog = ChoiceDialog.getInstance();
        dialog.setDialogTitle("温馨提醒");
        dialog.setDialogTitleDividerVisibility(false);
        dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, desc, false);
        dialog.setDialogMessageDividerVisibility(true);
        // The confirm button opens the pay-password reset route. Cancel does nothing beyond the
        // dialog's own handling.
        dialog.setDialogCoupleStyleSetting("设置支付密码", "取消", new ChoiceDialog.DialogStyleCoupleCallback() {
            @Override
            public boolean onPositiveButtonClick() {
                //跳转至设置支付密码界面
                Nav.from(mActivity).to("hipacapp://mall/ForgetPayPwd");
                return false;
            }

            @Override
            public boolean onNegativeButtonClick() {
                return false;
            }
        });
        showDialogFragment(dialog);
    }


    private void showTip() {
        if (noticeDialog != null) {
            // Animates the overlay in, with 200dp converted to pixels as the argument.
            noticeDialog.showWithAnimate(DensityUtil.dp2px(mActivity,200));
        }
    }
    @Override
    public void onClick(View v) {
        // Reports the click to PluginAgent, then dispatches on the view id.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_withdraw) {
            /* 提示用户是否已阅读注意事项 */
            if (!isCheckAgreeStatus) {
                // Without agreement the protocol dialog comes first, and its accept button
                // continues the flow. With agreement, tip info is requested right away.
                showProtocalDialog();
            } else {
                presenter.getWithdrawTipInfo(UserDefault.getInstance().getUserId());
            }
        } else if (id == R.id.ll_container) {
            checkDetail();
        } else if (id == R.id.container_accumulate_withdraw) {
            accumulateTotal();
        } else if (id == R.id.container_wait_enter) {
            navigator2NoEnterAccount();
        } else if (id == R.id.check_agree_btn) {
            // The checkbox flips the flag and saves it immediately. So unchecking it brings the
            // protocol dialog back on the next withdraw click.
            isCheckAgreeStatus = !isCheckAgreeStatus;
            UserDefault.getInstance().putBooleanToSp(KEY_WITHDRAW_PROTOCAL, isCheckAgreeStatus);
            toggleCheckAgreeBtnState(isCheckAgreeStatus);
        } else if (id == R.id.withdrawProtocolTv) {
            // Opens the protocol page through the web route, with the page address URL-encoded as
            // the link parameter.
            Nav.from(mActivity).to("hipacapp://mall/Web?link="
                    + URLEncoder.encode("https://market.example/s/page/cloud-account-protocol.html"));
        }
    }

    private void toggleCheckAgreeBtnState(boolean isChecked){
        // Draws the checkbox as an icon-font glyph: one glyph in red when checked, another in gray
        // when unchecked. Callers update isCheckAgreeStatus themselves.
        if(isChecked){
            mCheckAgreeBtn.setText(MicroShopUtil.Companion.parseIconText("e6f6"));
            mCheckAgreeBtn.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
        }else {
            mCheckAgreeBtn.setText(MicroShopUtil.Companion.parseIconText("e6f7"));
            mCheckAgreeBtn.setTextColor(ResourceUtil.getColor(R.color.gray_999999));
        }
    }

}
