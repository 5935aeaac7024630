/*
 * Wraps LinearLayout with a YTRoundDrawable background created from XML attributes or the
 * YTUIRoundStyle default, and lets the fill colour change after construction. The colour setter
 * works on whatever getBackground returns, not on the bg field.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.YTViewHelper;

/**
 *
 * 支持圆角等效果的LinearLayout容器
 */
@SuppressWarnings("unused")
public class YTRoundLinearLayout extends LinearLayout {
    private YTRoundDrawable bg;

    public YTRoundLinearLayout(Context context) {
        this(context, null);
    }

    public YTRoundLinearLayout(Context context, AttributeSet attrs) {
        // Passing R.attr.YTUIRoundStyle as the default style lets a theme supply the
        // rounded-background settings when the layout XML omits them.
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 初始化Drawable
        this.bg = YTRoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        // 设置背景
        YTViewHelper.setBackgroundKeepingPadding(this, bg);
    }

    /**
     * 重新设置背景
     *
     *
     * @param color
     * @return
     */
    public YTRoundLinearLayout setYtBackgroundColor(int color) {
        Drawable background = this.getBackground();
        // If the background has since been replaced with another drawable type, nothing changes,
        // but this is still returned for chaining.
        if (background instanceof YTRoundDrawable){
            ColorStateList bgDefColor = ColorStateList.valueOf(color);
            ((YTRoundDrawable)background).setBgData(bgDefColor);
        }
        return this;
    }
}
