/*
 * Application entry point that forwards its lifecycle callbacks to a MainApplicationLike delegate
 * built in the constructor. It implements IApplication by passing activity-stack queries to static
 * MainApplicationLike methods. Main-process setup also runs through
 * performApplicationLikeMainProcessInit, which SplashActivity calls once both consents are stored.
 */
package com.melriza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.qiyukf.unicorn.api.Unicorn;
import com.yt.mall.base.IApplication;
import com.yt.mall.shoppingcart.general.ShopCartDataCache;
import com.melriza.platform.PlatformException;
import com.melriza.tinker.app.MainApplicationLike;

import java.util.List;

public class MainApplication extends Application implements IApplication {
    MainApplicationLike mainApplicationLike;

    public MainApplication() {
        super();
        // Building the delegate here means it already exists when attachBaseContext, the first
        // callback that uses it, runs.
        mainApplicationLike=new MainApplicationLike(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mainApplicationLike.onBaseContextAttached(base);


    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplicationLike.onCreate();


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Records each memory-trim level as a Crashlytics log line, which is attached to later
        // crash reports.
        if (FirebaseCrashlytics.getInstance()!=null) {
            FirebaseCrashlytics.getInstance().log("onTrimMemory:" + level);
        }
    }

    @Override
    public void onTerminate() {
        // The delegate is torn down before the framework's onTerminate, the reverse of the
        // onCreate order.
        mainApplicationLike.onTerminate();
        super.onTerminate();
    }

    @Override
    public int getStackActivitySize() {
        return MainApplicationLike.getStackActivitySize();
    }

    @Override
    public List<Activity> getStackActivitys() {
        return MainApplicationLike.getStackActivitys();
    }

    @Override
    public void finishAllActivity() {
        MainApplicationLike.finishAllActivity();
    }

    /**
     * 退出七鱼
     */
    @Override
    public void logoutQiYu() {
        Unicorn.logout();
    }

    @Override
    public Activity getTopResumeActivity() {
        return MainApplicationLike.getTopResumeActivity();
    }

    @Override
    public void closeSessionActivity(Activity activity) {
        MainApplicationLike.closeSessionActivities(activity);
    }

    @Override
    public void clearShopCarCache() {
        PlatformException.runCatching(ShopCartDataCache::clearCache);
    }

    /**
     * 执行 MainApplicationLike 在主进程中的相关初始化工作，由 Splash Activity 调用。
     */
    public void performApplicationLikeMainProcessInit() {
        // SplashActivity.onResume calls this only when onCreate had sent the user to a consent
        // screen.
        mainApplicationLike.performInMainProcess(true);
    }

    public String getChannel() {
        return mainApplicationLike.getChannel();
    }

}
