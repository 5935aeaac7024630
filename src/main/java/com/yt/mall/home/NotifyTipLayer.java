/*
 * Dialog-fragment form of the notification tip. It inflates the same layout, and neither a touch
 * outside nor the back key dismisses it, so it closes only through its two buttons. Cancel stores
 * the current time in UserDefault and confirm opens the system settings screen; either way the
 * dialog is then dismissed with state loss allowed.
 */
package com.yt.mall.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.util.UserDefault;

import java.util.Objects;

public class NotifyTipLayer extends BaseDialogFragment implements View.OnClickListener {

    public static final String NOTIFY_WITE_OPEN_TIME = "notificationTime";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layer_notify_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for BACK consumes the key so the dialog stays open, while other keys pass
        // through.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // 禁用返回键
            return (keyCode == KeyEvent.KEYCODE_BACK);
        });
        return dialog;
    }


    @Override
    public void onClick(View v) {
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            // 取消
            UserDefault.getInstance().putLongToSp( NOTIFY_WITE_OPEN_TIME,System.currentTimeMillis());
        } else if (id == R.id.btn_right) {
            // 去设置，打开设置界面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
        // Allowing state loss lets the dismiss run even after the host has saved its state.
        dismissAllowingStateLoss();
    }

}
