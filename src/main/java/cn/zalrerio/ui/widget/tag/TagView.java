/*
 * Mirrors a RecyclerView adapter into the plain children of a layout that also implements TagView,
 * for wrapping tag rows. As an adapter observer, Observer clears the layout on any change and
 * binds every position again in order. It takes holders from those it made on the previous pass,
 * so views of the same type are reused instead of created again. Line holds one row's size and its
 * views for the layout pass.
 */
package cn.zalrerio.ui.widget.tag;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** A wrapping tag layout whose tags come from a RecyclerView adapter. */
public interface TagView {

    void setAdapter(RecyclerView.Adapter adapter);

    RecyclerView.Adapter getAdapter();

    void setHorizontalSpace(int horizontalSpace);

    void setVerticalSpace(int verticalSpace);

    void setMaxLine(int maxLine);

    /** One laid-out row of tags and its size. */
    class Line {
        int width;
        int height;
        final List<View> tagItemList = new ArrayList<>();
    }

    /**
     * Keeps a layout's children in step with its adapter: on any change every position is bound
     * again, reusing the holders of earlier binds by view type.
     */
    class Observer extends RecyclerView.AdapterDataObserver {
        private final ViewGroup layout;
        /**
         * Holders bound in the last pass, grouped by view type in position order; only onChanged
         * fills it and clearCache empties it.
         */
        private final SparseArray<LinkedList<RecyclerView.ViewHolder>> cache = new SparseArray<>();

        public Observer(ViewGroup layout) {
            this.layout = layout;
        }

        void clearCache() {
            cache.clear();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onChanged() {
            RecyclerView.Adapter adapter = ((TagView) layout).getAdapter();
            // The previous holders are copied before clearing, so this pass can take from them
            // while it refills cache. A holder polled from old is used at most once, and any left
            // over are dropped.
            SparseArray<LinkedList<RecyclerView.ViewHolder>> old = cache.clone();
            cache.clear();
            // Views are removed first because a reused itemView must have no parent before addView
            // takes it again.
            layout.removeAllViews();
            if (adapter == null) {
                return;
            }
            for (int position = 0; position < adapter.getItemCount(); position++) {
                int type = adapter.getItemViewType(position);
                LinkedList<RecyclerView.ViewHolder> reusable = old.get(type);
                RecyclerView.ViewHolder holder = reusable == null ? null : reusable.poll();
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(layout, type);
                }
                adapter.onBindViewHolder(holder, position);
                LinkedList<RecyclerView.ViewHolder> kept = cache.get(type);
                if (kept == null) {
                    kept = new LinkedList<>();
                    cache.put(type, kept);
                }
                kept.add(holder);
                layout.addView(holder.itemView);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }
}
