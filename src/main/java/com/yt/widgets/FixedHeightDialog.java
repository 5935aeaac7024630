/*
 * Bottom sheet dialog whose sheet is held at the height a subclass returns from provideHeight.
 */
package com.yt.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 固定高度的底部弹窗
 *
 */
public abstract class FixedHeightDialog extends BottomSheetDialog {

    public FixedHeightDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The sheet view is looked up after super.onStart. If it is missing or not laid out in a
        // CoordinatorLayout, the default sizing stays.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)lp;
                layoutParams.height = provideHeight();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior)behavior).setPeekHeight(provideHeight());
                }
            }
        }
    }

    protected abstract int provideHeight();
}
