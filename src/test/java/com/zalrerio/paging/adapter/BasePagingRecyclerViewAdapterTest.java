/*
 * Wires a real RecyclerView to a small Adapter subclass and a PagedList built over a
 * PageDataSource that reads from TwoPageRepository. setUp builds and submits the list. Fetches run
 * inline, so the first page is already there after build, while notifications are posted to the
 * main looper and only run when a test idles it. boundTexts forces a layout pass so the rows bind,
 * and binding near the end asks for the next page. The footer tests drive setNetworkState and
 * setShowNoMore on the adapter directly, and the last test checks that PageMemDataSourceFactory
 * serves a fresh source after its list changes.
 */
package com.zalrerio.paging.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.paging.R;
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener;
import com.zalrerio.paging.data.ArrayListWrap;
import com.zalrerio.paging.data.IDataRepository;
import com.zalrerio.paging.data.ILoadDataCallback;
import com.zalrerio.paging.data.MemPositionalDataSource;
import com.zalrerio.paging.data.PageDataSource;
import com.zalrerio.paging.data.PageMemDataSourceFactory;
import com.zalrerio.paging.state.NetworkState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * A PageDataSource over a two-page repository feeds a BasePagingRecyclerViewAdapter: the first
 * page binds at once, the second when the list nears its end, and the footer row follows the
 * network state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePagingRecyclerViewAdapterTest {

    /** Page 1: a, b (more to come); page 2: c, d (the last); after that, empty pages. */
    private static class TwoPageRepository implements IDataRepository<String, String> {
        /**
         * Counts getMoreData calls. The first call answers with page two, and every later one with
         * an empty page.
         */
        int moreCalls;

        @Override
        public int getConfigPageBeginIndex() {
            return 0;
        }

        @Override
        public int getConfigPageSize() {
            return 2;
        }

        @Override
        public int getConfigPrefetchDistance() {
            return 1;
        }

        @Override
        public void getFirstPageData(ILoadDataCallback<String, String> callback) {
            callback.onStart();
            callback.onResult("first", Arrays.asList("a", "b"), true, false);
        }

        @Override
        public void getMoreData(ILoadDataCallback<String, String> callback) {
            moreCalls++;
            callback.onStart();
            // moreCalls is bumped before this check, so the first call sees 1. A prefetch may call
            // again, and any such call gets an empty list.
            if (moreCalls == 1) {
                callback.onResult("second", Arrays.asList("c", "d"), false, false);
            } else {
                callback.onResult("empty", Collections.<String>emptyList(), false, false);
            }
        }
    }

    private static class Holder extends BasePagingViewHolder<String, BasePagingRecyclerListener> {
        Holder(View view) {
            super(view);
        }

        /**
         * Every row is inflated from simple_list_item_1, whose root is a TextView, so itemView can
         * be cast directly.
         */
        @Override
        public void onBind(String item, int position) {
            ((TextView) itemView).setText(item);
        }
    }

    private static class Adapter extends BasePagingRecyclerViewAdapter<String, BasePagingRecyclerListener, BasePagingViewHolder<String, BasePagingRecyclerListener>> {
        int retries;

        Adapter(Context context) {
            // Only the context and an empty anonymous BaseDiffItemCallback subclass are passed;
            // the other two arguments are null.
            super(context, null, new BaseDiffItemCallback<String>() {
            }, null);
            // The retry callback only counts its calls, which failedFooterRetriesOnTap checks. It
            // returns Unit.INSTANCE to fit the Kotlin function type.
            setRetryCallback(() -> {
                retries++;
                return Unit.INSTANCE;
            });
        }

        @Override
        public int getCustomItemViewType(int position) {
            // The layout resource id doubles as the view type, and createCustomViewHolder inflates
            // viewType directly.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public BasePagingViewHolder<String, BasePagingRecyclerListener> createCustomViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    private Activity activity;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private TwoPageRepository repository;
    private PageDataSource<String, String> dataSource;
    private PagedList<String> pagedList;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        adapter = new Adapter(activity);
        recyclerView.setAdapter(adapter);

        repository = new TwoPageRepository();
        dataSource = new PageDataSource<>(repository);
        // Page size 2 and prefetch distance 1 match the repository's config. With placeholders
        // off, getItemCount counts only the rows that have loaded.
        pagedList = new PagedList.Builder<>(dataSource, new PagedList.Config.Builder()
                .setPageSize(2).setPrefetchDistance(1).setEnablePlaceholders(false).build())
                .setNotifyExecutor(new Handler(Looper.getMainLooper())::post)
                .setFetchExecutor(Runnable::run)
                .build();
        adapter.submitList(pagedList);
    }

    private List<String> boundTexts() {
        // Measure and layout are forced at 1080x4000 so every row fits and binds. A child that is
        // not a TextView is the footer, and its text is read through paging_footer_tv.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.paging_footer_tv);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Binding the first page's last row asks for the next page, which arrives on the main thread. */
    private void loadSecondPage() {
        boundTexts();
        // Idling runs the posted notify, so the second page reaches the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsFirstPageThenSecondPageWhenNearTheEnd() {
        // Two rows before any layout: only the first page.
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, repository.moreCalls);

        loadSecondPage();

        // The check is >= 1 because prefetching may ask more than once; every call after the first
        // returns an empty page.
        assertTrue(repository.moreCalls >= 1);
        assertEquals(4, adapter.getItemCount());
        assertEquals(Arrays.asList("a", "b", "c", "d"), boundTexts());
        // Idles again so that any posted state update has run before the source's network state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkState.Companion.getNO_MORE(), dataSource.getNetworkState().getValue());
    }

    @Test
    public void footerShowsNoMoreOnlyWhenAsked() {
        loadSecondPage();

        // With showNoMore still off, NO_MORE adds no footer and the count stays at four.
        adapter.setNetworkState(NetworkState.Companion.getNO_MORE());
        assertFalse(adapter.hasExtraRow());
        assertEquals(4, adapter.getItemCount());

        adapter.setShowNoMore(true);
        // With showNoMore on, going through LOADING and then NO_MORE leaves a footer at index 4,
        // for five rows.
        adapter.setNetworkState(NetworkState.Companion.getLOADING());
        adapter.setNetworkState(NetworkState.Companion.getNO_MORE());
        assertTrue(adapter.hasExtraRow());
        assertEquals(5, adapter.getItemCount());
        assertEquals(BasePagingRecyclerViewAdapter.Companion.getVIEW_TYPE_NETWORK_STATE(), adapter.getItemViewType(4));
        List<String> texts = boundTexts();
        assertEquals(activity.getString(R.string.kit_paging_no_more), texts.get(4));
    }

    @Test
    public void failedFooterRetriesOnTap() {
        // An error state with a null message adds a footer after the two first-page rows, for
        // three rows in all.
        adapter.setNetworkState(NetworkState.Companion.error(null));
        assertEquals(3, adapter.getItemCount());
        List<String> texts = boundTexts();
        assertEquals(activity.getString(R.string.kit_paging_net_retry), texts.get(2));

        // Child 2 is the footer, and one click on it must call the retry callback once.
        recyclerView.getChildAt(2).performClick();
        assertEquals(1, adapter.retries);
    }

    /** Once a change to the memory list invalidates its source, the factory hands out a fresh one that pages the new list. */
    @Test
    public void memorySourceFactoryGivesAFreshSourceAfterAChange() {
        ArrayListWrap<String> list = new ArrayListWrap<>();
        list.add("a");
        PageMemDataSourceFactory<String> factory = new PageMemDataSourceFactory<>(new MemPositionalDataSource<>(list));
        // The first create hands out the source that the list.add below invalidates.
        factory.create();
        list.add("b");
        // A second create must page both items, a then b. With both executors inline, build fills
        // the list before the assertion.
        PagedList<String> paged = new PagedList.Builder<>(factory.create(), new PagedList.Config.Builder()
                .setPageSize(2).setEnablePlaceholders(false).build())
                .setNotifyExecutor(Runnable::run)
                .setFetchExecutor(Runnable::run)
                .build();
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(paged));
    }
}
