/*
 * Carries application-level startup and lifecycle logic for an Android Application passed in by
 * the caller. onBaseContextAttached runs first and sets up multidex, the core runtime, logging
 * config, an ApplicationBuilder and the RxJava error handler. onCreate then registers activity
 * callbacks in the main process and, if both consent flags are stored, calls performInMainProcess
 * to initialise the SDKs. The userAcceptPrivacy flag gates the foreground and background hooks,
 * the lazy device-id setup and the session reload until performInMainProcess sets it. A static
 * list tracks live activities for the finish and close helpers.
 */
package com.melriza.tinker.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import cn.zalrerio.biz.upgradeui.mall.MallForceUpgradeActivity;
import cn.zalrerio.biz.upgradeui.mall.MallUpgradeActivity;
import cn.zalrerio.bugly.support.HiCrashReport;
import cn.zalrerio.info.InfoStone;
import cn.zalrerio.login.mall.LoginActivity;
import cn.zalrerio.secret.SecretKeyHelper;
import cn.yt.performance.ZalrerioPerf;
import cn.yt.performance.collect.startUpTracer.StartUpTracer;

import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.liveroom.LiveRoomUserSideActivity;
import com.zalrerio.view.WidgetConstant;
import com.zalrerio.ybridge.protocols.ModuleApplication;
import com.zalrerio.ybridge.util.ModuleBridgeHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.yt.ad.AdPageActivity;
import com.yt.config.HeartbeatDetector;
import com.yt.constant.SysConfig;
import com.yt.env.EnvHelper;
import com.yt.guide.FirstGuideActivity;
import com.yt.kit_rxhttp.http.config.HttpConfig;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.home.ActivityLayer;
import com.yt.mall.home.NotifyTipActivity;
import com.yt.mall.my.userset.device.DeviceAuthorizeActivity;
import com.yt.mall.order.OrderRefreshEvent;
import com.yt.mall.webview.offline.MallH5OfflineEngine;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;
import com.yt.util.UserDefault;
import com.yt.utils.AppUtil;
import com.yt.utils.EnvUtil;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.SPUtil;
import com.yt.utils.Utils;
import com.melriza.BuildConfigUtil;
import com.melriza.SplashActivity;
import com.melriza.platform.PlatformException;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 主Application扩展类
 */
public class MainApplicationLike {
  public static final String CHANNEL_TENCENT = "tencent";

  public static final String TAG = "Tinker.MainAppLike";

  /**
   * Holds activities created and not yet destroyed, in creation order. It is static and is filled
   * and emptied by the callbacks registered in onCreate, and also pruned by finishAllActivity and
   * closeSessionActivities.
   */
  private static final ArrayList<Activity> activities = new ArrayList<>();

  private final Application application;

  /**
   * Non-null from onBaseContextAttached until initLib clears it. Once it is null,
   * performInMainProcess returns early and getChannel returns null.
   */
  private ApplicationBuilder applicationBuilder;

  /**
   * The most recently resumed activity whose simple class name is not SnackbarLayer. It is cleared
   * when that activity stops, so it is null while nothing is in the foreground.
   */
  private static Activity topResumeActivity;

  public static Activity getTopResumeActivity() {
    return topResumeActivity;
  }

  public MainApplicationLike(Application application) {
    this.application = application;
  }

  public Application getApplication() {
    return application;
  }

  /**
   * Counts started but not stopped activities; the step from 0 to 1 counts as coming to the
   * foreground and the step from 1 to 0 as leaving. Example: A starts (1, onUserBack), B starts
   * (2), A stops (1), B stops (0, onUserLeave).
   */
  private int startedActivityCount = 0;

  /**
   * Set once by performInMainProcess and never reset; until then, onUserLeave, onUserBack, initLib
   * and getInitParams are skipped.
   */
  private boolean userAcceptPrivacy = false;

  public void onBaseContextAttached(Context base) {
    // Multidex is installed by hand only below API 21, since newer runtimes load secondary dex
    // files themselves.
    if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
      MultiDex.install(base);
    }
    AppCoreRuntime.init(getApplication());
    ZalrerioPerf.init(getApplication(), SplashActivity.class.getName(), false);
    ToastUtils.init(getApplication());
    initConfig();
    applicationBuilder = new ApplicationBuilder();
    initRxJavaPlugins();
  }


  private void onUserLeave() {
    if (!userAcceptPrivacy) {
      return;
    }
    //停止心跳
    HeartbeatDetector.stop();
    MallH5OfflineEngine.init(getApplication());
    Logs.d("--------- onUserLeave() ----------");
    // Two local broadcasts tell receivers in this process that the app went to the background;
    // being local, they stay inside the process.
    Intent intent = new Intent("action.stop.live.service.pause");
    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    Intent homeIntent = new Intent();
    homeIntent.setAction("action.home.press.back");
    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(homeIntent);
  }

  private void onUserBack() {
    if (!userAcceptPrivacy) {
      return;
    }
    // 开启心跳
    HeartbeatDetector.start();

    PlatformException.runCatching(() -> {
      EventBus.getDefault().post(new OrderRefreshEvent());
    });
    Logs.d("--------- onUserBack() ----------");
    try {
      // The clipboard is checked only when Utils.isManager() is true and the top activity is none
      // of the listed splash, guide, login, authorisation, upgrade, layer, notice, ad or live-room
      // screens. Any throwable is caught and printed.
      if (Utils.isManager()) {
        String className = SecretKeyHelper.INSTANCE.getTopActivity(getApplication());
        if (SplashActivity.class.getName().equalsIgnoreCase(className) ||
            FirstGuideActivity.class.getName().equalsIgnoreCase(className) ||
            LoginActivity.class.getName().equalsIgnoreCase(className) ||
            DeviceAuthorizeActivity.class.getName().equalsIgnoreCase(className) ||
            MallUpgradeActivity.class.getName().equalsIgnoreCase(className) ||
            MallForceUpgradeActivity.class.getName().equalsIgnoreCase(className) ||
            ActivityLayer.class.getName().equalsIgnoreCase(className) ||
            NotifyTipActivity.class.getName().equalsIgnoreCase(className) ||
            AdPageActivity.class.getName().equalsIgnoreCase(className) ||
            LiveRoomUserSideActivity.class.getName().equalsIgnoreCase(className)) {
          return;
        }
        SecretKeyHelper.INSTANCE.checkClipboard(getApplication());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void onTerminate() {
    WidgetConstant.typeface = null;
    HeartbeatDetector.destroy();
  }


  public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
    getApplication().registerActivityLifecycleCallbacks(callback);
  }

  public void onCreate() {
    // The IM setup here runs in every process; everything inside the isMainProcess check runs only
    // in the main one.
    NIMClient.config(getApplication(), null, null);
    new ApplicationBuilder.IMBuilder().build(getApplication());
    if (AppUtil.isMainProcess()) {
      TraceService.instance().onMainLifecycleInit();
      getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          activities.add(activity);

          // After consent, if any of role, sid or uid is still empty, each newly created activity
          // reloads them through getInitParams.
          if ((TextUtils.isEmpty(UserDefault.getInstance().LOGIN_ROLE) ||
              TextUtils.isEmpty(UserDefault.getInstance().sid) ||
              TextUtils.isEmpty(UserDefault.getInstance().uid)) && userAcceptPrivacy) {
            getInitParams();
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          TraceService.instance().onMainLifecycleCallActivityStart(activity);
          if (startedActivityCount == 0) {
            onUserBack();
          }
          startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
          // initLib runs at most once after consent, because it nulls applicationBuilder, which
          // this check requires.
          if (applicationBuilder != null && userAcceptPrivacy) {
            initLib();
          }
          if (!"SnackbarLayer".equals(activity.getClass().getSimpleName())) {
            topResumeActivity = activity;
          }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
          TraceService.instance().onMainLifecycleCallActivityStop(activity);
          // Clears the field only if the stopping activity is still the recorded one, so a late
          // stop of an older screen does not erase a newer resumed one.
          if (!"SnackbarLayer".equals(activity.getClass().getSimpleName()) && topResumeActivity == activity) {
            topResumeActivity = null;
          }
          startedActivityCount--;
          if (startedActivityCount == 0) {
            onUserLeave();
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          // This picture-viewing activity, named by its full class name, is finished whenever its
          // state is being saved.
          if (activity.getClass().getName().equals("com.qiyukf.uikit.session.activity.WatchMessagePictureActivity")) {
            activity.finish();
          }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          activities.remove(activity);
        }
      });
      (new ApplicationBuilder.RouterBuilder()).build(getApplication());

      // Both flags default to false, so on a fresh install SDK setup is skipped here until both
      // are stored as true.
      boolean isPolicyAccept = SPUtil.getBoolenFromKey("update_policy_sp_key",
          false);
      boolean isPermissiondescription = SPUtil.getBoolenFromKey("UPFATE_PermissionDescription", false);

      // 如果【用户协议和隐私政策弹窗】和【权限说明弹窗】都展示过了，那么就在这里初始化所有SDK
      if (isPolicyAccept && isPermissiondescription) {
        performInMainProcess(false);
      }
    }
  }

  public void performInMainProcess(boolean isSplashActivity) {
    // 初始化SDK，可能在onCreate，也可能在SplashActivity中，以userAcceptPrivacy来判断是否已经初始化了
    if (applicationBuilder == null || userAcceptPrivacy) {
      return;
    }
    userAcceptPrivacy = true;
    applicationBuilder.buildThirdParty(true)
        .buildDb()
        .buildNtp()
        .buildPush(true)
        .buildNetwork(false)
        .buildStatistics(false)
        .buildExceptionHandler(false)
        .buildConfig(false)
        .buildRouter(false)
        .buildImage(false)
        .buildModelLoad(false)
        .buildH5Offline()
        .buildShareSDK()
        .buildZenbedex(false)
        .build(getApplication());
    // Each ModuleApplication found through the bridge receives the same Application after the
    // builder chain has run; the list is cleared once all have been called.
    List<ModuleApplication> modules = ModuleBridgeHelper.get(ModuleApplication.class);
    for (ModuleApplication m : modules) {
      m.onApplicationCreate(application);
    }
    modules.clear();
    // Reading the base URL probes the HTTP setup; if that throws, a caught-exception report is
    // posted instead of crashing.
    try {
      Logs.d("YTApplication", "baseUrl=" + HttpConfig.getBaseUrl());
    } catch (Exception e) {
      HiCrashReport.postCatchedException(new Throwable("rx网络库初始化失败"));
    }
    StartUpTracer.onApplicationCreated();
    // If the splash screen had started before consent, its foreground hook returned early in
    // onUserBack. This call runs the hook now that the flag is set.
    if (isSplashActivity) {
      onUserBack();
      TraceService.instance().startMessageLoopForeground();
    }
  }


  /**
   * Fills the app version and device id into UserDefault, preferring the stored TD device id and
   * falling back to EnvUtil's id when it is empty. It then drops the builder so this runs only
   * once.
   */
  private void initLib() {
    // 设备id
    UserDefault ud = UserDefault.getInstance();
    ud.appv = AppUtil.getVersionName();
    String tdDeviceId = ud.getTDDeviceId();
    if (!TextUtils.isEmpty(tdDeviceId)) {
      ud.deviceId = tdDeviceId;
    } else {
      ud.deviceId = EnvUtil.getDeviceId(getApplication());
    }
    applicationBuilder = null;
  }

  private void initRxJavaPlugins() {
    // Every error RxJava routes here is logged and reported; only a debug build in the dev
    // environment rethrows it.
    RxJavaPlugins.setErrorHandler(throwable -> {
      Timber.e(throwable);
      HiCrashReport.postCatchedException(throwable);
      if (BuildConfigUtil.debug(getApplication()) &&
          EnvHelper.getInstance().isDev()) {
        throw new RuntimeException(throwable);
      }
    });
  }

  /**
   * 如果当前获取不到,则返回null
   */
  public String getChannel() {
    // The channel comes from the builder, so it is available only until initLib clears it.
    if (applicationBuilder != null) {
      return applicationBuilder.getChannel(getApplication());
    }
    return null;
  }

  private void initConfig() {
    // Logging is on for every build type except one named release, compared case-insensitively.
    SysConfig.LOGGING_ENABLED = !"release".equalsIgnoreCase(BuildConfigUtil.buildType(getApplication()));
    Logs.init(SysConfig.LOGGING_ENABLED);
    EnvHelper.FLAVOR = BuildConfigUtil.flavor(getApplication());
    EnvHelper.ENV_VERSION = AppUtil.getVersionName();
  }

  /**
   * 初始化参数
   */
  private void getInitParams() {
    // Restores role and sid from preferences with empty defaults. uid is recovered from the HTTP
    // cookie jar only when InfoStone has no user id, and a successful recovery is reported as a
    // caught exception. The loop stops at the first cookie named uid even when its value is empty.
    UserDefault ud = UserDefault.getInstance();
    ud.LOGIN_ROLE = ud.getStringFromSp("user_role", "");
    ud.sid = ud.getStringFromSp("user_sid", "");
    if (TextUtils.isEmpty(InfoStone.getUserId())) {
      List<Cookie> cookies = OkHttpHelper.getInstance().getAllCookies();
      if (cookies != null) {
        for (Cookie cookie : cookies) {
          if ("uid".equals(cookie.name())) {
            if (!TextUtils.isEmpty(cookie.value())) {
              ud.uid = cookie.value();
              HiCrashReport.postCatchedException(new Throwable("InfoStore userId 丢失：cookie 中有值 ：" + ud.uid));
            }
            break;
          }
        }
      }
    }
  }

  /**
   * 关闭所有Activity
   */
  public static void finishAllActivity() {
    // Finishes every tracked activity and empties the list at once, so the later
    // onActivityDestroyed removals find nothing left to remove.
    if (activities != null) {
      for (Activity activity : activities) {
        activity.finish();
      }
      activities.clear();
    }
  }

  public static int getStackActivitySize() {
    return activities != null ? activities.size() : 0;
  }

  /**
   * Returns the live list rather than a copy, so callers see and can change the tracked stack.
   */
  public static List<Activity> getStackActivitys() {
    return activities;
  }


  /**
   * 关闭与传入activity类名不同的所有activity
   */
  public synchronized static void closeSessionActivities(Activity activity) {
    // A null argument keeps no activity; otherwise every tracked instance of the same class
    // survives. For example, with A, B, A and the argument A, both A instances stay in order and B
    // is finished.
    String keptClassName = (activity != null ? activity.getClass().getName() : "");
    List<Activity> currActivities = new ArrayList<>();
    if (activities != null) {
      for (Activity act : activities) {
        if (act.getClass().getName().equals(keptClassName)) {
          currActivities.add(act);
        } else {
          act.finish();
        }
      }
      activities.clear();
      activities.addAll(currActivities);
    }
  }
}
