/*
 * Thin wrappers that resolve strings, drawables and colors through the application context held in
 * AppCoreRuntime. They also build GradientDrawable shapes with a corner radius and an optional
 * fill and 1 dp border.
 */
package com.yt.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.yt.mall.AppCoreRuntime;
import com.yt.util.DensityUtil;

/**
 * 获取Resourceid 工具类
 */

public class ResourceUtil {

    public static String getString(int id){
        return AppCoreRuntime.context.getString(id);
    }

    public static String getString(int id, Object... formatArgs){
        return AppCoreRuntime.context.getString(id,formatArgs);
    }

    /**
     * Here id is a format pattern, not a resource ID; it is formatted with the locale I118Util
     * returns.
     */
    public static String getString(String id, Object... formatArgs){
        return String.format(I118Util.getLanguageTag(),id,formatArgs);
    }

    /**
     * Uses the Resources calls that take no theme, so theme attributes inside the resource are not
     * applied.
     */
    public static Drawable getDrawable(int id){
        return  AppCoreRuntime.context.getResources().getDrawable(id);
    }

    public static int getColor(int id){
        return  AppCoreRuntime.context.getResources().getColor(id);
    }

    /**
     *
     * @param strokeCorols 边缘颜色
     * @param solidColors 背景色
     * @param dpRadious 圆角
     */
    public static GradientDrawable getStrokeShape(int strokeCorols,int solidColors,float dpRadious){
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadius(DensityUtil.dp2px(AppCoreRuntime.context,dpRadious));
        // 0 and -1 both mean "no border", so the stroke is skipped; otherwise the stroke is 1 dp
        // wide.
        if(strokeCorols != 0 && strokeCorols != -1){
            drawable.setStroke(DensityUtil.dp2px(AppCoreRuntime.context,1.0f),
                    ContextCompat.getColor(AppCoreRuntime.context,strokeCorols));
        }

        // With 0 or -1 no fill is set, leaving the shape transparent.
        if(solidColors != 0 && solidColors != -1){
            drawable.setColor(ContextCompat.getColor(AppCoreRuntime.context,solidColors));
        }
        return drawable;
    }

    public static GradientDrawable getSolidShape(int solidColors,float dpRadious){
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadius(DensityUtil.dp2px(AppCoreRuntime.context,dpRadious));
        // Same rule: 0 or -1 leaves the shape without a fill color.
        if(solidColors != 0 && solidColors != -1){
            drawable.setColor(ContextCompat.getColor(AppCoreRuntime.context,solidColors));
        }
        return drawable;
    }
}
