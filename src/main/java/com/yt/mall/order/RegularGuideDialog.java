/*
 * Shows the guide layout in the app's common dialog style and closes when its one button is
 * tapped.
 */
package com.yt.mall.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.yt.utils.SPUtil;
import com.zalrerio.codeless.agent.PluginAgent;

/**
 * 常购清单引导弹窗：订单列表第一次出现常购清单时说明一次，之后不再弹出。
 */
public class RegularGuideDialog extends Dialog {

    public RegularGuideDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dialog_regular_guide);
        // The flag is cleared as soon as the content is built, not when the button is tapped. The
        // guide therefore counts as seen even if the dialog is closed another way.
        SPUtil.putBoolenToKey("KEY_NEED_SHOWED_REGULAR_GUIDE", false);
        findViewById(R.id.vBtnKnow).setOnClickListener(v -> {
            PluginAgent.onClick(v);
            dismiss();
        });
    }
}
