/*
 * Supplies a ViewPager with fragments built from FragmentPagerItems and remembers, per position,
 * the fragment the pager currently holds. instantiateItem records each fragment, destroyItem
 * forgets it, and getPage returns it. Only the visible page is resumed.
 */
package com.zalrerio.view.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

/** Pager adapter over FragmentPagerItems; getPage answers the fragment currently made for a position. */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems pages;
    /**
     * Weak references let a fragment dropped by the manager be collected; getPage then returns
     * null.
     */
    private final SparseArray<WeakReference<Fragment>> holder = new SparseArray<>();

    public FragmentPagerItemAdapter(@NonNull FragmentManager fm, @NonNull FragmentPagerItems pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position
        // yet. A restored fragment skips it but is still recorded in instantiateItem.
        return pages.get(position).instantiate(pages.getContext());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) item));
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getPage(int position) {
        WeakReference<Fragment> ref = holder.get(position);
        // Returns null for positions that were never created or have already been destroyed.
        return ref == null ? null : ref.get();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
