/*
 * Reads the default display's size in pixels through the application context and answers layout
 * questions from it. getWidth and getHeight use the display metrics. The left and right checks
 * compare an x position with half the metrics width. isAllScreen instead uses the real size, which
 * includes the system bars from KitKat on.
 */
package com.zalrerio.liveroom.beauty.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关操作
 */

public class ScreenUtils {

    public static int getWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * The comparison is strict, so the exact midpoint is neither right nor left: with a width of
     * 1080 the half is 540, and xPos 540 gives false here and in isInLeft.
     */
    public static boolean isInRight(Context mContext, int xPos) {
        if (xPos > getWidth(mContext) / 2) {
            return true;
        }
        return false;
    }

    public static boolean isInLeft(Context mContext, int xPos) {
        if (xPos < getWidth(mContext) / 2) {
            return true;
        }
        return false;
    }

    public static boolean isAllScreen(boolean isFullScreen, Context context) {
        Point point = getRealSize(context);
        int width;
        int height;
        // When isFullScreen is true the ratio is x over y; otherwise the axes are swapped, so the
        // ratio is y over x.
        if (isFullScreen) {
            width = point.x;
            height = point.y;
        } else {
            width = point.y;
            height = point.x;
        }

        // This is integer division, so the ratio is truncated: 2340 / 1080 = 2 gives true, while
        // 2159 / 1080 = 1 gives false.
        if (width / height >= 2) {
            return true;
        }else {
            return false;
        }
    }


    private static Point getRealSize(Context context) {
        Display display = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getRealSize counts the system decorations. Before KitKat the code falls back to getSize,
        // which leaves them out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }


}
