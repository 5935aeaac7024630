/*
 * Base fragment that wraps each subclass layout in a StateLayout. When initCustomConfig() returns
 * a config, that StateLayout is nested inside the toolbar controller's page. onAttach stores the
 * host, which must be a BaseActivity. onCreateView forces portrait, inflates setLayoutResId(),
 * builds the toolbar and wraps the content. onViewCreated then calls initView, and
 * onActivityCreated calls initListener and then initData. Toolbar presses, loading, dialogs and
 * back all go to overridable hooks or to the host activity, and start, resume, pause and
 * activity-created are reported to PluginAgent.
 */
package com.yt.mall.base.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import cn.zalrerio.ui.mall.widget.loading.MallLoadingKtxKt;
import cn.zalrerio.vm.base.StatusLayer;
import cn.yt.performance.collect.pageTracer.TracePerformanceFragment;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.view.titleBar.ZalrerioActionBar;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.CustomUiConfig;
import com.yt.mall.base.CustomUiUpdateParam;
import com.yt.mall.base.ICommonOperate;
import com.yt.mall.base.IUIController;
import com.yt.mall.base.IUIFragWorkFlow;
import com.yt.mall.base.OperableUI;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.base.toolbar.ActionBarController;
import com.yt.util.Logs;

/**
 * Fragment的基类，封装了通用操作逻辑，子类必须通过{@link #setLayoutResId()}方法，返回一个布局文件Id.
 */

public abstract class BaseFragment extends TracePerformanceFragment implements IUIFragWorkFlow, ICommonOperate, IUIController, OperableUI {

    private static final String TAG = Logs.makeLogTag(BaseFragment.class);

    /**
     * Wrapper around the inflated content whose retry() calls onRetry(); it is recreated on every
     * onCreateView and emptied in onDetach.
     */
    public StateLayout stateLayout;

    /**
     * True from onCreateView until onDestroyView and exposed through isValid().
     */
    private boolean isValid;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every method that uses it must run
     * only while attached.
     */
    public BaseActivity mActivity;

    /**
     * Toolbar page root and its content slot; they are set only when initCustomConfig() returns
     * non-null, otherwise the StateLayout is the returned root.
     */
    protected View mBaseView;
    protected FrameLayout mLayoutContent;

    protected ActionBarController toolBarController;
    private ZalrerioActionBar actionBar;

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        mActivity = null;

        // Removes the content views from the status wrapper so the wrapper no longer holds them
        // after detach.
        if (stateLayout != null) {
            stateLayout.removeAllViews();
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Locks the host activity to portrait each time this fragment's view is created.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // attachToRoot is false because the view is added to the StateLayout below, not to the
        // container.
        View contentView = inflater.inflate(setLayoutResId(), container, false);
        isValid = true;

        // Must run before choosing the root, since it fills mBaseView and mLayoutContent.
        initToolbar();

        stateLayout = new StateLayout(mActivity) {
            @Override
            public void retry() {
                onRetry();
            }
        };

        stateLayout.addView(contentView);

        // With a config the tree is mBaseView > mLayoutContent > stateLayout > content and
        // mBaseView is returned; without one, stateLayout is returned.
        View parent = stateLayout;
        if (null != mBaseView) {
            if (null != mLayoutContent) {
                mLayoutContent.addView(parent);
                parent = mBaseView;
            }
        }

        return parent;
    }

    @Override
    public void onDestroyView() {
        isValid = false;
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        PluginAgent.onFragmentStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginAgent.onFragmentResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        PluginAgent.onFragmentPause(this);
    }


    public StateLayout getStateLayout() {
        return stateLayout;
    }

    /**
     * Connects every toolbar callback to this fragment's overridable hooks, initialises the
     * controller with the host, and reads its views only when a config exists.
     */
    public void initToolbar() {
        toolBarController = new ActionBarController() {
            @Override
            public CustomUiConfig initCustomUiConfig() {
                return initCustomConfig();
            }

            @Override
            public void onLeftIcon1Press() {
                onToolbarLeftPress();
            }

            @Override
            public void onLeftIcon2Press(View v) {
                onToolbarLeft2Press();
            }

            @Override
            public void onRightIcon1Press(View v) {
                onToolbarRightPress(v);
            }

            @Override
            public void onRightIcon2Press(View v) {
                onToolbarRight2Press(v);
            }

            @Override
            public void onMiddlePress() {
                onToolbarMiddlePress();
            }

            // Search input from the toolbar is ignored here.
            @Override
            protected void search(String s) {

            }
        };
        toolBarController.internalInit(mActivity);

        // initCustomConfig() is called again here, so it should return the same answer on every
        // call.
        if (initCustomConfig() != null) {
            mBaseView = toolBarController.getBaseView();
            mLayoutContent = toolBarController.getLayoutContent();
            actionBar = toolBarController.getActionBar();
        }
    }

    public ActionBarController getToolBarController() {
        return this.toolBarController;
    }
    public ZalrerioActionBar getActionBar() { return this.actionBar; }

    /**
     * Pushes whatever buildUpdateParam() returns, including null when it is not overridden.
     */
    protected void updateToolbar() {
        if (toolBarController != null) {
            toolBarController.update(buildUpdateParam());
        }
    }

    /**
     * 构建toolbar更新参数，需要动态更新toolbar时重写该方法
     */
    protected CustomUiUpdateParam buildUpdateParam() {
        return null;
    }

    public CustomUiConfig initCustomConfig() {
        return null;
    }

    /**
     * By default the left toolbar icon acts as the host's back press.
     */
    public void onToolbarLeftPress() {
        mActivity.onBackPressed();
    }

    public void onToolbarMiddlePress() {

    }

    public void onToolbarLeft2Press() {

    }

    public void onToolbarRight2Press(View view) {
    }

    public void onToolbarRightPress(View view) {
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    /**
     * 设置Fragment的布局文件
     *
     * @return 布局Id
     */
    public abstract int setLayoutResId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView receives the root returned by onCreateView, meaning the StateLayout or toolbar
        // page, not the inflated layout itself.
        initView(view, savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are set up before data loading starts, and the PluginAgent report comes last.
        super.onActivityCreated(savedInstanceState);
        initListener();
        initData();

        PluginAgent.onFragmentActivityCreated(this);
    }

    public void onRetry() {

    }

    @Override
    public void showLoading(boolean cancelable) {
        // Container id 0 means no specific container is given.
        showLoading(0, cancelable);
    }

    @Override
    public void showLoading(int containerViewId, boolean cancelable) {
        // Loading UI is shown on the host activity, so this needs mActivity to be attached.
        MallLoadingKtxKt.showLoadingKtx(mActivity, containerViewId, cancelable);
    }

    @Override
    public void hideLoading() {
        MallLoadingKtxKt.hideLoadingKtx(mActivity);
    }

    @Override
    public void showStatus(StatusLayer.Status status, String message) {
        showStatus(status, 0, message);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void showStatus(StatusLayer.Status status, int containerViewId, String message) {

    }

    @SuppressWarnings("unchecked")
    public final <VIEW extends View> VIEW findViewById(View baseView, int id) {
        if (null != baseView) {
            return (VIEW) baseView.findViewById(id);
        }
        return null;
    }

    @Override
    public final FragmentManager getOptimizedFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void showDialogFragment(int containerViewId, BaseDialogFragment dialog) {
        // Showing is skipped when the fragment is not added; hiding below has no such check.
        if (null != dialog && isAdded()) {
            try {
                mActivity.showDialogFragment(containerViewId, dialog);
            } catch (Exception e) {
                Logs.e("BaseFragment", e.toString());
            }
        }
    }

    @Override
    public void showDialogFragment(BaseDialogFragment dialog) {
        showDialogFragment(0, dialog);
    }

    @Override
    public void hideDialogFragment(BaseDialogFragment dialog) {
        if (null != dialog) {
            try {
                mActivity.hideDialogFragment(dialog);
            } catch (Exception e) {
                Logs.e("BaseFragment", e.toString());
            }
        }
    }

    /**
     * Same action as the default left toolbar press.
     */
    public void onBackPress() {
        mActivity.onBackPressed();
    }


    /** A key event the host BaseActivity offers this fragment first; true when the fragment used it. */
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        return false;
    }
}
