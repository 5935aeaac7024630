/*
 * AppCompatTextView whose background is a YTRoundDrawable built from attributes and the
 * YTUIRoundStyle default; chainable setters later change its fill colour, border, corner radius
 * and radius-adjust-bounds flag. Each setter reads getBackground and acts only while it is still a
 * YTRoundDrawable; otherwise it returns this untouched. Subclasses such as YTRoundIconTextView get
 * this background before their own constructor code runs.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.YTViewHelper;

/**
 *
 * 支持圆角等效果的文本控件
 */
@SuppressWarnings("unused")
public class YTRoundTextView extends AppCompatTextView {

    public YTRoundTextView(Context context) {
        this(context, null);
    }

    public YTRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     * 详细解析见YTRoundDrawable.fromAttributeSet()
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 构建背景
        Drawable drawable = YTRoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        // 设置背景
        YTViewHelper.setBackgroundKeepingPadding(this, drawable);
    }

    /**
     * 重新设置背景
     *
     *
     * @param color
     * @return
     */
    public YTRoundTextView setYtBackgroundColor(int color) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            // The single colour is wrapped in a list that applies it to every state.
            ColorStateList bgDefColor = ColorStateList.valueOf(color);
            ((YTRoundDrawable)background).setBgData(bgDefColor);
        }
        return this;
    }

    /**
     * 重新设置边框
     *
     *
     * @param width
     * @param color
     * @return
     */
    public YTRoundTextView setYtBorderWidthColor(int width, int color) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            // The width is passed on unchanged, and the border colour likewise becomes a list
            // holding the same colour for every state.
            ColorStateList borderDefColor = ColorStateList.valueOf(color);
            ((YTRoundDrawable)background).setStrokeData(width, borderDefColor);
        }
        return this;
    }

    /**
     * 重置圆角是否使用默认设置
     * @param isAdjust
     * @return
     */
    public YTRoundTextView setYtIsRadiusAdjustBounds(boolean isAdjust) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            ((YTRoundDrawable)background).setIsRadiusAdjustBounds(isAdjust);
        }
        return this;
    }

    /**
     * 重置圆角值
     * @param radius
     * @return
     */
    public YTRoundTextView setYtRadius(int radius) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            YTRoundDrawable drawble = (YTRoundDrawable)background;
            drawble.setCornerRadius(radius);
            // Only a positive radius also switches radius-adjust-bounds off; for example 8 sets
            // radius 8 and the flag false, while 0 sets radius 0 and leaves the flag as it was.
            if(radius > 0){
                drawble.setIsRadiusAdjustBounds(false);
            }
        }
        return this;
    }

    /**
     * 重新设置圆角
     * @param topLeft
     * @param topRight
     * @param bottomRight
     * @param bottomLeft
     * @return
     */
    public YTRoundTextView setYtRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        Drawable background = this.getBackground();
        if (background instanceof YTRoundDrawable){
            // If all four values are zero or negative nothing changes, so this overload cannot
            // clear the radii; (4, 0, 0, 0) gives {4,4,0,0,0,0,0,0} and turns adjust-bounds off.
            if(0 < topLeft || 0 < topRight || 0 < bottomLeft || 0 < bottomRight){
                // Unlike YTRoundRelativeLayout, the parameters here already follow the array's
                // top-left, top-right, bottom-right, bottom-left order, each written as an x/y
                // pair.
                float[] radius = new float[]{topLeft, topLeft, topRight,
                        topRight, bottomRight, bottomRight,
                        bottomLeft, bottomLeft};
                YTRoundDrawable drawable = (YTRoundDrawable)background;
                drawable.setCornerRadii(radius);
                drawable.setIsRadiusAdjustBounds(false);
            }
        }
        return this;
    }
}
