/*
 * Declares page operations to show or hide BaseDialogFragment instances, plus the FragmentManager
 * the implementation supplies for them.
 */
package com.yt.mall.base;

import androidx.fragment.app.FragmentManager;

import com.yt.mall.base.fragment.BaseDialogFragment;

/**
 * Description : 提供页面的公共方法
 */

public interface IUIController {
    void showDialogFragment(BaseDialogFragment baseDialogFragment);


    void showDialogFragment(int isCouponLimit, BaseDialogFragment couponGroupTipFragment);

    void hideDialogFragment(BaseDialogFragment baseDialogFragment);

    FragmentManager getOptimizedFragmentManager();

}
