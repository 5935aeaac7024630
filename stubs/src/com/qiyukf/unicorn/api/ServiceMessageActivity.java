// Stand-in for the Qiyu SDK's chat screen (the SaaS chat is not rebuilt): shows what the app passes to openServiceActivity.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{"title", "sourceTitle", "sourceUri", "productTitle", "orderNum"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null && !value.isEmpty()) {
                TextView text = new TextView(this);
                text.setText(value);
                list.addView(text);
            }
        }
        setContentView(list);
    }
}
