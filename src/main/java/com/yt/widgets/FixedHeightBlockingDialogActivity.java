/*
 * Abstract base for activities shown as a full-width panel pinned to the bottom of the screen.
 * Subclasses give the layout and may override its height.
 */
package com.yt.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.utils.DisplayUtil;

/**
 * 作为dialog的伪装activity(固定高度面板)
 */
public abstract class FixedHeightBlockingDialogActivity extends BaseActivity {

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(provideLayoutId());

        // 点击外部时关闭
        setFinishOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Sized after setContentView. By default provideHeight gives three quarters of the display
        // height, for example 1440 of 1920 pixels.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, provideHeight());

    }

    @CallSuper
    @Override
    protected void onPause() {
        Window window = getWindow();
        if (null != window) {
            // Window animations are cleared before super.onPause, so pausing runs without a window
            // animation.
            window.setWindowAnimations(0);
        }

        super.onPause();

    }

    @LayoutRes
    protected abstract int provideLayoutId();

    protected int provideHeight() {
        return (int) (1f * 3 * DisplayUtil.getDisplayHeight() / 4);
    }

}
