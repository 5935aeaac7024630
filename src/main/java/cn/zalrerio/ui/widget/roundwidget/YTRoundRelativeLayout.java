/*
 * Wraps RelativeLayout with a YTRoundDrawable background built from attributes, and offers
 * chainable setters for per-corner radii and fill colour. Both setters act only while
 * getBackground still returns a YTRoundDrawable; otherwise they change nothing and return this.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.YTViewHelper;

/**
 *
 * 支持圆角等效果的RelativeLayout容器
 */
@SuppressWarnings("unused")
public class YTRoundRelativeLayout extends RelativeLayout {
    private YTRoundDrawable bg;

    public YTRoundRelativeLayout(Context context) {
        this(context, null);
    }

    public YTRoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * 重新设置圆角
     *
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     * @return
     */
    public YTRoundRelativeLayout setYtCornerRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            // Each radius is written twice, as an x/y pair, in the order top-left, top-right,
            // bottom-right, bottom-left, which differs from the parameter order; for arguments (1,
            // 2, 3, 4) the array is {1,1,2,2,4,4,3,3}.
            float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius,
                    topRightRadius, bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius};
            ((YTRoundDrawable)background).setCornerRadii(radius);
        }
        // Returning this lets radius and colour calls be chained on one layout.
        return this;
    }

    /**
     * 重新设置背景
     *
     *
     * @param color
     * @return
     */
    public YTRoundRelativeLayout setYtBackgroundColor(int color) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            // valueOf builds a list that holds the same colour for every view state.
            ColorStateList bgDefColor = ColorStateList.valueOf(color);
            ((YTRoundDrawable)background).setBgData(bgDefColor);
        }
        return this;
    }
}
