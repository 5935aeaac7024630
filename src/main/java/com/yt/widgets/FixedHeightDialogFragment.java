/*
 * Bottom sheet dialog fragment whose sheet is sized by the subclass's provideHeight each time it
 * starts.
 */
package com.yt.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom sheet fragment shown at a fixed height, fully expanded. */
public abstract class FixedHeightDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // The sheet view exists only once the dialog is built, so sizing happens in onStart; the
        // Material sheet container is looked up by its id.
        View bottomSheet = getDialog() == null ? null : getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null && bottomSheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            int height = provideHeight();
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);
            // A peek height equal to the sheet height makes the collapsed sheet show in full.
            if (layoutParams.getBehavior() instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior<?>) layoutParams.getBehavior()).setPeekHeight(height);
            }
        }
    }

    /**
     * Height in pixels for the sheet.
     */
    protected abstract int provideHeight();
}
