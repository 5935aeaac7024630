/*
 * Gives FixedHeightDialog subclasses a height of three quarters of the display.
 */
package com.yt.widgets;

import android.content.Context;

import com.yt.utils.DisplayUtil;

/**
 * Dialog基类（高度占手机屏幕的3/4）
 */
public abstract class ThreeQuartersDialog extends FixedHeightDialog {
    public ThreeQuartersDialog(Context context) {
        super(context);
    }

    @Override
    protected int provideHeight(){
        // 1.f forces float math: 2341 px gives 1755.75, truncated to 1755.
        return (int)(DisplayUtil.getDisplayHeight() *1.f * 3/4);
    }
}
