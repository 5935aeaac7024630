/*
 * Collects a new password twice, validates it locally, and hands it to the presenter along with
 * the phone, phone code and uuid taken from the fragment arguments. initData fills those fields,
 * initListener wires the save button, and the presenter reports back through
 * showModifyPassWordResult. On success the stored user defaults, cookies and session are cleared,
 * the login route is dispatched with FLAG_ACTIVITY_CLEAR_TOP, and the host activity finishes. On
 * failure the server message is shown. setPresenter must have been called before the save button
 * is clicked, because the click handler uses mPresenter directly; the other view callbacks are
 * left empty.
 */
package com.yt.mall.my.userset.password.modify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.contract.SecurityModifyContract;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.OkHttpHelper;
import com.yt.widgets.ClearEditText;

/**
 * 修改密码
 * REGEX：密码需要数字和字母组合，位数在8-20位，不能有特殊符号
 */

public class ModifyPassWordFragment extends BaseFragment implements SecurityModifyContract.View {

  /**
   * Two lookaheads reject input that is all digits or all letters, then 8 to 20 ASCII letters or
   * digits must fill the whole string: "abc12345" passes, "12345678" and "abcdefgh" fail, and
   * "abc_1234" fails on the underscore.
   */
  private static final String REGEX = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";

  ClearEditText etInputPwd;

  ClearEditText etConfirmPwd;

  TextView tvSave;
  private SecurityModifyContract.Presenter mPresenter;
  private String phone;
  private String uuid;
  private String phoneCode;
  private String userAccount;

  @Override
  public int setLayoutResId() {
    return R.layout.profile_fragment_modify_password;
  }

  @Override
  public void initView(View v, Bundle savedInstanceState) {
    etInputPwd = v.findViewById(R.id.et_input_pwd);
    etConfirmPwd = v.findViewById(R.id.et_confirm_pwd);
    tvSave = v.findViewById(R.id.tv_save);
  }

  @Override
  public void initData() {
    // Without arguments all four fields stay null, and the empty check in the save handler then
    // stops the request with the parameter error toast.
    if (getArguments() != null) {
      phone = getArguments().getString("phone");
      phoneCode = getArguments().getString("phoneCode");
      uuid = getArguments().getString("uuid");
      userAccount = getArguments().getString("account");
    }
  }

  @Override
  public void initListener() {
    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PluginAgent.onClick(view);
        String psd = null;
        if (etInputPwd.getText() != null) {
          psd = etInputPwd.getText().toString().trim();
        }
        String secondPsd = null;
        if (etConfirmPwd.getText() != null) {
          secondPsd = etConfirmPwd.getText().toString().trim();
        }
        // Input checks run before the parameter check, so the user sees password errors before a
        // missing phone, code or uuid is reported.
        if(!prmasValid(psd, secondPsd)){
          return;
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode)
            || TextUtils.isEmpty(uuid)) {
          ToastUtils.showShortToast("参数异常");
          return;
        }
        mPresenter.modifyPassWord(phone, phoneCode, psd, secondPsd, uuid);
      }
    });
  }

  @Override
  public void showModifyPassWordResult(boolean success,  String errorMsg) {
    if(success){
      ToastUtils.showShortToast("修改成功");
      clearCache();
      Dispatcher.instance.dispatch(mActivity, Uri.parse("hipacapp://mall/login"), null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
      mActivity.finish();
    }else{
      ToastUtils.showShortToast(errorMsg);
    }
  }

  @Override
  public void showBindPhoneResult(boolean success, String errorMsg) {

  }

  @Override
  public void showBindSmsCode(boolean success, String errorMsg) {

  }

  @Override
  public void showSmsVerifyCode(boolean success, String errorMsg) {

  }

  @Override
  public void showPictureVerifyCode(String url) {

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


  /**
   * Returns at the first failure, each with its own toast, in this order: empty, format, equal to
   * the account, empty confirmation, confirmation format, mismatch. A null password counts as
   * empty through TextUtils.isEmpty.
   */
  private boolean prmasValid(String psd, String secondPsd){
    if (TextUtils.isEmpty(psd)) {
      ToastUtils.showShortToast(R.string.password_can_not_empty);
      return false;
    }

    if (!psd.matches(REGEX)) {
      ToastUtils.showShortToast(R.string.password_format_error);
      return false;
    }

    // userAccount is null when the argument was absent, and equals then returns false, so this
    // check passes.
    if (psd.equals(userAccount)) {
      ToastUtils.showShortToast(R.string.password_can_not_equals_account);
      return false;
    }

    if (TextUtils.isEmpty(secondPsd)) {
      ToastUtils.showShortToast(R.string.repeat_password_can_not_empty);
      return false;
    }

    if (!secondPsd.matches(REGEX)) {
      ToastUtils.showShortToast(R.string.password_format_error);
      return false;
    }

    if (!psd.equals(secondPsd)) {
      ToastUtils.showShortToast(R.string.password_has_dif);
      return false;
    }
    return true;
  }

  private  void clearCache(){
    UserDefault.getInstance().clear();
    OkHttpHelper.getInstance().clearCookie();
    OkHttpHelper.getInstance().clearSession();
  }

  @Override
  public void setPresenter(SecurityModifyContract.Presenter presenter) {
    mPresenter=presenter;
  }
}
