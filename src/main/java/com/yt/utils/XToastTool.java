/*
 * Static passthrough that shows a toast with an image via ToastUtils.
 */
package com.yt.utils;

import com.yt.util.ToastUtils;

public final class XToastTool {
    private XToastTool() {
    }

    public static void showToastWithImg(String msg) {
        ToastUtils.showToastWithImg(msg);
    }
}
