/*
 * Wraps FrameLayout so that its background is a YTRoundDrawable built from the XML attributes,
 * with the YTUIRoundStyle theme attribute as the default style. Every constructor ends in the
 * three-argument one, which calls init after the superclass constructor has run.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.YTViewHelper;

/**
 *
 * 支持圆角等效果的FrameLayout容器
 */
@SuppressWarnings("unused")
public class YTRoundFrameLayout extends FrameLayout {
    /**
     * Drawable built once in init and then handed to YTViewHelper as the view's background.
     */
    private YTRoundDrawable bg;

    public YTRoundFrameLayout(Context context) {
        this(context, null);
    }

    public YTRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 初始化Drawable
        this.bg = YTRoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        // 设置背景
        YTViewHelper.setBackgroundKeepingPadding(this, bg);
    }
}
