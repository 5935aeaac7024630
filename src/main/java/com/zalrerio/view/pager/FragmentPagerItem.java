/*
 * A pager page that stores a fragment's class name and arguments instead of an instance, so the
 * adapter can create the fragment when the pager asks. The of overloads fill in the default width,
 * an empty subtitle and a new empty Bundle as needed.
 */
package com.zalrerio.view.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** A page made from a fragment class and its arguments. */
public class FragmentPagerItem extends PagerItem {
    private final String className;
    /**
     * Null only when a caller passes null; instantiate then leaves the fragment's arguments unset.
     */
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, float width, CharSequence subtitle, String className, Bundle args) {
        super(title, width, subtitle);
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, @NonNull Class<? extends Fragment> clazz) {
        return of(title, DEFAULT_WIDTH, "", clazz);
    }

    public static FragmentPagerItem of(CharSequence title, CharSequence subtitle, @NonNull Class<? extends Fragment> clazz, Bundle args) {
        return of(title, DEFAULT_WIDTH, subtitle, clazz, args);
    }

    public static FragmentPagerItem of(CharSequence title, float width, CharSequence subtitle, @NonNull Class<? extends Fragment> clazz) {
        return of(title, width, subtitle, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, float width, CharSequence subtitle, @NonNull Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, width, subtitle, clazz.getName(), args);
    }

    public Fragment instantiate(Context context) {
        // Fragment.instantiate calls the public no-argument constructor, so the class needs one.
        // Every fragment made from this item receives the same Bundle.
        Fragment fragment = Fragment.instantiate(context, className);
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
