/*
 * Opens ModifyPassWordFragment with a SecurityModifyPresenter attached. startActivity packs phone,
 * phone code, uuid and account into the intent under the four key constants. initView then hands
 * the whole extras bundle to the fragment as its arguments, so these keys name the values inside
 * the fragment's arguments.
 */
package com.yt.mall.my.userset.password.modify;

import android.content.Context;
import android.content.Intent;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.userset.password.presenter.SecurityModifyPresenter;

/**
 * 描述：修改密码的Activity
 */

public class ModifyPassWordActivity extends BaseToolBarActivity {

    public static final String BUNDLE_KEY_PHONE = "phone";
    public static final String BUNDLE_KEY_ACCOUNT = "account";
    public static final String BUNDLE_KEY_PHONE_CODE = "phoneCode";
    public static final String BUNDLE_KEY_UUID = "uuid";

    /**
     * The parameter order is phone, phoneCode, uuid, account, unlike the order of the key
     * constants; each value still goes under its own key.
     */
    public static void startActivity(Context context, String phone, String phoneCode, String uuid, String account) {
        Intent intent = new Intent(context, ModifyPassWordActivity.class);
        intent.putExtra(BUNDLE_KEY_PHONE, phone);
        intent.putExtra(BUNDLE_KEY_PHONE_CODE, phoneCode);
        intent.putExtra(BUNDLE_KEY_UUID, uuid);
        intent.putExtra(BUNDLE_KEY_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        ModifyPassWordFragment fragment = new ModifyPassWordFragment();
        // If no extras were supplied, getExtras returns null and the fragment gets null arguments.
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        new SecurityModifyPresenter(fragment);
        openFragment(fragment, R.id.container, ModifyPassWordFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig customUiConfig = new CustomUiConfig();
        customUiConfig.mTopbarMiddleAreaName = getString(R.string.modify_password);
        customUiConfig.mLeftStyle = 0;
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return customUiConfig;
    }
}
