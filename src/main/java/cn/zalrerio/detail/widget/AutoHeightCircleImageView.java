/*
 * A circular image view that takes its height from the drawable's aspect ratio at the measured
 * width. A Capturer makes a long press offer to save the image at the URL passed to setImageUrl.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.zalrerio.detail.Capturable;

import com.yt.widgets.CircleImageView;

public class AutoHeightCircleImageView extends CircleImageView implements Capturable {
    private final Capturer capturer = new Capturer(this);

    public AutoHeightCircleImageView(Context context) {
        this(context, null);
    }

    public AutoHeightCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHeightCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height keeps the drawable's aspect ratio. Width 1080 with a 750×500 drawable gives
            // ceil(720.0) = 720, and width 100 with a 3×2 drawable gives ceil(66.7) = 67.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // With no drawable yet, the parent's own measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageUrl(String imageUrl) {
        capturer.setImageUrl(imageUrl);
    }
}
