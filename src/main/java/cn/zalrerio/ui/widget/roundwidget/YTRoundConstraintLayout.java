/*
 * Builds its background from the YTRoundWidget attributes through
 * YTRoundDrawable.fromAttributeSet, using the YTUIRoundStyle theme attribute as the default style,
 * and lets code later replace the corner radii on that drawable.
 */
package cn.zalrerio.ui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalrerio.ui.R;
import cn.zalrerio.ui.widget.util.YTViewHelper;

/** ConstraintLayout with a YTRoundDrawable background built from its attributes. */
public class YTRoundConstraintLayout extends ConstraintLayout {

    public YTRoundConstraintLayout(Context context) {
        this(context, null);
    }

    public YTRoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.YTUIRoundStyle);
    }

    public YTRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        YTViewHelper.setBackgroundKeepingPadding(this, YTRoundDrawable.fromAttributeSet(context, attrs, defStyleAttr));
    }

    /** Sets the four corner radii, in px; ignored once the background is no longer a YTRoundDrawable. */
    public YTRoundConstraintLayout setYtCornerRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        Drawable background = getBackground();
        if (background instanceof YTRoundDrawable) {
            YTRoundDrawable drawable = (YTRoundDrawable) background;
            // Radius-adjust-bounds is switched off first, because otherwise the next
            // onBoundsChange would overwrite these radii with the half-shorter-side radius.
            drawable.setIsRadiusAdjustBounds(false);
            // GradientDrawable takes x,y pairs clockwise from the top-left corner, so each radius
            // appears twice and bottom-right comes before bottom-left.
            drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        }
        // Returns this so that calls can be chained.
        return this;
    }
}
