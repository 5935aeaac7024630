/*
 * Material search result page that reuses MaterialActivity's list with its tab layout hidden and a
 * toolbar search frame showing the current key. Tapping the frame reopens the search input with
 * that key. startActivity adds the key and group id only when they are non-empty, and uses
 * CLEAR_TOP so relaunching reuses a result page already in the task.
 */
package com.zalrerio.material;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.HashMap;

/**
 * 素材搜索结果列表页面
 *
 */
@AutoTracePage(eventId = "6.4.47.0.0", title = "素材搜索列表页")
public class MaterialSearchResultActivity extends MaterialActivity {

    /**
     * Replaced in initView by the intent value, which is null when startActivity left the key out.
     */
    String materialTextLike = "";

    public static void startActivity(Activity activity, String groupId, String materialTextLike, HashMap<String, Object> extrasBundle) {
        Intent intent = new Intent(activity, MaterialSearchResultActivity.class);
        if (!TextUtils.isEmpty(materialTextLike)) {
            intent.putExtra("materialTextLike", materialTextLike);
        }
        if (!TextUtils.isEmpty(groupId)) {
            intent.putExtra("groupId", groupId);
        }
        intent.putExtra("url_handler_extra", extrasBundle);
        // If a result page is already in the task, the activities above it are closed instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // The parent's view setup runs first, and only then is the tab layout hidden and the
        // toolbar replaced by the search frame.
        super.initView();
        tabLayout.setVisibility(View.GONE);
        if (getIntent() != null) {
            materialTextLike = getIntent().getStringExtra("materialTextLike");
        }
        mToolBarController.showSearchFrame2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                toSearchInputActivity(materialTextLike);
            }
        }, materialTextLike);
    }

}
