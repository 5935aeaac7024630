/*
 * Shows short, long, centred and icon toasts from any thread. Each public entry point drops empty
 * input, then a ...Safely method either runs the action directly on the main thread or posts it to
 * the main-looper Handler built in init. The action uses a system Toast when checkToastAvailable
 * reports that notifications are allowed. Otherwise it falls back to the CustomToast, but only if
 * the WindowHelper reports a valid current activity. Before any system toast is shown, hookToast
 * patches its internal handler on API 25. Until init runs, requests from background threads are
 * dropped and the fallback path is skipped.
 */
package com.yt.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.mall.AppCoreRuntime;
import com.yt.toast.CustomToast;
import com.yt.toast.WindowHelper;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Shared by every call and created only once, so later init calls with another Application
     * keep the first instances.
     */
    private static CustomToast customToast;
    private static WindowHelper windowHelper;
    /**
     * Bound to the main looper so that posted toast actions run on the UI thread; it stays null
     * until init.
     */
    private static Handler mHandler;

    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Each of the three helpers is built only while still null, but AppCoreRuntime.init runs on
     * every call; the toast paths later read AppCoreRuntime.context.
     */
    public static void init(Application app) {
        AppCoreRuntime.init(app);
        if (customToast == null) {
            customToast = new CustomToast(app);
        }
        if (windowHelper == null) {
            windowHelper = new WindowHelper(customToast, app);
        }
        if (mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
    }


    public static void showShortToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showToastSafely(msg, true, false);
    }


    public static void showInCenter(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showToastSafely(msg, true, true);
    }


    //短提示
    public static void showShortToast(int resID) {
        // Non-positive ids are ignored. A missing resource leaves msg empty, so toastAction
        // returns without showing anything.
        if (resID <= 0) return;
        String msg = "";
        try {
            msg = AppCoreRuntime.context.getResources().getString(resID);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        showToastSafely(msg, true, false);
    }

    //长Toast
    public static void showLongToast(int resID) {
        if (resID <= 0) return;
        String msg = "";
        try {
            msg = AppCoreRuntime.context.getResources().getString(resID);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        showToastSafely(msg, false, false);
    }

    public static void showLongToast(String msg){
        if (TextUtils.isEmpty(msg)) return;
        showToastSafely(msg, false,false);
    }

    private static void showToastSafely(final String msg, final boolean isShort, final boolean isCenter) {
        if (isMainThread()){
            toastAction(msg, isShort, isCenter);
        }else {
            // Before init the handler is null, and a request made off the main thread is silently
            // dropped.
            if (mHandler!= null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                       toastAction(msg, isShort, isCenter);
                    }
                });
            }
        }

    }

    /**
     * Emptiness is checked again because the resource-id overloads can pass an empty string.
     * Example: isShort false and isCenter true give a LENGTH_LONG system toast centred at offset
     * 0,0.
     */
    private static void toastAction(String msg, boolean isShort, boolean isCenter) {
        if (TextUtils.isEmpty(msg)) return;

        //通知权限开启时使用系统Toast，否则使用自定义Toast
        if (checkToastAvailable()) {
            Toast toast = Toast.makeText(AppCoreRuntime.context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            if (isCenter) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            hookToast(toast);
            toast.show();
        } else if (customToast != null && windowHelper != null && windowHelper.isCurrentActivityValid()) {
            customToast.makeText(msg, CustomToast.LENGTH_SHORT).show();
        }
    }

    public static void showToastWithImg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showToastWithImgSafely(0, msg);
    }

    public static void showToastWithImg(int resId, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showToastWithImgSafely(resId, msg);
    }

    private static void showToastWithImgSafely(final int resId, final String msg) {
        if( isMainThread() ){
            toastWithImgAction(resId, msg);
        }
        else {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        toastWithImgAction(resId, msg);
                    }
                });
            }
        }
    }

    /**
     * 带图提示
     *
     * @param resId 图片资源id
     * @param msg   提示内容
     */
    private static void toastWithImgAction(int resId, String msg) {
        if (checkToastAvailable()) {
            // A resId of 0, as passed by showToastWithImg(String), keeps whatever image the layout
            // itself declares.
            View toastRoot = LayoutInflater.from(AppCoreRuntime.context).inflate(R.layout.layout_toast_withicon, null);
            TextView message = toastRoot.findViewById(R.id.tv_toast_message);
            ImageView image = toastRoot.findViewById(R.id.iv_toast_img);
            message.setText(msg);
            if (resId != 0) {
                image.setImageResource(resId);
            }
            // Always short and centred, whatever the caller passes.
            Toast toast = new Toast(AppCoreRuntime.context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastRoot);
            hookToast(toast);
            toast.show();
        } else if (customToast != null && windowHelper != null && windowHelper.isCurrentActivityValid()) {
            customToast.makeTextWithImg(resId, msg).show();
        }

    }

    private static boolean checkToastAvailable() {

        NotificationManager notificationManager = (NotificationManager) AppCoreRuntime.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification permission is checked only on API 26 and above, so older versions always
        // use the system toast. Example: SDK 25 yields true without querying the manager.
        boolean available = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? notificationManager.areNotificationsEnabled() : true;

        return available;
    }


    /**
     * hook修复Android7.1 Toast崩溃的问题
     */
    public static void hookToast(Toast toast) {
        // Only API 25 is patched; on every other level the toast is left as it is.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reads the private TN object and swaps its handler for a HandlerProxy that
                // delegates to the original. Any reflection failure is printed, and the toast is
                // then shown unpatched.
                Field sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                Object tn = sField_TN.get(toast);
                Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);

                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new HandlerProxy(preHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only BadTokenException is caught; any other exception thrown by the wrapped handler still
     * propagates.
     */
    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {//忽略窗口token失效导致的异常
            }
        }
    }

}
