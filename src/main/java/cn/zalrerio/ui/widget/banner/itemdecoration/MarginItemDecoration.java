/*
 * Item decoration that gives every item the same margin on both sides along the scroll axis. It
 * reads the orientation from the RecyclerView's layout manager each time offsets are requested, so
 * a later orientation change is picked up.
 */
package cn.zalrerio.ui.widget.banner.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The same margin (px) on both sides of every item along the list's direction. */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Only a horizontal LinearLayoutManager, or a subclass of it, counts as horizontal; any
        // other manager, or none, gets top and bottom margins. With margin 8, neighbouring items
        // end up 16 px apart.
        boolean horizontal = lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.left = margin;
            outRect.right = margin;
        } else {
            outRect.top = margin;
            outRect.bottom = margin;
        }
    }
}
