package cn.zalrerio.ui.widget.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zalrerio.ui.R;

/**
 * Loading indicator as a fragment: shown as a transparent dialog, or, given a container id, laid
 * over that container inside the page. Subclasses supply the indicator view.
 */
public abstract class BaseLoading extends DialogFragment {

    public abstract View onCreateLoadingView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.YTLoadingDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setClickable(true);
        root.addView(onCreateLoadingView());
        return root;
    }

    /** Shows at once; containerId 0 shows a dialog, any other id puts the loader into that container. */
    public void showNowAllowingStateLoss(int containerId, FragmentManager manager, String tag) {
        if (isAdded() || manager.isDestroyed()) {
            return;
        }
        setShowsDialog(containerId == 0);
        FragmentTransaction transaction = containerId == 0
                ? manager.beginTransaction().add(this, tag) : manager.beginTransaction().add(containerId, this, tag);
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            // Asked while the manager runs its own transactions (a fragment's onActivityCreated or a pager's page resuming):
            // shown right after, unless a loader went under the tag meanwhile (a second would outlive its one hide)
            new Handler(Looper.getMainLooper()).post(() -> {
                if (manager.findFragmentByTag(tag) == null) {
                    showNowAllowingStateLoss(containerId, manager, tag);
                }
            });
        }
    }

    /** Removes the loader at once, whichever way it was shown. */
    public void dismissNowAllowingStateLoss() {
        FragmentManager manager = getParentFragmentManager();
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            manager.executePendingTransactions();
        } else if (!manager.isDestroyed()) {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}
