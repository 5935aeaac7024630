/*
 * Helpers for the detail screens: asking the media scanner to index a saved file, and picking
 * RedpilParams from the current screen.
 */
package cn.zalrerio.detail.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.zalrerio.detail.DetailContract;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.statistics.RedpilParams;

import java.io.File;

public class Utils {
    /**
     * 通知媒体库更新文件
     */
    public static void sendScanFileBroadcast(String file) {
        Context context = AppCoreRuntime.context;

        // Without the app-wide context, the scan request is silently skipped.
        if (context == null) {
            return;
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file))));
    }

    public static RedpilParams getExtendFields(Context context) {
        RedpilParams extendFields;
        // A context that is null or not a DetailContract.View gets fresh parameters; only such a
        // view supplies its own.
        if (context == null) {
            extendFields = RedpilParams.newParams();
        } else if (!(context instanceof DetailContract.View)) {
            extendFields = RedpilParams.newParams();
        } else {
            DetailContract.View view = (DetailContract.View) context;
            extendFields = view.getRedpilParams2();
        }
        return extendFields;
    }
}
