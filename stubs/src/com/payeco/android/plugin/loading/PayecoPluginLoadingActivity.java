// Stand-in for the payeco (易联) payment plugin (not served by Maven Central): no payment is made; the plugin answers "W101" (cancelled) on the caller's broadcast unless a test sets another answer.
package com.payeco.android.plugin.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayecoPluginLoadingActivity extends Activity {
    /** The "upPay.Rsp" JSON the next payments answer; only tests change it. */
    public static volatile String response = "{\"respCode\":\"W101\",\"respDesc\":\"用户取消支付\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("Broadcast");
        if (action != null) {
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("upPay.Rsp", response));
        }
        finish();
    }
}
