/*
 * Opens a single-video picker through Matisse and reads the chosen path back from the result
 * Intent. open starts the picker, and the caller passes the Intent it receives for the same
 * request code to parseVideoSelectResult.
 */
package com.yt.kit_oss.media.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.yt.kit_oss.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

/**
 * 本地选择视频
 */

public class VideoSelector {


    /**
     * 打开文件选择器
     */
    public static void open(Activity activity, int requestCode) {
        // Only videos are listed and at most one can be picked, so the result list holds one path
        // at most; preview is off and thumbnails load through Glide.
        Matisse.from(activity)
                .choose(MimeType.ofVideo(), false)
                .showSingleMediaType(true)
                .countable(false)
                .maxSelectable(1)
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(requestCode);
    }

    /**
     * 解析视频选择结果
     */
    public static String parseVideoSelectResult(Intent data) {
        // Returns null for a missing Intent or an empty path list; otherwise returns the first
        // path, the only one that maxSelectable allows.
        if (data == null) return null;
        List<String> videoList = Matisse.obtainPathResult(data);
        if (videoList == null || videoList.isEmpty()) return null;
        return videoList.get(0);
    }
}
