/*
 * Builds fragments by class name and forwards dialog fragments from a fragment to its host
 * activity. newFragment packs key/value pairs into a Bundle and instantiates F. showDialogFragment
 * and hideDialogFragment hand the dialog to AppCompatActivity extensions of the same names, and
 * log any exception instead of throwing it.
 */
package com.zalrerio.ktx

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.yt.util.Logs

inline fun <reified F : Fragment> Context.newFragment(vararg args: Pair<String, Any>): F {
    // bundleOf throws for a value type a Bundle cannot hold, so each value must be
    // Bundle-compatible.
    return newFragment(bundleOf(*args))
}

inline fun <reified F : Fragment> Context.newFragment(bundle: Bundle): F {
    return Fragment.instantiate(this, F::class.java.name, bundle) as F
}

fun Fragment.showDialogFragment(@IdRes containerViewId: Int, dialog: DialogFragment?) {
    if (dialog == null) return
    if (!isAdded) return
    try {
        val fragmentActivity = activity
        if (fragmentActivity is AppCompatActivity) {
            // A host that is not an AppCompatActivity makes this a silent no-op.
            fragmentActivity.showDialogFragment(containerViewId, dialog)
        }
    } catch (e: Exception) {
        Logs.e("BaseFragment", e.toString())
    }
}

fun Fragment.showDialogFragment(dialog: DialogFragment?) {
    showDialogFragment(0, dialog)
}

fun Fragment.hideDialogFragment(dialog: DialogFragment?) {
    if (dialog == null) return
    try {
        val fragmentActivity = activity
        if (fragmentActivity is AppCompatActivity) {
            fragmentActivity.hideDialogFragment(dialog)
        }
    } catch (e: Exception) {
        Logs.e("BaseFragment", e.toString())
    }
}
