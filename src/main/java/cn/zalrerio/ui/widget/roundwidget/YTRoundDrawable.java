/*
 * A GradientDrawable whose fill and border take ColorStateLists, so their colours follow the
 * view's state. fromAttributeSet reads the colours, border width and radii from a view's
 * attributes. It then chooses per-corner radii, a single radius, or a capsule radius that is
 * recomputed on each bounds change.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import cn.zalrerio.ui.R;

/**
 * Rounded background with state-aware fill and border colours. With radius-adjust-bounds on, the
 * corner radius follows half the shorter side, which gives a capsule.
 */
public class YTRoundDrawable extends GradientDrawable {
    private boolean mRadiusAdjustBounds = true;
    private boolean mChildRadiusEnable;

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    public void setStrokeData(int width, ColorStateList colors) {
        setStroke(width, colors);
    }

    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        // Switching this on recomputes the radius from the current bounds at once, so a drawable
        // that already has a size becomes a capsule without waiting for a resize. Switching it off
        // keeps the last radius.
        mRadiusAdjustBounds = isRadiusAdjustBounds;
        if (isRadiusAdjustBounds) {
            adjustRadius(getBounds());
        }
    }

    /** Whether a container using this background should also clip its children to the corners. */
    public void setChildRadiusEnable(boolean enable) {
        mChildRadiusEnable = enable;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        // The capsule radius tracks every resize; 200×60 bounds give a radius of 30.
        if (mRadiusAdjustBounds) {
            adjustRadius(r);
        }
    }

    private void adjustRadius(Rect r) {
        // Half of the shorter side, so a square becomes a circle.
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }

    /** Builds the drawable from a view's YTRoundWidget attributes (colours, border, radii). */
    public static YTRoundDrawable fromAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets the theme supply default values, and attributes set on the view
        // override them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YTRoundWidget, defStyleAttr, 0);
        ColorStateList colorBg = ta.getColorStateList(R.styleable.YTRoundWidget_yt_backgroundColor);
        ColorStateList colorBorder = ta.getColorStateList(R.styleable.YTRoundWidget_yt_borderColor);
        // Missing dimension attributes read as 0, which the radius choice below treats as unset.
        int borderWidth = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_borderWidth, 0);
        boolean adjust = ta.getBoolean(R.styleable.YTRoundWidget_yt_isRadiusAdjustBounds, false);
        int radius = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_radius, 0);
        int topLeft = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_radiusTopLeft, 0);
        int topRight = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_radiusTopRight, 0);
        int bottomLeft = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_radiusBottomLeft, 0);
        int bottomRight = ta.getDimensionPixelSize(R.styleable.YTRoundWidget_yt_radiusBottomRight, 0);
        ta.recycle();

        YTRoundDrawable bg = new YTRoundDrawable();
        bg.setBgData(colorBg);
        bg.setStrokeData(borderWidth, colorBorder);
        // The order sets precedence: any nonzero corner wins over yt_radius, and a nonzero
        // yt_radius wins over adjust. yt_isRadiusAdjustBounds takes effect only when all radii are
        // 0. For example, radius 8 with adjust true gives a fixed radius of 8 and no capsule.
        if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
            bg.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
            adjust = false;
        } else {
            bg.setCornerRadius(radius);
            if (radius > 0) {
                adjust = false;
            }
        }
        // A new drawable's bounds are empty, so with adjust on the radius starts at 0 and gets its
        // real value on the first onBoundsChange.
        bg.setIsRadiusAdjustBounds(adjust);
        return bg;
    }
}
