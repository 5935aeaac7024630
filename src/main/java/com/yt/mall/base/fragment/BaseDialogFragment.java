/*
 * Base dialog fragment that sends its show and hide requests through the host activity. A
 * BaseActivity host handles them itself, a plain AppCompatActivity host goes through the ContextKt
 * helpers, and any exception is logged rather than passed on. Key events on the dialog window go
 * to an optional DialogKeyEventCallback. Cancel and dismiss are also passed on to an optional
 * external DialogInterface. dismiss() and onDismiss both remove the fragment through
 * hideDialogFragment(this), not through the default framework dismissal.
 */
package com.yt.mall.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.zalrerio.vm.base.HvmBaseDialogFragment;

import com.zalrerio.ktx.ContextKt;
import com.yt.mall.base.IUIController;
import com.yt.mall.base.activity.BaseActivity;
import com.yt.util.Logs;

public abstract class BaseDialogFragment extends HvmBaseDialogFragment implements IUIController {

    private static final String TAG = "BaseDialogFragment";
    /**
     * External interface that receives cancel() and dismiss() whenever this dialog is cancelled or
     * dismissed; null means nothing is passed on.
     */
    private DialogInterface mDialogInterface;
    /**
     * Optional receiver of every key event the dialog window gets; the listener reads this field
     * at event time, so setting it after the dialog exists still works.
     */
    private DialogKeyEventCallback mDialogKeyEventCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listener goes on the Dialog built by the superclass, so subclasses that override
        // onCreateDialog must call super to keep key forwarding.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mDialogKeyEventCallback != null) {
                    return mDialogKeyEventCallback.onKeyEvent(event);
                }
                // Returning false leaves the key unconsumed, so the dialog's default key handling
                // still runs.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The external interface is told before the superclass handles the cancel.
        if (mDialogInterface != null) {
            mDialogInterface.cancel();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogInterface != null) {
            mDialogInterface.dismiss();
        }
        // Dismissal from any path also asks the host to remove this fragment, in addition to the
        // external interface.
        hideDialogFragment(this);
        super.onDismiss(dialog);
    }

    @Override
    public final FragmentManager getOptimizedFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void showDialogFragment(int containerViewId, BaseDialogFragment dialog) {
        if (dialog != null) {
            try {
                FragmentActivity activity = getActivity();
                // BaseActivity is tested first; a host that is neither a BaseActivity nor an
                // AppCompatActivity makes the call do nothing.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showDialogFragment(containerViewId, dialog);
                } else if (activity instanceof AppCompatActivity) {
                    ContextKt.showDialogFragment((AppCompatActivity) activity, containerViewId, dialog);
                }
            } catch (Exception ex) {
                // Failures are only logged with the exception message, so callers never see an
                // exception from showing.
                Logs.e(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void showDialogFragment(BaseDialogFragment dialog) {
        // Container id 0 is the value these classes pass when the caller gives no container.
        showDialogFragment(0, dialog);
    }

    @Override
    public void hideDialogFragment(BaseDialogFragment dialog) {
        if (dialog != null) {
            try {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).hideDialogFragment(dialog);
                } else if (activity instanceof AppCompatActivity) {
                    ContextKt.hideDialogFragment((AppCompatActivity) activity, dialog);
                }
            } catch (Exception ex) {
                Logs.e(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void dismiss() {
        // Overridden so dismissal goes through the host's hide logic instead of the default
        // framework dismissal.
        hideDialogFragment(this);
    }

    public void setDialogKeyEventCallback(DialogKeyEventCallback dialogKeyEventCallback) {
        mDialogKeyEventCallback = dialogKeyEventCallback;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
    }

    /**
     * Stretches the dialog window to full width and centres it horizontally; the dialog must
     * already have a window, or getWindow() returns null here.
     */
    protected void setFullWidth(Dialog dialog) {
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface DialogKeyEventCallback {

        /**
         * 键盘事件分发
         *
         * @param event 当前按键事件
         *
         * @return 是否消耗掉该事件
         */
        boolean onKeyEvent(KeyEvent event);
    }
}
