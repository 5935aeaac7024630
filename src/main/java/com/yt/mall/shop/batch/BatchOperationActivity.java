/*
 * Batch profit-change page; onCreate only inflates act_batch_operation, and the AutoTracePage
 * annotation tags the page with its event id.
 */
package com.yt.mall.shop.batch;

import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.2.11.0.0", title = "批量改收益页面")
public class BatchOperationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_batch_operation);
    }

}
