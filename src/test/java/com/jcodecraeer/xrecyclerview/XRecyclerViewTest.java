/*
 * Drives XRecyclerView under Robolectric with a 30-row adapter on a 1080x1000 layout and counts
 * onLoadMore calls. Each test gets a fresh list from setUp. scrollToEnd stands in for a user's
 * scroll: it jumps past the last row, lays out again and reports an idle scroll state, which is
 * where the list decides whether to ask for more.
 */
package com.jcodecraeer.xrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * XRecyclerView puts the refresh header and header views before the items and asks for more
 * once the end is reached, unless a load is running or there is no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRecyclerViewTest {

    /**
     * Rows are 100 px high, so 30 rows (3000 px) overflow the 1000 px screen; count is a plain
     * field that a test raises before notifyDataSetChanged.
     */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count = 30;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private XRecyclerView list;
    private RowAdapter adapter;
    /**
     * Incremented only by the listener's onLoadMore; onRefresh does nothing.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        activity.setContentView(list);
        layout();
    }

    /**
     * Exact 1080x1000 measure and layout by hand, so children exist for the assertions without
     * waiting for a frame.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
    }

    private void scrollToEnd() {
        // count + 1 goes one past the last row, since the refresh header takes position 0.
        list.scrollToPosition(adapter.count + 1);
        layout();
        // Called directly, as a jump with scrollToPosition reports no scroll state of its own.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void itemsFollowRefreshHeaderAndHeaderViews() {
        TextView header = new TextView(list.getContext());
        list.addHeaderView(header);
        layout();

        // getHeaderCount counts only added header views, not the refresh header, yet the children
        // show it first: refresh header, header view, then row 0; getAdapter hands back the test's
        // own adapter.
        assertEquals(1, list.getHeaderCount());
        assertTrue(list.getChildAt(0) instanceof YtRefreshHeader);
        assertEquals(header, list.getChildAt(1));
        assertEquals("row 0", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(adapter, list.getAdapter());
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilComplete() {
        scrollToEnd();
        assertEquals(1, loadMoreCalls);

        // A second end reached while the first load runs must not call again.
        scrollToEnd();
        assertEquals(1, loadMoreCalls);

        list.loadMoreComplete();
        // 40 rows move the end further down, so the next scroll reaches a new end.
        adapter.count = 40;
        adapter.notifyDataSetChanged();
        scrollToEnd();
        assertEquals(2, loadMoreCalls);
    }

    @Test
    public void noMoreStopsLoadingUntilReset() {
        list.setNoMore(true);
        assertTrue(list.isNoMore());
        scrollToEnd();
        assertEquals(0, loadMoreCalls);

        list.reset();
        assertFalse(list.isNoMore());
        // the refresh header settles for 500 ms after a refresh ends; no load starts meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        scrollToEnd();
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void disabledLoadingMoreNeverAsks() {
        list.setLoadingMoreEnabled(false);
        // With loading more off, reaching the end asks for nothing, not even the first time.
        scrollToEnd();
        assertEquals(0, loadMoreCalls);
    }
}
