package cn.zalrerio.ui.widget.loading;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/** Shows and hides one loader, made by instanceDialog(), over a FragmentActivity. */
public abstract class BaseLoadingManager {
    private static final String TAG = "BaseLoadingManager";
    private final Context context;
    private BaseLoading loading;

    public BaseLoadingManager(Context context) {
        this.context = context;
    }

    public abstract BaseLoading instanceDialog();

    public void showLoading(boolean cancel) {
        showLoading(0, cancel);
    }

    /** containerId 0 shows a dialog; any other id puts the loader into that container. */
    public void showLoading(int containerId, boolean cancel) {
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = instanceDialog();
        }
        loading.setCancelable(cancel);
        loading.showNowAllowingStateLoss(containerId, ((FragmentActivity) context).getSupportFragmentManager(), TAG);
    }

    public void hideLoading() {
        if (loading != null && loading.isAdded()) {
            loading.dismissNowAllowingStateLoss();
        }
    }
}
