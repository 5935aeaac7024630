/*
 * Runs the security check step: it shows the masked phone, loads a picture captcha, sends an SMS
 * code once captcha text is entered, and verifies the phone, SMS code and captcha through the
 * presenter. One per-instance mUuid ties the requests together: picture requests use it with a
 * timestamp suffix, while SMS and verify requests use it bare. After a successful verify, a host
 * implementing OnWorkChainListener gets doNextStep. Otherwise this fragment opens the password or
 * bind-phone screen and finishes the host. Failures show the server message and reload the
 * captcha.
 */
package com.yt.mall.my.userset.password.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.VerifyCountDownView;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.contract.SecurityVerifyContract;
import com.yt.mall.my.userset.password.presenter.SecurityVerifyPresenter;
import com.yt.mall.my.userset.paypassword.OnWorkChainListener;
import com.yt.util.ToastUtils;
import com.yt.widgets.ClearEditText;

import java.util.UUID;

/**
 * 安全验证
 */

public class SecurityVerifyFragment extends BaseFragment implements SecurityVerifyContract.View,
    View.OnClickListener {

  TextView tvVerifyPhone;

  TextView tvHasSendVerify;

  ClearEditText etPicCode;

  ImageView picVerifyCode;

  ClearEditText etPhoneCode;

  //获取验证码文字及限制时间
  VerifyCountDownView tvSend;

  TextView tvNext;

  private SecurityVerifyContract.Presenter mPresenter;
  private String mUuid;
  private String securityPhone;
  private boolean isModifyPassWord;
  private String userAccount;

  public SecurityVerifyFragment() {
    // A random UUID plus the creation time in milliseconds; it stays fixed for the fragment's life
    // and is sent with every captcha, SMS and verify request.
    mUuid = UUID.randomUUID().toString() + System.currentTimeMillis();
  }

  @Override
  public int setLayoutResId() {
    return R.layout.profile_fragment_security_verify;
  }

  public static SecurityVerifyFragment newInstance() {
    Bundle args = new Bundle();
    SecurityVerifyFragment fragment = new SecurityVerifyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroyView() {
    // Guarded because tvSend is only assigned in initView.
    if (tvSend != null) {
      tvSend.destory();
    }
    super.onDestroyView();
  }

  @Override
  public void initView(View v, Bundle savedInstanceState) {
    tvVerifyPhone = v.findViewById(R.id.tv_verify_phone);
    tvHasSendVerify = v.findViewById(R.id.tv_has_send_verify);
    etPicCode = v.findViewById(R.id.et_pic_code);
    picVerifyCode = v.findViewById(R.id.pic_verify_code);
    etPhoneCode = v.findViewById(R.id.et_phone_code);
    tvSend = v.findViewById(R.id.tv_send);
    tvNext = v.findViewById(R.id.tv_next);
  }

  @Override
  public void initData() {
    if (getArguments() != null) {
      securityPhone = getArguments().getString(SecurityVerifyActivity.SECURITY_PHONE);
      isModifyPassWord = getArguments().getBoolean(SecurityVerifyActivity.IS_MODIFY_PASSWORD,
          false);
      userAccount = getArguments().getString(SecurityVerifyActivity.ACCOUNT, "");
    }
    // Called even with null arguments, in which case setSecurityPhone leaves the label untouched.
    // It writes tvVerifyPhone, so initView must run before initData.
    setSecurityPhone(securityPhone);
    //获取图形验证码
    String uuid = getCurUuid();
    // the presenter registers itself through setPresenter
    new SecurityVerifyPresenter(this);
    // The presenter constructor must have set mPresenter through setPresenter by this point, or
    // this call has no target.
    mPresenter.getPictureVerifyCode(uuid);
  }

  protected void setSecurityPhone(String securityPhone) {
    this.securityPhone = securityPhone;
    if (!TextUtils.isEmpty(securityPhone)) {
      try {
        // Keeps the first three and last four digits of an eleven-digit run, so 13812345678
        // becomes 138****5678; a phone without such a run is shown unchanged.
        String s = securityPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tvVerifyPhone.setText(s);
      } catch (Exception e) {
        tvVerifyPhone.setText(securityPhone);
      }

    }
  }

  @Override
  public void initListener() {
    tvSend.setOnCountDownViewClickListener(new VerifyCountDownView.OnCountDownViewClickListener() {
      @Override
      public void onCountViewClick() {
        String picCode = null;
        //点击倒计时组件，此时为发送验证码按钮，发送验证码
        if (etPicCode.getText() != null) {
          // Not trimmed here, unlike the next-step handler, so spaces alone count as entered
          // captcha text.
          picCode = etPicCode.getText().toString();
        }
        if (paramsVaild(securityPhone, picCode)) {
          mPresenter.sendSmsVerifyCode(securityPhone, mUuid, picCode);
        }
      }
    });
    picVerifyCode.setOnClickListener(this);
    tvNext.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    PluginAgent.onClick(v);
    int id = v.getId();
    // Tapping the captcha image fetches a fresh one under a new timestamped uuid string and clears
    // the typed captcha.
    if (id == R.id.pic_verify_code) {
      String s = getCurUuid();
      mPresenter.getPictureVerifyCode(s);
      etPicCode.setText("");
    } else if (id == R.id.tv_next) {
      String picCode = null;
      if (etPicCode.getText() != null) {
        picCode = etPicCode.getText().toString().trim();
      }
      String phoneCode = null;
      if (etPhoneCode.getText() != null) {
        phoneCode = etPhoneCode.getText().toString().trim();
      }
      // Phone and captcha are checked first, then the SMS code; each failure shows its own toast
      // and stops the request.
      if (paramsVaild(securityPhone, picCode) == false) {
        return;
      }
      if (TextUtils.isEmpty(phoneCode)) {
        ToastUtils.showShortToast(R.string.verify_code_can_not_empty);
        return;
      }
      mPresenter.securityVerify(securityPhone, phoneCode, picCode, mUuid);
    }
  }


  @Override
  public void showVerifyResult(boolean success, String errorMsg) {
    if (success) {
      //到下一步
      FragmentActivity activity = getActivity();
      // A host implementing OnWorkChainListener takes over navigation and is not finished here.
      if (activity instanceof OnWorkChainListener) {
        ((OnWorkChainListener) activity).doNextStep("");
      } else {
        if (isModifyPassWord) {
          // The SMS code is read again from the field, so the verified code and mUuid travel on to
          // the password screen.
          String phoneCode = null;
          if (etPhoneCode.getText() != null) {
            phoneCode = etPhoneCode.getText().toString().trim();
          }
          ModifyPassWordActivity.startActivity(mActivity, securityPhone, phoneCode, mUuid,
              userAccount);
        } else {
          startActivity(new Intent(mActivity, BindNewPhoneActivity.class));
        }
        mActivity.finish();
      }
    } else {
      ToastUtils.showShortToast(errorMsg);
      refreshEditText();
    }
  }

  @Override
  public void showPictureVerifyCode(String url) {
    ImageLoader.loadStringRes(picVerifyCode, url);
  }

  @Override
  public void showSmsVerifyCode(boolean success, String errorMsg) {
    // The message is toasted on success as well as on failure.
    ToastUtils.showShortToast(errorMsg);
    if (success) {
      // Success starts the countdown and shows the sent hint. Failure calls destory on the
      // countdown view, hides the hint and reloads the captcha, so the user types a new one.
      tvSend.start();
      tvHasSendVerify.setVisibility(View.VISIBLE);
    } else {
      tvSend.destory();
      tvHasSendVerify.setVisibility(View.INVISIBLE);
      refreshEditText();
    }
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

  private boolean paramsVaild(String phoneNum, String picCode) {
    if (TextUtils.isEmpty(phoneNum)) {
      ToastUtils.showShortToast(R.string.phone_can_not_null);
      return false;
    }

    if (TextUtils.isEmpty(picCode)) {
      ToastUtils.showShortToast(R.string.piccode_can_not_empty);
      return false;
    }
    return true;
  }

  private void refreshEditText() {
    String s = getCurUuid();
    mPresenter.getPictureVerifyCode(s);
    etPicCode.setText("");
  }

  private String getCurUuid() {
    // For example, mUuid "u1" at time 1700 gives "u1&t=1700"; only the suffix changes between
    // calls.
    return mUuid + "&t=" + System.currentTimeMillis();
  }

  @Override
  public void setPresenter(SecurityVerifyContract.Presenter presenter) {
    mPresenter = presenter;
  }
}
