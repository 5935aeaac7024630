/*
 * Top-area RecyclerView that gives the column layout its own vertical scroll offset. It consumes
 * scroll through the same helper as the bottom list and returns only the distance actually moved.
 */
package cn.zalrerio.ui.widget.continuous.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** List for the top area of a ContinuousNestedScrollLayout. */
public class ContinuousNestedTopRecyclerView extends RecyclerView implements IContinuousNestedScrollView {

    public ContinuousNestedTopRecyclerView(Context context) {
        this(context, null);
    }

    public ContinuousNestedTopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public int getCurrentScroll() {
        return computeVerticalScrollOffset();
    }

    @Override
    public int consumeScroll(int dy) {
        return ContinuousNestedBottomRecyclerView.consume(this, dy);
    }
}
