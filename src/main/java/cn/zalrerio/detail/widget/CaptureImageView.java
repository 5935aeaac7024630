/*
 * An image view with no sizing logic of its own that gains long-press saving through a Capturer;
 * setImageUrl only tells the capturer which URL to save.
 */
package cn.zalrerio.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zalrerio.detail.Capturable;

public class CaptureImageView extends AppCompatImageView implements Capturable{
    /**
     * The field initializer runs right after the superclass constructor, so the long-press
     * listener is installed while the view is being constructed.
     */
    private final Capturer capturer = new Capturer(this);

    public CaptureImageView(Context context) {
        this(context, null);
    }

    public CaptureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        capturer.setImageUrl(imageUrl);
    }
}
