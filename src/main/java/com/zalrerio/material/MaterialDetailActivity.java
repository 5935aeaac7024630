/*
 * Shows a material list in one of two modes, chosen by whether the launch intent carries a nonzero
 * tag id: a single-item material list (type 1) or a material tag collection (type 2).
 * startActivity packs the title, group id, item id, tag id and an extras map into the intent.
 * initData reads them back, hands the ids and mode to the fragment declared in the layout through
 * a Bundle, and wraps that fragment in a StatusLayout whose state the fragment drives through
 * IResultView callbacks. The type chosen there later picks the toolbar content and the retry mode,
 * while the tag id alone picks the statistics extras.
 */
package com.zalrerio.material;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yt.custom.view.StatusLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.config.ExtrasDataProvider;
import com.yt.statistics.storage.RpPageExtra;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 单品素材列表, 素材标签集合
 *
 */
@AutoTracePage(eventId = "6.4.27.0.0", title = "素材标签集合页面")
public class MaterialDetailActivity extends BaseToolBarActivity implements ExtrasDataProvider {

    private String mTitle;
    public MaterialFragment materialFragment;
    private long materialItemId;// 单品素材item id
    private long materialTagId;// 素材标签id
    /**
     * Starts as 2 and is overwritten in initData, so it only holds the real mode once initData has
     * run.
     */
    private int type = 2;// 当前页面类型: 1 单品素材列表, 2 素材标签集合

    /**
     * The extra keys must match the ones initData reads. Passing a materialTagId of 0 opens the
     * single-item mode.
     */
    public static void startActivity(Activity activity, String title, String groupId, long materialItemId, long materialTagId, HashMap<String, Object> extraHashMap) {
        Intent intent = new Intent(activity, MaterialDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        intent.putExtra("itemId", materialItemId);
        intent.putExtra("tagId", materialTagId);
        intent.putExtra("url_handler_extra", extraHashMap);
        activity.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_material_detail;
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        return new CustomUiConfig();
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("title");
            String combId = getIntent().getStringExtra("groupId");
            // A missing id reads as 0, and a tag id of 0 later selects type 1.
            long materialItemId = getIntent().getLongExtra("itemId", 0);
            long materialTagId = getIntent().getLongExtra("tagId", 0);
            this.materialTagId = materialTagId;
            this.materialItemId = materialItemId;
            // The fragment is taken from the inflated layout rather than created here, so the
            // arguments below are set on that existing instance.
            materialFragment = (MaterialFragment) getSupportFragmentManager().findFragmentById(R.id.frag_material_list);

            Bundle bundle = new Bundle();
            bundle.putLong("tagId", materialTagId);
            // The group id goes to the fragment only when it is non-empty, wrapped as a
            // one-element list.
            if (!TextUtils.isEmpty(combId)) {
                materialFragment.setCombIds(Arrays.asList(new String[]{combId}));
            }
            bundle.putLong("itemId", materialItemId);
            // The mode depends on the tag id only: tagId 15 gives type 2, while tagId 0 gives type
            // 1 whatever the item id is.
            type = materialTagId != 0 ? 2 : 1;
            bundle.putInt("type", type);
            materialFragment.setArguments(bundle);

            // Called only after type and mTitle hold the intent values, which buildUpdateParam
            // reads.
            updateToolbar();

            // 构建 StatusLayout，展示列表加载状态
            final StatusLayout statusLayout = new StatusLayout(this, materialFragment, 0);
            statusLayout.setErrorListener(new StatusLayout.ErrorListener() {
                @Override
                public void onRetry() {
                    // Passes the current mode so the retry asks for the same kind of list that
                    // failed.
                    materialFragment.retry(type);
                }
            });
            // 从 MaterialFragment 接收列表是否有数据，和发生错误的回调
            materialFragment.setResultView(new MaterialFragment.IResultView() {
                @Override
                public void showNoResult() {
                    statusLayout.setEmptyContent("没有素材哦~");
                    statusLayout.changeState(1);
                }

                @Override
                public void initPage() {
                    statusLayout.changeState(0);
                }

                @Override
                public void showError(String msg) {
                    // An empty message keeps the layout's existing error text, but the state still
                    // switches.
                    if (!TextUtils.isEmpty(msg)) {
                        statusLayout.setErrorContent(msg);
                    }
                    statusLayout.changeState(3);
                }
            });
        }
    }

    @Override
    protected CustomUiUpdateParam buildUpdateParam() {
        CustomUiUpdateParam.Builder builder = new CustomUiUpdateParam.Builder();
        // In type 1 the fixed label becomes the title, the passed title becomes the subtitle, and
        // a help icon of size 21 fills the right area. In type 2 the passed title is the only
        // toolbar text.
        if (type == 1) {
            CustomUiUpdateParam.Title title = new CustomUiUpdateParam.Title("素材列表");
            CustomUiUpdateParam.SubTitle subTitle = new CustomUiUpdateParam.SubTitle(mTitle);
            CustomUiUpdateParam.RightArea rightArea = new CustomUiUpdateParam.RightArea(getString(R.string.icon_help));
            rightArea.size = 21;
            builder.addParam(subTitle)
                    .addParam(rightArea)
                    .addParam(title);
        } else {
            CustomUiUpdateParam.Title title = new CustomUiUpdateParam.Title(mTitle);
            builder.addParam(title);
        }
        return builder.build();
    }

    @Override
    protected void onToolbarRightPress(View v) {
        // Opens a fixed web page through Dispatcher. Only type 1 adds a right area, so only that
        // mode shows this button.
        Dispatcher.instance.dispatch(this, Uri.parse("http://mp.weixin.qq.com/s/fjn4Qrsfliw-G76MUZIpGg"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public RpPageExtra provideStatisticExtras() {
        RpPageExtra rpPageExtra = new RpPageExtra();
        // With a tag id of 15, extendFields becomes {"material_tag_id":"15"}. With a tag id of 0
        // the item id fills the other template in the same way.
        if (materialTagId != 0) {// 素材组合
            String format = "{\"material_tag_id\":\"%s\"}";
            String extendFields = String.format(format,materialTagId);
            rpPageExtra.extendFields = extendFields;
            rpPageExtra.statisticsCode = "6.4.27.0.0";
            rpPageExtra.title = "素材标签集合页";
        } else {// 单品素材
            String format = "{\"item_id\":\"%s\"}";
            String extendFields = String.format(format,materialItemId);
            rpPageExtra.extendFields = extendFields;
            rpPageExtra.statisticsCode = "6.4.10.0.0";
            rpPageExtra.title = "单品素材列表页面";
        }
        return rpPageExtra;
    }
}
