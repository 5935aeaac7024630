/*
 * Shows bubbleLayout on a rounded background of fillColor, pinned to the window's top-end corner
 * and pushed down to just below anchorView. The setters return T, so a subclass declared as its
 * own T can chain calls and keep its own type; the unchecked casts rely on that. All three fields
 * are read in show, so set them before calling it.
 */
package com.yt.mall.widgets.dialog.bubbledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yt.widgets.dialog.bubbledialog.Util;

/** A small pop-up bubble that shows a layout under its anchor view. */
@SuppressWarnings("unchecked")
public class BubbleDialog2<T extends BubbleDialog2<T>> extends Dialog {
    private View bubbleLayout;
    private View anchorView;
    private int fillColor = Color.WHITE;

    public BubbleDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public T setBubbleLayout(View bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return (T) this;
    }

    public T setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    public T setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return (T) this;
    }

    @Override
    public void show() {
        // Only a layout with no parent gets the background and becomes the content. On a second
        // show the layout already sits in this dialog, so that step is skipped instead of being
        // attached again.
        if (bubbleLayout != null && bubbleLayout.getParent() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(fillColor);
            bg.setCornerRadius(Util.dpToPx(getContext(), 6));
            bubbleLayout.setBackground(bg);
            setContentView(bubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            // A transparent window background with no dim behind it, so only the rounded drawable
            // shows over the page.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.END;
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // With TOP gravity, y is the offset from the top. For example, an anchor at screen
                // y=120 with height 48 puts the bubble's top at 168. Without an anchor, y keeps
                // whatever the window already had.
                lp.y = location[1] + anchorView.getHeight();
            }
            window.setAttributes(lp);
        }
        super.show();
    }
}
