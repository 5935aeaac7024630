/*
 * show() inflates the placeholder once and swaps it into the view's parent at the same index, with
 * the view's layout params. hide() swaps back through the same replace routine. replace does
 * nothing when the outgoing child is not in the parent or the incoming view is still attached, so
 * a repeated show() or hide() changes nothing.
 */
package cn.zalrerio.ui.widget.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Puts a placeholder layout in the place of a view inside its parent, and the view back on hide(). */
public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layoutId;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutId = builder.layoutId;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        // A view without a parent cannot be swapped, so nothing is inflated.
        if (parent == null) {
            return;
        }
        if (skeletonView == null) {
            // Inflating against the parent gives params of the right type; the view is kept for
            // later show() calls.
            skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutId, parent, false);
        }
        replace(parent, actualView, skeletonView);
    }

    @Override
    public void hide() {
        if (skeletonView != null && skeletonView.getParent() instanceof ViewGroup) {
            replace((ViewGroup) skeletonView.getParent(), skeletonView, actualView);
        }
    }

    private static void replace(ViewGroup parent, View out, View in) {
        int index = parent.indexOfChild(out);
        // A negative index means the swap was already made, and a parent on the incoming view
        // means it sits elsewhere; either case leaves the hierarchy untouched.
        if (index < 0 || in.getParent() != null) {
            return;
        }
        // The params are read before removal and given to the incoming view, so it takes the
        // outgoing view's size and position rules.
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(in, index, params);
    }

    public static class Builder {
        private final View view;
        private int layoutId;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** Placeholders are drawn static; a shimmer is not animated. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
