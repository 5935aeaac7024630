// Stand-in for PinchImageView (no registry serves it): a plain ImageView without pinch zoom.
package com.pinchimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PinchImageView extends ImageView {
    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
