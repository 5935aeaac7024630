package cn.zalrerio.vm.base;

import androidx.fragment.app.DialogFragment;

/**
 * Root of the app's dialog fragments.
 */
public abstract class HvmBaseDialogFragment extends DialogFragment {
}
