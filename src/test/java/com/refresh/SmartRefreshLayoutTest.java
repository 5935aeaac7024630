/*
 * Drives a SmartRefreshLayout wrapping a 30-row RecyclerView and counts the refresh and load-more
 * callbacks it fires. setUp lays the layout out at 1080 by 1000 pixels, so the list holds 3000
 * pixels of content in a 1000 pixel viewport and has an end to scroll to. Tests call the layout's
 * public methods or dispatch raw touch events, then idle the main looper so posted work runs
 * before the counters are checked.
 */
package com.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.refresh.api.RefreshLayout;
import com.refresh.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SmartRefreshLayout refreshes on demand, loads more when its list scrolls to the end, runs one
 * of the two at a time, and stops loading once told there is no more data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout layout;
    private RecyclerView list;
    /**
     * Incremented by the listener; JUnit builds a fresh instance per test, so both counts start at
     * zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Fixed 100 pixel rows: 30 rows give 3000 pixels, three times the 1000 pixel
                // height set below.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads++;
            }
        });
        activity.setContentView(layout);
        // Measured and laid out by hand so the list has a real viewport before any scroll; without
        // a size, scrollBy has nothing to scroll and never reaches the end.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1000);
    }

    private void scrollToEnd() {
        // 10000 pixels is far past the 2000 pixel scroll range, so the list stops at its last row;
        // idling the looper then runs what the layout posted on reaching it.
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoRefreshRunsOnceUntilFinished() {
        layout.autoRefresh();
        // The second call must be ignored while the first refresh is still running.
        layout.autoRefresh();
        assertEquals(1, refreshes);

        scrollToEnd();
        // Reaching the end during a refresh must not start a load-more.
        assertEquals(0, loads);

        layout.finishRefresh();
        layout.autoRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void scrollingToTheEndLoadsMoreUntilNoMoreData() {
        scrollToEnd();
        assertEquals(1, loads);

        layout.finishLoadMoreWithNoMoreData();
        // Scrolls 500 pixels back up so the next scrollToEnd is a fresh arrival at the end.
        list.scrollBy(0, -500);
        scrollToEnd();
        assertEquals(1, loads);

        layout.resetNoMoreData();
        list.scrollBy(0, -500);
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void disabledRefreshIgnoresAutoRefresh() {
        // Sets the layout's package-visible flag directly rather than through a setter.
        layout.mEnableRefresh = false;
        layout.autoRefresh();
        assertEquals(0, refreshes);
    }

    /** A pull-down at the top of the long list, turned into a drag upward past the footer, loads nothing. */
    @Test
    public void pullDownTurnedUpwardAtTheTopLoadsNothing() {
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moves 20 ms apart to 400 (a 100 pixel pull down), then to 200 and 0,
        // turning the gesture into a 400 pixel drag upward.
        float[] ys = {300, 400, 200, 0};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 540, ys[i], 0));
        }
        // Ends the gesture at y 0, 100 ms after the down, before posted work is run and loads are
        // counted.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 540, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads);
    }
}
