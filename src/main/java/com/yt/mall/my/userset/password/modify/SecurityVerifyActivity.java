/*
 * Hosts a single SecurityVerifyFragment in the container layout and passes the launching intent's
 * extras straight through as the fragment's arguments. The static startActivity helper writes the
 * phone, account and modify-password flag under the three key constants that the fragment reads
 * back.
 */
package com.yt.mall.my.userset.password.modify;

import android.content.Context;
import android.content.Intent;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;

public class SecurityVerifyActivity extends BaseToolBarActivity {

  public static final String SECURITY_PHONE = "securityPhone";
  public static final String IS_MODIFY_PASSWORD = "isModifyPassWord";
  public static final String ACCOUNT = "account";

  @Override
  public int setLayoutResId() {
    return R.layout.profile_activity_fragment_container;
  }

  @Override
  public void initView() {
    SecurityVerifyFragment fragment = new SecurityVerifyFragment();
    // The extras bundle is forwarded as is; an intent without extras gives the fragment null
    // arguments, and it then keeps its field defaults.
    if (getIntent() != null) {
      fragment.setArguments(getIntent().getExtras());
    }
    openFragment(fragment, R.id.container, SecurityVerifyFragment.class.getName());
  }

  @Override
  public CustomUiConfig initCustomConfig() {
    CustomUiConfig config = new CustomUiConfig();
    config.mTopbarMiddleAreaName = getString(R.string.security_verify);
    config.mLeftStyle = 0;
    config.mTopbarLeftAreaName = getString(R.string.arrow_back);
    return config;
  }

  public static void startActivity(Context packageContext,String securityPhone,String account,
      boolean isModifyPassWord){
    Intent intent = new Intent(packageContext, SecurityVerifyActivity.class);
    intent.putExtra(SecurityVerifyActivity.SECURITY_PHONE,securityPhone);
    intent.putExtra(SecurityVerifyActivity.ACCOUNT, account);
    intent.putExtra(SecurityVerifyActivity.IS_MODIFY_PASSWORD, isModifyPassWord);
    packageContext.startActivity(intent);
  }
}
