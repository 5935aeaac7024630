/*
 * Base activity that tracks its own lifecycle in three flags (resumed, destroyed, state saved) and
 * forwards create, new-intent, start, resume, pause and destroy to an agent hook, with resume and
 * pause also reported to page statistics. Callers read those flags through isValid, ifResumed and
 * afterSaveInstanceState to decide whether UI work is still allowed. Dialog fragments are shown
 * and hidden as plain fragment transactions, and a set records which ones this activity has shown,
 * so repeated show or hide calls are ignored. When logging is enabled, a debug float view is
 * attached on resume and removed on pause. Key events reach visible BaseFragments before the
 * default handling.
 */
package com.yt.mall.base.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.zalrerio.ui.mall.widget.loading.MallLoadingKtxKt;
import cn.zalrerio.vm.base.StatusLayer;
import cn.yt.performance.collect.pageTracer.TracePerformanceActivity;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.debugsetting.DebugEnter;
import com.yt.constant.SysConfig;
import com.yt.mall.base.FragmentJumper;
import com.yt.mall.base.IUIController;
import com.yt.mall.base.OperableUI;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.statistics.YtStatService;
import com.yt.util.Logs;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseActivity extends TracePerformanceActivity implements
        IUIController, OperableUI {
    /**
     * Dialog fragments added through showDialogFragment and not yet hidden. Membership blocks
     * duplicate adds and lets hideDialogFragment skip fragments this activity never showed.
     * Entries are matched by the fragments' equals and hashCode.
     */
    protected Set<BaseDialogFragment> mDialogFragmentSet = new HashSet<>();
    /**
     * Becomes true after onSaveInstanceState and is cleared in onCreate and onResume.
     */
    private boolean mbOnSaveState;
    public static final String TAG = "BaseActivity";
    //是否已经destroyed了
    private boolean mbDestroy;
    //是否处于resume生命周期中
    private boolean mbResumed;

    /**
     * Hook run inside onCreate after the superclass call. BaseToolBarActivity sets its content
     * only after super.onCreate returns, so work placed here there comes before the toolbar and
     * content setup.
     */
    protected void processBeforeSetContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so a recreated activity starts without the saved-state
        // mark, even when a saved bundle is passed in.
        mbOnSaveState = false;
        super.onCreate(savedInstanceState);
        processBeforeSetContent();
        // Removes the window-level background drawable, so nothing is drawn under the content by
        // the window itself.
        getWindow().setBackgroundDrawable(null);
        PluginAgent.onActivityCreate(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginAgent.onActivityNewIntent(this);
    }

    private View mFloatView;

    /**
     * Creates the float view at most once. Without the null check, resuming again while a view is
     * still attached would add a second one.
     */
    public void initDebugsetting() {
        if (mFloatView == null) {
            mFloatView = DebugEnter.initFloatView(this);
        }
    }

    /**
     * Detaches the view and forgets it, so the next initDebugsetting call creates a fresh one.
     */
    public void removeDebugsetting() {
        if (mFloatView != null) {
            DebugEnter.removeFloatView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mbOnSaveState = true;
    }

    public boolean ifResumed() {
        return mbResumed;
    }

    /**
     * Also finishes the activity when state has already been saved, using the transition-aware
     * finish on Lollipop and later. Example: after onSaveInstanceState and before the next
     * onResume, a call starts finishing the page and returns true, so the caller can skip further
     * fragment work.
     */
    public boolean afterSaveInstanceState() {
        if (mbOnSaveState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            }else{
                finish();
            }
        }
        return mbOnSaveState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginAgent.onActivityStart(this);
    }

    @Override
    protected void onResume() {
        // Both flags change before the superclass call, so code reached from super.onResume
        // already sees the page as resumed and not saved.
        mbResumed = true;
        mbOnSaveState = false;
        super.onResume();
        YtStatService.onPageResume(this);
        // The float view exists only while the page is resumed. It is added here and removed again
        // in onPause.
        if (SysConfig.LOGGING_ENABLED) {
            initDebugsetting();
        }
        PluginAgent.onActivityResume(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (SysConfig.LOGGING_ENABLED) {
            DebugEnter.initMockConfig(this);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so anything called along the pause path gets false from
        // ifResumed.
        mbResumed = false;
        super.onPause();
        YtStatService.onPagePause(this);
        if (SysConfig.LOGGING_ENABLED) {
            removeDebugsetting();
        }
        PluginAgent.onActivityPause(this);
    }

    /**
     * 该页面是否可操作
     */
    @Override
    public boolean isValid() {
        // Stays true from creation until onDestroy begins, including while the page is paused or
        // stopped, so it is not a visibility check.
        return !mbDestroy;
    }

    @Override
    public void showStatus(StatusLayer.Status status, String desc) {
        // Passes container id 0. The three-argument form does nothing here, so a status appears
        // only in subclasses that override it.
        showStatus(status, 0, desc);
    }

    @Override
    public void showStatus(StatusLayer.Status status, int containerId, String desc) {

    }

    @Override
    public void showLoading(boolean dismissable) {
        // Uses tag 0 as the default tag for the shared loading helper.
        showLoading(0, dismissable);
    }

    @Override
    public void showLoading(int tag, boolean dismissable) {
        MallLoadingKtxKt.showLoadingKtx(this, tag, dismissable);
    }

    @Override
    public void hideLoading() {
        MallLoadingKtxKt.hideLoadingKtx(this);
    }

    /**
     * Adds the fragment to the view with containID, or with container 0 when this layout has no
     * such view. Example: containID 5 with no view of id 5 becomes 0. The fragment enters the set
     * before the transaction, so a repeated call for it is ignored. commitAllowingStateLoss lets
     * the add proceed after state saving, and executePendingTransactions runs it at once, so the
     * fragment is attached when this method returns. Nothing happens when the fragment is already
     * in the set or the activity is finishing.
     */
    @Override
    public void showDialogFragment(final int containID, final BaseDialogFragment dialogFragment) {
        Logs.e("BaseDialogFragment_show", dialogFragment.toString());
        if (!mDialogFragmentSet.contains(dialogFragment)) {
            if (!isFinishing()) {
                mDialogFragmentSet.add(dialogFragment);
                try {
                    FragmentManager fragmentManager = getOptimizedFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    final int mContainID = findViewById(containID) == null ? 0 : containID;
                    fragmentTransaction.add(mContainID, dialogFragment, null);
                    fragmentTransaction.commitAllowingStateLoss();
                    // 强制执行之前的事务
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    // Failures are logged and the fragment leaves the set. The caller is not told
                    // that the dialog did not appear.
                    mDialogFragmentSet.remove(dialogFragment);
                    Logs.e("dialog", e.getMessage());
                }
            }
        }
    }

    @Override
    public void showDialogFragment(final BaseDialogFragment dialogFragment) {
        showDialogFragment(0, dialogFragment);
    }

    /**
     * Only fragments shown through showDialogFragment are removed. The set entry is dropped before
     * the transaction, so the fragment is out of the set even if removal throws. No
     * executePendingTransactions follows, so the removal runs on the manager's next pass.
     */
    @Override
    public void hideDialogFragment(BaseDialogFragment dialogFragment) {
        if (dialogFragment != null && mDialogFragmentSet.contains(dialogFragment)) {
            mDialogFragmentSet.remove(dialogFragment);
            try {
                FragmentManager fragmentManager = getOptimizedFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Logs.e("dialog", e.getMessage());
            }
        }
    }

    /**
     * Manager used by dialog show and hide and by replaceFragment, and subclasses may override it.
     * openFragment calls getSupportFragmentManager directly, so it does not see an override.
     */
    @Override
    public FragmentManager getOptimizedFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Adds the fragment without a back stack entry.
     */
    public void openFragment(Fragment fragment, int containId, String tag) {
        FragmentJumper.addFragment(getSupportFragmentManager(), containId, fragment, tag, false);
    }

    public void openFragment(Fragment fragment, int containId, String tag, boolean addBackStack) {
        FragmentJumper.addFragment(getSupportFragmentManager(), containId, fragment, tag, addBackStack);
    }

    public void replaceFragment(Fragment fragment, int containId, String tag, boolean addBackStack) {
        FragmentJumper.replaceFragment(getOptimizedFragmentManager(), containId, fragment, tag, addBackStack);
    }

    @Override
    protected void onDestroy() {
        // Set before the superclass call, so isValid already returns false for the rest of
        // teardown.
        mbDestroy = true;
        super.onDestroy();
        PluginAgent.onActivityDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Visible BaseFragments (such as a sheet over the page) see key events first.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The first visible BaseFragment whose dispatchKeyEvent returns true consumes the
            // event, and the default handling is skipped. Fragments are tried in the manager's
            // list order.
            if (fragment instanceof com.yt.mall.base.fragment.BaseFragment && fragment.isVisible()
                    && ((com.yt.mall.base.fragment.BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
