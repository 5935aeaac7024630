/*
 * RecyclerView that reports and consumes its own vertical scroll for the column layout. Its static
 * consume helper is shared with the top list.
 */
package cn.zalrerio.ui.widget.continuous.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** List for the bottom area of a ContinuousNestedScrollLayout. */
public class ContinuousNestedBottomRecyclerView extends RecyclerView implements IContinuousNestedScrollView {

    public ContinuousNestedBottomRecyclerView(Context context) {
        this(context, null);
    }

    public ContinuousNestedBottomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public int getCurrentScroll() {
        return computeVerticalScrollOffset();
    }

    @Override
    public int consumeScroll(int dy) {
        return consume(this, dy);
    }

    static int consume(RecyclerView view, int dy) {
        // Nothing moves when dy is 0 or the list cannot scroll that way, so the caller can pass
        // the whole amount on to the next area.
        if (dy == 0 || !view.canScrollVertically(dy > 0 ? 1 : -1)) {
            return 0;
        }
        int before = view.computeVerticalScrollOffset();
        view.scrollBy(0, dy);
        // Returns the actual change in offset, which is smaller than dy when the list reaches its
        // end.
        return view.computeVerticalScrollOffset() - before;
    }
}
