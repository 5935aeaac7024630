package cn.zalrerio.ui.widget.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

public class YTDrawableHelper {

    /**
     * A background of bgColor with a separator line of separatorHeight px in separatorColor along
     * the edge that gravity names (Gravity.TOP or Gravity.BOTTOM).
     */
    public static LayerDrawable createItemSeparatorBg(int separatorColor, int bgColor, int separatorHeight, int gravity) {
        LayerDrawable layer = new LayerDrawable(new Drawable[]{new ColorDrawable(separatorColor), new ColorDrawable(bgColor)});
        boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        layer.setLayerInset(1, 0, top ? separatorHeight : 0, 0, top ? 0 : separatorHeight);
        return layer;
    }
}
