package cn.zalrerio.biz.category.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;

/**
 * A fragment page's state layout: retry reloads the fragment that holds it (category and brand pages).
 */
public class FragmentStateLayout extends StateLayout {

    public FragmentStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void retry() {
        Fragment fragment = FragmentManager.findFragment(this);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onRetry();
        }
    }
}
