/*
 * Micro-shop home screen. onCreate inflates the layout and starts a one-time upgrade check, whose
 * callback reports notification status to APM once, guarded by a stored counter. The first
 * onResume of each instance requests storage, phone-state and fine-location permissions through
 * EasyPermissions. Every resume retries third-party push registration until UserDefault records
 * success. For non-manager users, a WebView is created 350 ms after onPostCreate and destroyed in
 * onStop.
 */
package com.yt.mall.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import cn.zalrerio.biz.upgrade.util.UGReq;
import cn.zalrerio.biz.upgrade.util.VersionCheckHelper;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.trace.apm.ApmEvent;
import com.yt.env.EnvHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.utils.MicroShopUtil;
import com.yt.push.PushRegHepler;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.util.UserDefault;
import com.yt.utils.Utils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@AutoTracePage(eventId ="6.2.1.0.0" ,title ="微店首页", areaExpose = true)
public class ShopActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Set after the first checkPerms call so later resumes do not prompt again; it resets only
     * when a new activity instance is created.
     */
    private boolean hasCheckPerms;
    /**
     * Never added to the layout here; it lives from the delayed creation until onStop destroys it
     * and clears the reference.
     */
    private WebView lazyWebview;

    private final static int REQUEST_SD_CARD_PERMS = 2018;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(!Utils.isManager()){
            // The isValid and isFinishing check inside stops a WebView being built for an activity
            // closed during the wait; devices below API 21 never get one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //在普通用户(非管理员),activity显示完成350毫秒后,提前创建一个WebView
                    if (isValid()&&!isFinishing()) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            lazyWebview = new WebView(AppCoreRuntime.context);
                        }
                    }
                }
            },350);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!hasCheckPerms){
            checkPerms();
            hasCheckPerms = true;
        }
        // Checked on every resume, so a failed third-party push registration is retried each time
        // the screen returns, until the flag is set.
        if(!UserDefault.getInstance().getRegThirdSuccess()){
            PushRegHepler.getInstance().registThird();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(lazyWebview!=null){
            lazyWebview.destroy();
            lazyWebview = null;
        }
    }

    public void initData() {
        String url = EnvHelper.getInstance().getEnvUtil().getGrayPublishUrl();
        UGReq req = new UGReq.Builder().mallReq(url, MallUpgradeActivity.class);
        // Upgrade check built from the gray-publish URL with MallUpgradeActivity as its target;
        // only the isNoNewversion flag of the callback is used below.
        VersionCheckHelper.Companion.checkOnlyOnce(this, req, new VersionCheckHelper.ShowUpdateWCallback() {
            @Override
            public void showUpdateW(boolean isFoucusUpdate, boolean isNoNewversion) {
                int versionChekCount = MicroShopUtil.Companion.getVersionChekCount();
                // Example: with a stored count of 0 and no new version, one event is sent with
                // status 1 if notifications are enabled (else 0), then 1 is stored; later
                // callbacks read 1 and skip.
                if (isNoNewversion && versionChekCount == 0) {
                    // 埋点 时间是毫秒数
                    boolean hasNotification = NotificationManagerCompat.from(ShopActivity.this).areNotificationsEnabled();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("tag", "notifications");
                    jsonObject.addProperty("status", hasNotification? 1 : 0);
                    TraceService.apmEvent(new ApmEvent("1007", System.currentTimeMillis() + "", jsonObject));
                    MicroShopUtil.Companion.setVersionChekCount(versionChekCount + 1);

                }
            }
        });
    }

    /**
     * EasyPermissions calls this again once every permission for REQUEST_SD_CARD_PERMS is granted;
     * the hasPermissions check then makes that call do nothing.
     */
    @AfterPermissionGranted(REQUEST_SD_CARD_PERMS)
    private void checkPerms(){
        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),REQUEST_SD_CARD_PERMS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to onPermissionsGranted,
        // onPermissionsDenied and the annotated checkPerms.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing,
        // and hasCheckPerms blocks a new prompt on later resumes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
