/*
 * setAdapter rebuilds the children: each adapter view is wrapped in a checkable TagView that takes
 * over its margins, and the positions the adapter marks are recorded in selected. Child index
 * equals adapter position, which onTagTapped and clearCheck rely on when they fetch wrappers with
 * getChildAt. The selected set keeps insertion order and is copied before it reaches the select
 * listener.
 */
package com.yt.widgets.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.zalrerio.ui.R;

/**
 * Flow of tags from a TagAdapter. A tap toggles the tag's selection within max_select (-1 no
 * limit; with 1 a new tap moves the selection), the select listener gets the selected positions,
 * then onTagClick is reported (its result changes nothing). Tag views see the selection as state_checked.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    /**
     * Read once from max_select; 0 rejects every new selection.
     */
    private final int maxSelect;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        // The adapter must be non-null; its getView is called once per position here.
        this.adapter = adapter;
        removeAllViews();
        // Selection restarts from the new adapter's own marks.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView wrapper = new TagView(getContext());
            // Margin params of the adapter view are copied to the wrapper; any other params are
            // replaced by wrap_content. The inner view gets only the width and height.
            LayoutParams lp = tag.getLayoutParams() instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tag.getLayoutParams())
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Lets the tag view's drawables follow the wrapper's checked state.
            tag.setDuplicateParentStateEnabled(true);
            wrapper.addView(tag, new FrameLayout.LayoutParams(lp.width, lp.height));
            addView(wrapper, lp);
            // Initial selections ignore max_select and do not notify the select listener.
            if (adapter.setSelected(i, adapter.getItem(i))) {
                selected.add(i);
                wrapper.setChecked(true);
            }
            final int position = i;
            wrapper.setOnClickListener(v -> {
                // Selection is updated before onTagClick runs, so that listener sees the new
                // state.
                onTagTapped(wrapper, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position, this);
                }
            });
        }
    }

    private void onTagTapped(TagView wrapper, int position) {
        if (wrapper.isChecked()) {
            wrapper.setChecked(false);
            selected.remove(position);
        } else if (maxSelect == 1) {
            for (Integer old : selected) {
                ((TagView) getChildAt(old)).setChecked(false);
            }
            selected.clear();
            selected.add(position);
            wrapper.setChecked(true);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            selected.add(position);
            wrapper.setChecked(true);
        } else {
            // A rejected tap skips the select listener; onTagClick still runs afterwards.
            return;
        }
        if (onSelectListener != null) {
            // A copy, so changes the listener makes do not reach the internal set.
            onSelectListener.onSelected(new LinkedHashSet<>(selected), this);
        }
    }

    /** Unselects every tag without telling the listener. */
    public void clearCheck() {
        for (Integer position : selected) {
            ((TagView) getChildAt(position)).setChecked(false);
        }
        selected.clear();
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet, TagFlowLayout parent);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            // Drawable state is rebuilt only when the value changes.
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved so state_checked can be merged in.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, CHECKED) : state;
        }
    }
}
