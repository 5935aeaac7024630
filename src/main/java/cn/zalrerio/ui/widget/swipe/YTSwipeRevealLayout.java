/*
 * A ViewDragHelper drags the content child horizontally, clamped between 0 and minus the actions
 * width, and on release settles it fully open or fully closed. open and close both go through
 * moveTo, which either animates through continueSettling in computeScroll or jumps straight to
 * place. moveTo calls the listener only when the state flips. onLayout places the content
 * according to open, so the state survives a relayout.
 */
package cn.zalrerio.ui.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row whose first child (the actions, e.g. a delete button) lies behind its second child (the
 * content) at the right edge; dragging the content left reveals the actions.
 */
public class YTSwipeRevealLayout extends ViewGroup {
    /**
     * secondaryView and mainView are set in onFinishInflate from the first two children; while
     * mainView is null, moves, layout and touch handling are skipped.
     */
    private View secondaryView;
    private View mainView;
    private final ViewDragHelper dragHelper;
    private boolean lockDrag;
    private boolean open;
    private OnStateChangeListener stateListener;

    /**
     * Package-private; ViewBinderHelper sets this listener.
     */
    interface OnStateChangeListener {
        void onStateChanged(YTSwipeRevealLayout layout, boolean open);
    }

    public YTSwipeRevealLayout(Context context) {
        this(context, null);
    }

    public YTSwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the content child can be grabbed, and only while the drag is not locked.
                return !lockDrag && child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // With 200 px wide actions, a drag to -250 is clamped to -200 and a drag to +30 to
                // 0.
                return Math.max(-secondaryView.getWidth(), Math.min(left, 0));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A nonzero range lets the helper pass the touch slop and capture drags that start
                // on clickable content.
                return secondaryView.getWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity, the
                // row opens once more than half is revealed: with 200 px actions, content at -120
                // opens and content at -80 closes.
                boolean toOpen = xvel < 0 || (xvel == 0 && -mainView.getLeft() > secondaryView.getWidth() / 2);
                if (toOpen) open(true);
                else close(true);
            }
        });
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return open;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean toOpen, boolean animation) {
        if (mainView == null) return;
        int left = toOpen ? -secondaryView.getWidth() : 0;
        // smoothSlideViewTo returns true while movement remains, and the remaining frames then run
        // through computeScroll.
        if (animation && dragHelper.smoothSlideViewTo(mainView, left, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Shifts by the difference; content at -50 closing to 0 moves by +50.
            mainView.offsetLeftAndRight(left - mainView.getLeft());
        }
        // The state and the listener change when the move starts, not when the animation ends, so
        // isOpened reports the target state.
        if (open != toOpen) {
            open = toOpen;
            if (stateListener != null) stateListener.onStateChanged(this, toOpen);
        }
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the size of its widest and tallest children.
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mainView == null) return;
        int width = r - l, height = b - t;
        // The actions are pinned to the right edge and fill the full height.
        secondaryView.layout(width - secondaryView.getMeasuredWidth(), 0, width, height);
        // Taking the offset from open keeps the actions revealed when a relayout happens while the
        // row is open.
        int offset = open ? -secondaryView.getMeasuredWidth() : 0;
        mainView.layout(offset, 0, offset + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mainView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainView == null) return false;
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and schedules the next frame until the slide finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
