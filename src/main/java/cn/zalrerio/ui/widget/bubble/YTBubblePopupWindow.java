/*
 * Places a bubble popup against an anchor view. It measures the content, computes window
 * coordinates from the anchor's position, and, when the content is a YTBubbleView, tells it which
 * edge carries the cursor and where along the bubble the cursor sits. Call setBubbleView before
 * show; show does nothing while there is no content or the anchor is not attached to a window.
 */
package cn.zalrerio.ui.widget.bubble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that shows a bubble view next to an anchor: above it for Gravity.TOP, below it otherwise.
 * With the cursor centre-aligned, the bubble is centred on the anchor and a YTBubbleView's cursor
 * points at the anchor's centre.
 */
public class YTBubblePopupWindow extends PopupWindow {
    private boolean cursorCenterAlignAnchor;

    public YTBubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setCursorCenterAlignAnchor(boolean center) {
        cursorCenterAlignAnchor = center;
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    public void show(View anchor, int xOff, int yOff, int gravity) {
        View content = getContentView();
        // An anchor without a window token is not attached, so there is no window to show the
        // popup over.
        if (content == null || anchor.getWindowToken() == null) {
            return;
        }
        // Unspecified specs give the content's natural size, which is needed before it is shown so
        // that y can place it fully above the anchor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth(), height = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        boolean above = gravity == Gravity.TOP;
        // When centred, the bubble's left edge is the anchor centre minus half the bubble width;
        // otherwise it lines up with the anchor's left edge.
        int x = cursorCenterAlignAnchor ? loc[0] + (anchor.getWidth() - width) / 2 : loc[0];
        int y = above ? loc[1] - height : loc[1] + anchor.getHeight();
        if (content instanceof YTBubbleView) {
            // Cursor offset inside the bubble is the anchor centre minus the bubble's final left
            // edge. An anchor at 100 with width 40 and a bubble placed at 90 gives 120 - 90 = 30.
            float cursorX = loc[0] + anchor.getWidth() / 2f - (x + xOff);
            ((YTBubbleView) content).setBubbleParams(above ? YTBubbleView.BubbleCursorOrientation.BOTTOM
                    : YTBubbleView.BubbleCursorOrientation.TOP, cursorX);
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x + xOff, y + yOff);
    }
}
