/*
 * Builds a list of fragment pages held in a PagerItems collection. with(context) returns a Creator
 * that wraps a new FragmentPagerItems. Each add overload builds a FragmentPagerItem and appends
 * it, and create returns that same list. String resource ids are resolved through the collection's
 * context at the time add is called.
 */
package com.zalrerio.view.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {

        /**
         * Every add changes this one collection, and create returns it without copying, so adds
         * made after create still change the returned list.
         */
        private final FragmentPagerItems items;

        public Creator(@NonNull Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(@StringRes int titleResId, @NonNull Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), clazz));
        }

        public Creator add(@StringRes int titleResId, @StringRes int subtitleResId, @NonNull Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), items.getContext().getString(subtitleResId), clazz, args));
        }

        /**
         * In the call to FragmentPagerItem.of, width comes before the subtitle, which is the
         * reverse of this method's parameter order.
         */
        public Creator add(@StringRes int titleResId, @StringRes int subtitleResId, float width, @NonNull Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), width, items.getContext().getString(subtitleResId), clazz));
        }

        public Creator add(@StringRes int titleResId, @StringRes int subtitleResId, float width, @NonNull Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), width, items.getContext().getString(subtitleResId), clazz, args));
        }

        public Creator add(CharSequence title, @NonNull Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(title, clazz));
        }

        public Creator add(CharSequence title, CharSequence subtitle, @NonNull Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(title, subtitle, clazz, args));
        }

        /**
         * Every other overload ends here, and returning this allows chaining, for example
         * with(ctx).add(R.string.a, A.class).add("B", B.class).create().
         */
        public Creator add(@NonNull FragmentPagerItem item) {
            items.add(item);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }

    }

}
