/*
 * Process-wide helper that checks runtime permissions and reports through a PermissionCallback.
 * requestPermissions stores the callback, then grants at once below API 23 or when every
 * permission is already held. Otherwise it raises the system request with code 100, and the
 * outcome reaches the activity's onRequestPermissionsResult. showSettingsDialog reuses one dialog,
 * and its cancel paths report denial to the last stored callback.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    public static PermissionHelper instance;
    public AlertDialog dialog;

    /**
     * Holds the last callback passed to requestPermissions. Each new request replaces it, and the
     * dialog handlers answer whichever one is current.
     */
    public PermissionCallback callback;


    // 静态工厂方法
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }

        return instance;
    }


    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        int curapiVersion = Build.VERSION.SDK_INT;
        //API版本在23以下的直接回调onGranted方法
        if (curapiVersion < 23) {
            callback.onGranted();
            return;
        }

        ArrayList<String> lackPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(permission);
            }
        }
        if (lackPermissions.size() > 0) {
            // The full list is requested, not only lackPermissions, so the result covers every
            // entry.
            ActivityCompat.requestPermissions(activity, permissions, 100);
        } else {
            callback.onGranted();
        }
    }


    // 权限回调
    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }




    /**
     * 显示权限已禁用的提示对话框，可跳转到权限设置界面
     */
    public final void showSettingsDialog(final Activity activity) {
        final String packageName = activity.getPackageName();

        // An existing dialog is shown again instead of being rebuilt, so repeated calls never
        // stack two dialogs.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", (dialog, which) -> openAppSettings(packageName, activity, dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> onCancelDialog(dialog, which))
                    .setOnCancelListener(d -> {
                        // Acts only while the field still refers to d. The button handlers set the
                        // field to null themselves, and the negative button reports denial
                        // directly.
                        if (this.dialog == d) {
                            this.dialog = null;
                            callback.onDenied();
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private void openAppSettings(String packageName, Activity activity, DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
        // The package: URI opens this app's details screen in system settings. The stored callback
        // is not answered on this path.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void onCancelDialog(DialogInterface dialog, int which) {
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
        callback.onDenied();
    }

}
