/*
 * Hosts the photo charge-off screens in one container layout, showing either the task list or a
 * single task's detail. onCreate picks the detail fragment when the isDetail extra is true or the
 * raw navigation URI contains /PhotoVerifyDetail, and hands it a title and a task-shop id read
 * from the extras. Otherwise it opens the list fragment. startActivity builds an Intent carrying
 * the extras that onCreate reads.
 */
package com.yt.mall.my.photochargeoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.my.R;

import java.util.HashMap;

//照片核销 容器Activity : container for PhotoChargeOffFragment

public class PhotoChargeOffActivity extends BaseActivity {

    /**
     * Assigned by PhotoChargeOffActivity$$ArgsInjector from the same extras; onCreate reads those
     * extras into locals of the same names and does not use these fields.
     */
    long brandTaskShopId;
    String detailName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_page_container);

        if (getIntent() != null) {
            Intent intent = getIntent();
            boolean isDetail = intent.getBooleanExtra("isDetail", false);
            if (!isDetail) {//通过 /PhotoVerifyDetail 链接启动时也打开详情
                String url = intent.getStringExtra("__Nav__Raw__Uri__");
                isDetail = !TextUtils.isEmpty(url) && url.contains("/PhotoVerifyDetail");
            }
            // Falls back to -1 when the extra is missing, and that value goes to the detail
            // fragment unchanged.
            long brandTaskShopId = intent.getLongExtra("brandTaskShopId", -1L);
            String detailName = intent.getStringExtra("detailName");
            if (TextUtils.isEmpty(detailName)) {//默认标题
                detailName = "照片核销";
            }
            if (isDetail) {
                openFragment(ChargeOffDetailFragment.getInstance(detailName, brandTaskShopId), R.id.container, ChargeOffDetailFragment.class.getName(), false);
                // Returning here keeps the list fragment from also being opened into the same
                // container.
                return;
            }
        }
        openFragment(new PhotoChargeOffFragment(), R.id.container, PhotoChargeOffFragment.class.getName());
    }


    /**
     * A null flag adds no Intent flags; the HashMap travels under "url_handler_extra", which
     * onCreate does not read.
     */
    public static void startActivity(Context context, long brandTaskShopId, String detailName, boolean isDetail, Integer flag, HashMap<String, Object> bundle) {
        Intent intent = new Intent(context, PhotoChargeOffActivity.class);
        intent.putExtra("isDetail", isDetail);
        intent.putExtra("brandTaskShopId", brandTaskShopId);
        intent.putExtra("detailName", detailName);
        intent.putExtra("url_handler_extra", bundle);
        if (flag != null) {
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }
}
