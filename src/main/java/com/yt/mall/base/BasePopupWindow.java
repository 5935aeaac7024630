package com.yt.mall.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow with the app's ways of showing: below an anchor, at an absolute position under an
 * anchor, or at a gravity over a dimmed page that fades in and out with the popup.
 */
public class BasePopupWindow extends PopupWindow {

    private static final long DIM_DURATION = 200;
    private static final int DIM_COLOR = 0x80000000;

    private View mDimView;

    public BasePopupWindow(Context context) {
        super(context);
    }

    /**
     * Shows the popup just below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Shows the popup at the left edge right under the anchor, measured in window coordinates,
     * with location as the window token holder.
     */
    public void showAbsolutePosition(ViewGroup rootView, View location, View anchor) {
        int[] pos = new int[2];
        anchor.getLocationInWindow(pos);
        showAtLocation(location, Gravity.TOP | Gravity.START, 0, pos[1] + anchor.getHeight());
    }

    /**
     * Dims root with a fading black layer, then shows the popup at gravity over replaceView. The
     * layer goes away when the popup is dismissed.
     */
    public void showAtLocationWithBgAnimate(ViewGroup root, View replaceView, int gravity, int x, int y) {
        removeDim();
        if (root != null) {
            mDimView = new View(root.getContext());
            mDimView.setBackgroundColor(DIM_COLOR);
            mDimView.setAlpha(0f);
            root.addView(mDimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mDimView.animate().alpha(1f).setDuration(DIM_DURATION).start();
        }
        showAtLocation(replaceView, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeDim();
    }

    private void removeDim() {
        final View dim = mDimView;
        mDimView = null;
        if (dim != null && dim.getParent() instanceof ViewGroup) {
            dim.animate().alpha(0f).setDuration(DIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (dim.getParent() instanceof ViewGroup) {
                        ((ViewGroup) dim.getParent()).removeView(dim);
                    }
                }
            }).start();
        }
    }
}
