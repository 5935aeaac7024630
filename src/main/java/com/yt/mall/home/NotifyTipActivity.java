/*
 * Shows the notification tip layout as a transparent activity that opens and closes with a scale
 * animation. Opening it records that the tip was shown. Cancel stores the current time and confirm
 * opens the system settings screen; both then finish with the same animation.
 */
package com.yt.mall.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.utils.SPUtil;

public class NotifyTipActivity extends BaseActivity {

    public static final String KEY_NOTIFY_SWITCH_TIP = "notify_switch_tip";
    public static final String NOTIFY_WITE_OPEN_TIME = "notificationTime";

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, NotifyTipActivity.class);
        // 清除栈中位于其上的页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pickerview_dialog_scale_in, R.anim.pickerview_dialog_scale_out);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.layer_notify_tip);
        findViewById(R.id.btn_left).setOnClickListener(v -> clickCancel());
        findViewById(R.id.btn_right).setOnClickListener(v -> clickConfirm());
        // Set on every creation, so the flag only records that the tip has been shown at least
        // once.
        SPUtil.putBoolenToKey(KEY_NOTIFY_SWITCH_TIP,true);
    }

    public void clickCancel() {
        // Milliseconds since the epoch, under the same key NotifyTipLayer writes through
        // UserDefault instead of SPUtil.
        SPUtil.putLongToSp( NOTIFY_WITE_OPEN_TIME,System.currentTimeMillis());
        finish();
        overridePendingTransition(R.anim.pickerview_dialog_scale_in, R.anim.pickerview_dialog_scale_out);

    }

    public void clickConfirm() {
        // Opens the general settings screen, not an app-specific notification page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.pickerview_dialog_scale_in, R.anim.pickerview_dialog_scale_out);
    }
}
