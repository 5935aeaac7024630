/*
 * Landing page for pay-password settings with two entries. One opens PayPasswordActivity in the
 * modify flow, the other in the set-or-forget flow, and either one closes this page afterwards.
 * Each entry is bound to its own tracking event name and id, so the two clicks are reported
 * separately.
 */
package com.yt.mall.my.userset.paypassword;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.my.R;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.widgets.ItemLayout;

import java.util.HashMap;

@AutoTracePage(eventId = "6.1.52.0.0",title = "支付密码设置页面")
public class ModifyPayPwdActivity extends BaseToolBarActivity {

    /**
     * 跳转到ModifyPayPwdActivity
     *
     * @param from          来源
     * @param extraParamMap 外部参数
     */
    public static void start(Context from, HashMap<String, Object> extraParamMap) {
        // The caller's map is attached as a single extra under the key url_handler_extra.
        Intent intent = new Intent(from, ModifyPayPwdActivity.class);
        intent.putExtra("url_handler_extra", extraParamMap);
        from.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_modify_pay_pwd;
    }

    @Override
    public void initView() {
        ItemLayout modifyPayPwd = findViewById(R.id.modify_pay_pwd);
        modifyPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the tracking agent before navigating.
                PluginAgent.onClick(view);
                PayPasswordActivity.start(view.getContext(), WorkChain.MODIFY);
                // Finishing here takes this page off the back stack, so leaving the flow does not
                // come back to it.
                finish();
            }
        });

        ItemLayout forgetPayPwd = findViewById(R.id.forget_pay_pwd);
        forgetPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.onClick(view);
                PayPasswordActivity.start(view.getContext(), WorkChain.SET_OR_FORGET);
                finish();
            }
        });

        // Each item gets its own event name and id bound to its view; both clicks use event type
        // 1.
        DataPairs dataPairs = DataPairs.getInstance();
        dataPairs.eventName("修改支付密码");
        dataPairs.eventId("6.1.52.1.1");
        dataPairs.eventType("1");
        TraceCarrier.bindDataPairs(modifyPayPwd, dataPairs);

        DataPairs dataPairs2 = DataPairs.getInstance();
        dataPairs2.eventName("忘记支付密码");
        dataPairs2.eventId("6.1.52.1.2");
        dataPairs2.eventType("1");
        TraceCarrier.bindDataPairs(forgetPayPwd, dataPairs2);
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig config = new CustomUiConfig();
        config.mTopbarMiddleAreaName = "支付密码";
        return config;
    }
}
