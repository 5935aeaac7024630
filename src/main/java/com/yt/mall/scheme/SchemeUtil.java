/*
 * Helpers for scheme-based navigation: reading the extras map attached to a MallSchemeActivity's
 * intent, choosing an intent flag from scheme parameters, and deciding where to route a user who
 * is on the last activity of the task. The routing check compares the application's own activity
 * stack count with the system task's activity count from ActivityManager. Only when both counts
 * are 1 does it branch on login state and user role, dispatching a hipacapp URI through
 * Dispatcher.instance. Every member is static except that routing method, and the class keeps no
 * state of its own.
 */
package com.yt.mall.scheme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yt.mall.base.IApplication;
import com.yt.mall.base.dispatcher.Dispatcher;
import com.yt.util.Logs;
import com.yt.util.UserDefault;
import com.yt.utils.OkHttpHelper;
import com.yt.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * scheme跳转工具类
 *
 */
public class SchemeUtil {

    public static boolean backToIndex(Activity context) {
        return false;
    }

    /**
     * Returns true only when it dispatched a page. Roles are checked in the order clerk, manager,
     * apply user, so a user matching several goes to the first match. A logged-in user matching no
     * role, or an activity that is not alone in its task, returns false.
     */
    private boolean backToIndex2(Activity context) {
        Application application = context.getApplication();
        if (application instanceof IApplication) {
            int stackActivitySize = ((IApplication) application).getStackActivitySize();
            if (stackActivitySize == 1) {
                int size = getStackActivityNums(context);
                if (size == 1) {
                    String loginRole = UserDefault.getInstance().LOGIN_ROLE;
                    // A missing session id or a missing login role both count as logged out, so
                    // the login page opens before any role is examined.
                    if (TextUtils.isEmpty(UserDefault.getInstance().sid) || TextUtils.isEmpty(loginRole)) {
                        //判断登录状态
                        Uri uri = Uri.parse("hipacapp://mall/login");
                        Dispatcher.instance.dispatch(context, uri);
                        return true;
                    }
                    if (Utils.isShopClerk()) {
                        //导购
                        Uri uri = Uri.parse("hipacapp://mall/Shop");
                        Dispatcher.instance.dispatch(context, uri);
                        return true;
                    }
                    if (Utils.isManager()) {
                        //管理员
                        Uri uri = Uri.parse("hipacapp://mall/home");
                        Dispatcher.instance.dispatch(context, uri);
                        return true;
                    }
                    if (Utils.isApplyUser()) {
                        //待进件用户
                        UserDefault.getInstance().clear();
                        OkHttpHelper.getInstance().clearCookie();
                        OkHttpHelper.getInstance().clearSession();
                        Uri uri = Uri.parse("hipacapp://mall/QualificationIndex");
                        Dispatcher.instance.dispatch(context, uri);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当前Task中的堆栈中的Activity个数
     * Android5.0以上使用APIgetAppTasks()获取堆栈中的activity
     */
    @SuppressWarnings({ "deprecation" })
    private static int getStackActivityNums(Activity activity) {
        // Stays 0 when the service or the task list is unavailable, which makes the caller's size
        // == 1 test fail.
        int numActivities = 0;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 the count comes from the first app task's info, but numActivities is only
        // read from API 23, so on API 21 and 22 the result stays 0. Older releases use
        // getRunningTasks(1), which returns at most the top task.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskInfos = null;
            if (activityManager != null) {
                taskInfos = activityManager.getAppTasks();
            }
            if (taskInfos != null && taskInfos.size() > 0) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    numActivities = taskInfos.get(0).getTaskInfo().numActivities;
                }
            }
        } else {
            // Below API 21
            List<ActivityManager.RunningTaskInfo> runningTasks = null;
            if (activityManager != null) {
                runningTasks = activityManager.getRunningTasks(1);
            }
            if (runningTasks != null && runningTasks.size() == 1) {
                numActivities = runningTasks.get(0).numActivities;
            }
        }
        return numActivities;
    }

    /**
     * Always returns a non-null map. Extras are read only from a MallSchemeActivity, and a null
     * activity, any other activity type, a missing extra or a failed cast all yield an empty
     * HashMap.
     */
    public static HashMap<String, Object> getUrlHandlerExtras(Activity activity) {
        HashMap<String, Object> map = null;
        Activity current = null;
        if (activity instanceof MallSchemeActivity) {
            current = activity;
        }
        if (activity != null && current != null) {
            Intent intent = current.getIntent();
            try {
                map = (HashMap<String, Object>) intent.getSerializableExtra("url_handler_extra");
            } catch (Exception ex) {
                Logs.e("SchemeUtil", "getUrlHandlerExtras error:" + ex.toString());
            }
        }

        if (map == null) {
            map = new HashMap<>(16);
        }

        return map;
    }

    /**
     * 根据参数获取flag标志
     *
     */
    public static Integer getFlag(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Integer flag = null;
        String requestSource = map.get("requestSource");
        if (!TextUtils.isEmpty(requestSource) && "outWeb".equals(requestSource)) {
            //如果是H5跳转过来，添加标志位Intent.FLAG_ACTIVITY_NEW_TASK
            flag = Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        // When both parameters match, the later assignment wins: requestSource=outWeb with
        // from=laidianba returns FLAG_ACTIVITY_CLEAR_TOP, not the two flags combined. With neither
        // match, or a null map, the result is null.
        String from = map.get("from");
        if (!TextUtils.isEmpty(from) && "laidianba".equals(from)) {
            //如果是laidianba跳转过来，添加标志位Intent.FLAG_ACTIVITY_CLEAR_TOP
            flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        }
        return flag;
    }
}
