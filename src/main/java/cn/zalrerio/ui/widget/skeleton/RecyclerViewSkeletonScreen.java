/*
 * The Builder collects the list, the adapter to restore, the placeholder layouts and the row
 * count. Builder.show() constructs the screen and immediately swaps in a PlaceholderAdapter.
 * hide() sets the saved adapter back, so the list rebinds from scratch. The placeholder adapter
 * uses each layout resource id directly as its view type, so inflating a row needs no lookup
 * table.
 */
package cn.zalrerio.ui.widget.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps a list's adapter for one that shows count placeholder rows (the given layouts in turn)
 * and puts the real adapter back on hide().
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final RecyclerView.Adapter<?> skeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        // The placeholder adapter is built once per screen, so later show() calls reuse it.
        skeletonAdapter = new PlaceholderAdapter(builder.layoutIds, builder.count);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        /**
         * An empty default means zero placeholder rows until a layout is loaded.
         */
        private int[] layoutIds = new int[0];
        private int count = 10;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // Defaults to the adapter set at bind time; call adapter() if the real adapter is
            // attached later.
            this.actualAdapter = recyclerView.getAdapter();
        }

        /** The adapter put back by hide(). */
        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder load(int layoutId) {
            return loadArrayOfLayouts(layoutId);
        }

        /** Row i uses layoutIds[i % layoutIds.length]. */
        public Builder loadArrayOfLayouts(int... layoutIds) {
            this.layoutIds = layoutIds;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** Placeholders are drawn static; a shimmer is not animated. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int[] layoutIds;
        private final int count;

        PlaceholderAdapter(int[] layoutIds, int count) {
            this.layoutIds = layoutIds;
            // With no layouts the count is forced to 0, so the modulo in getItemViewType never
            // divides by zero; count(5) without load() gives no rows.
            this.count = layoutIds.length == 0 ? 0 : count;
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type; with layouts {A, B}, position 3 gives 3 % 2
            // = 1, which is B.
            return layoutIds[position % layoutIds.length];
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout id; inflating against the parent with attach false gives layout
            // params of the parent's type without adding the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // The anonymous subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
