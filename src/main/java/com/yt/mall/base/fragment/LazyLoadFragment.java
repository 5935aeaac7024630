/*
 * Lazy-loading base fragment that calls lazyLoad() once per view lifecycle. It loads only after
 * the view is created, the user-visible hint is true, and any parent is a visible
 * LazyLoadFragment. The load is attempted from both onActivityCreated and setUserVisibleHint.
 * After loading, visible child lazy fragments are retried, because they may have been held back by
 * this parent. onDestroyView clears the flags so a recreated view loads again.
 */
package com.yt.mall.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Fragment的基类，封装Fragment懒加载逻辑，实现了{@link BaseFragment}类的所有功能.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * Last value passed to setUserVisibleHint; it starts false, so a fragment never given a true
     * hint never loads.
     */
    private boolean isUserVisible;
    private boolean isViewCreated;
    /**
     * Set after lazyLoad() returns and reset with the view, which allows at most one load per
     * created view.
     */
    private boolean hasDataLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isUserVisible = isVisibleToUser;

        fetchData();
    }

    public boolean getIsUserVisible() {
        return isUserVisible;
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        hasDataLoaded = false;

        super.onDestroyView();
    }

    private void fetchData() {
        // Example: a page that is not yet selected has isUserVisible false and skips the load;
        // when its hint turns true later with the view already created, it loads then.
        if (isViewCreated && isUserVisible && parentFragmentVisible() && !hasDataLoaded) {
            lazyLoad();
            hasDataLoaded = true;

            notifyParentFragmentVisible();
        }
    }

    private boolean parentFragmentVisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        }

        // A parent that is not a LazyLoadFragment counts as not visible, so its children never
        // load.
        return parentFragment instanceof LazyLoadFragment && ((LazyLoadFragment) parentFragment).isUserVisible;
    }

    private void notifyParentFragmentVisible() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }

        // Children marked visible are retried now, because their own earlier attempt failed while
        // this fragment was not yet visible.
        for (Fragment fragment : fragments) {
            if (fragment instanceof LazyLoadFragment) {
                LazyLoadFragment lazyLoadFragment = (LazyLoadFragment) fragment;
                if (lazyLoadFragment.isUserVisible) {
                    lazyLoadFragment.fetchData();
                }
            }
        }
    }

    /**
     * 懒加载逻辑，子类实现必须实现此方法，用于数据的加载
     */
    public abstract void lazyLoad();
}
