/*
 * An image view that is always as tall as it is wide: it replaces the height spec with an exact
 * spec at the width spec's size, then delegates to CircleImageView.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yt.widgets.CircleImageView;

public class SquareCircleImageView extends CircleImageView {
    public SquareCircleImageView(Context context) {
        super(context);
    }

    public SquareCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * A width spec of 300 px, for example, produces an exact 300 px height spec. The width spec is
     * passed through unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int squareSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, squareSpec);
    }
}
