/*
 * Hosts the screen for adding or editing one real-name record. The static starter puts the record
 * id, the default flag, the force-upload flag and an extra map into the Intent. initView hands all
 * of those extras unchanged to a CertificationInfoFragment in the shared container layout. When
 * the activity is destroyed it posts a RefreshEvent on the default EventBus, so subscribed screens
 * can reload whether or not anything was saved.
 */
package com.yt.mall.my.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.activity.BaseToolBarActivity;
import com.yt.mall.events.RefreshEvent;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.fragment.CertificationInfoFragment;
import com.yt.statistics.annotation.AutoTracePage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑实名信息页面
 */
@AutoTracePage(eventId = "6.1.16.0.0", title = "新增实名认证页面")
public class CertificationInfoActivity extends BaseToolBarActivity {

    public static final String BUNDLE_KEY_DEFAULT = "isDefault";
    public static final String BUNDLE_KEY_ID = "id";
    public static final String BUNDLE_KEY_FORCE_UPLOAD = "forceUpload";

    /**
     * id is stored as given, including null; the map goes under "url_handler_extra" as a
     * Serializable extra.
     */
    public static void startActivity(Context context, String id, boolean isDefault, boolean forceUpload, HashMap<String, Object> extra) {
        Intent intent = new Intent(context, CertificationInfoActivity.class);
        intent.putExtra(BUNDLE_KEY_ID, id);
        intent.putExtra(BUNDLE_KEY_DEFAULT, isDefault);
        intent.putExtra(BUNDLE_KEY_FORCE_UPLOAD, forceUpload);
        intent.putExtra("url_handler_extra", extra);

        // Without an Activity context there is no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.profile_activity_fragment_container;
    }

    @Override
    public void initView() {
        CertificationInfoFragment certificationInfoFragment = new CertificationInfoFragment();
        if (getIntent() != null) {
            // If the Intent has no extras, getExtras returns null and the fragment gets null
            // arguments.
            certificationInfoFragment.setArguments(getIntent().getExtras());
        }
        openFragment(certificationInfoFragment, R.id.container, CertificationInfoFragment.class.getName());
    }

    @Override
    public CustomUiConfig initCustomConfig() {
        CustomUiConfig uiConfig = new CustomUiConfig();
        uiConfig.mTopbarMiddleAreaName = getString(R.string.edit_certification_info);
        uiConfig.mLeftStyle = 0;
        uiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back);
        return uiConfig;
    }

    @Override
    public void onToolbarLeftPress() {
        super.onToolbarLeftPress();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, including recreation after a configuration change, so
        // subscribers may receive more than one refresh.
        EventBus.getDefault().post(new RefreshEvent());
        super.onDestroy();
    }
}
