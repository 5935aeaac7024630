/*
 * Binds a phone number to the current account. It fetches a picture code, sends an SMS code once
 * the phone and picture fields are filled, and then submits phone, SMS code, picture code and id
 * through the presenter. The id in mUuid stays fixed for the fragment's life; only the picture
 * requests add a timestamp to it. A failed SMS send or bind loads a new picture and clears its
 * field. A successful bind, or "not now", leads to a screen chosen by role, or just closes when
 * from is FROM_PAY_PASSWORD. A manager who arrived with authorizeNeedBind set cannot skip, and
 * gets a dialog instead.
 */
package com.yt.mall.my.userset.password.quicklogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrerio.ui.widget.dialog.YTCommonDialog;
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.custom.VerifyCountDownView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.QualificationUploadActivity;
import com.yt.mall.my.userset.password.contract.MobileQuickLoginContract;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.Utils;
import com.yt.widgets.ClearEditText;

import java.util.UUID;

/**
 * 发送验证码，快速绑定手机号
 */
public class QuickBindPhoneFragment extends BaseFragment implements
        MobileQuickLoginContract.View, View.OnClickListener {

    //输入手机号
    ClearEditText etInputPhone;
    //图形验证码
    ClearEditText etPicCode;
    //图形验证码显示
    ImageView ivPicVerify;
    //手机验证码
    ClearEditText etVerifyCode;
    //获取验证码倒计时
    VerifyCountDownView tvSend;
    //以后再说
    TextView tvNotBind;
    //保存
    TextView tvSave;

    private StateLayout stateLayout;
    /**
     * 绑定手机号码  来源  {@link QuickBindPhoneActivity#KEY_FROM}
     */
    private int from = -1;

    /**
     * When true and the user is a manager, the skip button shows a blocking dialog instead of
     * leaving.
     */
    private boolean authorizeNeedBind = false;

    /**
     * Random id plus the creation time in milliseconds. It is passed unchanged to
     * sendSmsVerifyCode and bindPhone.
     */
    private String mUuid = UUID.randomUUID().toString() + System.currentTimeMillis();
    private MobileQuickLoginContract.Presenter mPresenter;

    @Override
    public void setPresenter(MobileQuickLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_bind_mobilephone;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so from becomes 0 rather than -1 once any
            // arguments exist.
            from = bundle.getInt(QuickBindPhoneActivity.KEY_FROM);
            authorizeNeedBind = bundle.getBoolean(QuickBindPhoneActivity.KEY_AUTHORIZE_NEED_BIND);
        }
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where the view was never built.
        if (tvSend != null) {
            tvSend.destory();
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        stateLayout = getStateLayout();
        etInputPhone = view.findViewById(R.id.et_input_phone);
        etPicCode = view.findViewById(R.id.et_pic_code);
        ivPicVerify = view.findViewById(R.id.iv_pic_verify);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        tvSend = view.findViewById(R.id.tv_send);
        tvNotBind = view.findViewById(R.id.tv_not_bind);
        tvSave = view.findViewById(R.id.tv_save);
    }

    @Override
    public void initData() {
        // Picture requests use mUuid with a timestamp suffix, so each request string differs while
        // the base id stays the same.
        String uuid = getCurUuid();
        mPresenter.getPictureVerifyCode(uuid);
    }

    @Override
    public void initListener() {
        ivPicVerify.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvNotBind.setOnClickListener(this);
        tvSend.setOnCountDownViewClickListener(new VerifyCountDownView.OnCountDownViewClickListener() {
            @Override
            public void onCountViewClick() {
                // Unlike the save path, values are not trimmed here, so spaces around the phone
                // number are sent as typed.
                String phoneNum = null;
                if (etInputPhone.getText() != null) {
                    phoneNum = etInputPhone.getText().toString();
                }
                String picCode = null;
                if (etPicCode.getText() != null) {
                    picCode = etPicCode.getText().toString();
                }
                if (paramsVaild(phoneNum, picCode)) {
                    tvSend.start();
                    mPresenter.sendSmsVerifyCode(phoneNum, mUuid, picCode);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_not_bind) {
            //是管理员则弹出弹框 提示用户后需绑定
            if (authorizeNeedBind && Utils.isManager()) {
                needBindDialog();
            } else {
                toMainActivity();
            }
        } else if (id == R.id.tv_save) {
            String phoneNum = null;
            if (etInputPhone.getText() != null) {
                phoneNum = etInputPhone.getText().toString().trim();
            }
            String picCode = null;
            if (etPicCode.getText() != null) {
                picCode = etPicCode.getText().toString().trim();
            }
            String verifyCode = null;
            if (etVerifyCode.getText() != null) {
                verifyCode = etVerifyCode.getText().toString().trim();
            }
            // paramsVaild has already shown its toast, so this branch has nothing left to do.
            if (!paramsVaild(phoneNum, picCode)) {

            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showShortToast(R.string.verify_code_can_not_empty);
            } else {
                // The order is phone, SMS code, picture code, id. This differs from
                // sendSmsVerifyCode, which takes phone, id, picture code.
                mPresenter.bindPhone(phoneNum, verifyCode, picCode, mUuid);
            }
        } else if (id == R.id.iv_pic_verify) {
            String uuid = getCurUuid();
            mPresenter.getPictureVerifyCode(uuid);
            // The old input no longer matches the new picture, so it is cleared.
            etPicCode.setText("");
        }
    }

    @Override
    public void showPictureVerifyCode(String verifyCodeUrl) {
        ImageLoader.loadStringRes(ivPicVerify, verifyCodeUrl);
    }

    @Override
    public void showSmsVerifyCode(boolean success, String message) {
        ToastUtils.showShortToast(message);
        // A failed send needs a new picture code. The old one may already have been used on this
        // attempt.
        if (!success) {
            refreshEditText();
        }

    }

    @Override
    public void showBindPhoneResult(boolean success, String message) {
        ToastUtils.showShortToast(message);
        if (success) {
            // When opened with FROM_PAY_PASSWORD, finishing returns to the calling screen. Any
            // other value, including 0 and -1, goes through toMainActivity.
            if (from == QuickBindPhoneActivity.FROM_PAY_PASSWORD) {
                mActivity.finish();
            } else {
                toMainActivity();
            }
        } else {
            refreshEditText();
        }
    }

    /**
     * Same checks and order as the SMS send: an empty phone number is reported before an empty
     * picture code. A null value counts as empty.
     */
    private boolean paramsVaild(String phoneNum, String pictureCode) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(R.string.phone_can_not_null);
            return false;
        } else if (TextUtils.isEmpty(pictureCode)) {
            ToastUtils.showShortToast(R.string.piccode_can_not_empty);
            return false;
        }
        return true;
    }

    //需要绑定，弹窗提示
    private void needBindDialog(){
        // Not cancelable, with a single acknowledge button. The user stays on the bind screen once
        // it is dismissed.
        new YTCommonDialog.DialogBuilder(mActivity)
                .setDialogCancelable(false)
                .setItemTitle("温馨提示")
                .setItemText("为了您的门店账户安全，管理员账号必须绑定手机号才能继续操作。")
                .setItemBtn(new YTDialogItemMallBtnSingle("我知道了"))
                .builder();
    }

    /**
     * 打开或者关闭时候调回首页。
     */
    private void toMainActivity() {
        // Roles are checked in this order, and the first match wins. A user with none of the roles
        // gets no navigation and the activity just finishes.
        if (Utils.isShopClerk()) {
            Nav.from(mActivity).to("hipacapp://mall/Shop");
        } else if (Utils.isManager()) {
            Nav.from(mActivity).withString("need_refresh", "true").to("hipacapp://mall/home");
        } else if (Utils.isApplyUser()) {
            //跳到资质认证界面
            clearCache();
            QualificationUploadActivity.startActivity(mActivity, false,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        }
        // Runs for every role, so this screen is always closed after navigating.
        mActivity.finish();
    }

    private void clearCache() {
        UserDefault.getInstance().clear();
        OkHttpHelper.getInstance().clearCookie();
        OkHttpHelper.getInstance().clearSession();
    }

    /**
     * 刷新图形验证码并清空图形验证码输入
     */
    private void refreshEditText() {
        // Only the picture changes. mUuid, used for the SMS and bind calls, stays the same.
        String uuid = getCurUuid();
        mPresenter.getPictureVerifyCode(uuid);
        etPicCode.setText("");
    }

    private String getCurUuid(){
        // For example, a mUuid of X and a clock of 1234 ms give "X&t=1234".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mUuid).append("&t=")
                .append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    @Override
    public void showNoNetwork() {
        // stateLayout is set in initView, so this expects the view to have been built.
        stateLayout.changeState(StateLayout.State.NoNetwork);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }
}
