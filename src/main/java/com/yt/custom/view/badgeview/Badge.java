/*
 * Chainable contract for a badge on a view: every setter returns the badge, and bindTarget
 * attaches it to its target. The boolean unit flags choose between sp or dp values and raw pixels.
 * A drag listener receives one of the five STATE_ codes together with the badge and its target
 * view.
 */
package com.yt.custom.view.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

/** A count or text badge drawn over a target view. */
public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeText(String badgeText);

    Badge setExactMode(boolean isExact);

    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    int getBadgeGravity();

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener l);

    Badge bindTarget(View view);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
