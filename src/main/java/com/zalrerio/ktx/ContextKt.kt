/*
 * Wraps Android SharedPreferences edits, activity launches and fragment transactions in
 * lambda-based calls. Each helper opens an editor, Intent or transaction, lets the caller's lambda
 * configure it, then applies, starts or commits it, so callers do not finish the operation
 * themselves. The dialog helpers add or remove a DialogFragment through the activity's support
 * fragment manager, but first check whether it is already in the manager's fragment list.
 */
@file:JvmName("ContextKt")

package com.zalrerio.ktx

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.yt.util.Logs

/**
 * The mode defaults to MODE_PRIVATE, so the file is readable only by this app.
 */
fun Context.sp(name: String, mode: Int = Context.MODE_PRIVATE): SharedPreferences = getSharedPreferences(name, mode)

fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    // The no-argument edit() resolves to the member method, not this extension, because it passes
    // no lambda.
    val editor = edit()
    action(editor)
    // apply() updates memory at once and writes to disk asynchronously, so no success result is
    // returned.
    editor.apply()
}

fun <T : Activity> Context.openActivity(activityClass: Class<T>, action: Intent.() -> Unit = {}) {
    val intent = Intent(this, activityClass)
    // The lambda sees the Intent before startActivity, so extras and flags must be set inside it.
    action(intent)
    startActivity(intent)
}

/**
 * FragmentManager transaction 方法扩展
 */
inline fun FragmentManager.transaction(allowStateLoss: Boolean = false, action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
        // commit() throws IllegalStateException once the host's state is saved;
        // commitAllowingStateLoss avoids that, but the change can be lost on restore.
        if (allowStateLoss) commitAllowingStateLoss() else commit()
    }
}

inline fun FragmentActivity.transaction(allowStateLoss: Boolean = false, action: FragmentTransaction.() -> Unit) {
    supportFragmentManager.beginTransaction().apply {
        action()
        if (allowStateLoss) commitAllowingStateLoss() else commit()
    }
}

/**
 * The tag defaults to the fragment's simple class name, so two instances of one class added this
 * way share a tag.
 */
fun FragmentActivity.replaceFragment(
        containerId: Int,
        fragment: Fragment,
        tag: String = fragment.javaClass.simpleName) {
    supportFragmentManager.beginTransaction().apply {
        replace(containerId, fragment, tag)
        commit()
    }
}

fun FragmentActivity.addFragment(
        containerId: Int,
        fragment: Fragment,
        tag: String = fragment.javaClass.simpleName) {
    supportFragmentManager.beginTransaction().apply {
        add(containerId, fragment, tag)
        commit()
    }
}

/**
 * Uses childFragmentManager, so this transaction targets fragments nested inside this fragment,
 * not the activity's fragments.
 */
inline fun Fragment.transaction(allowStateLoss: Boolean = false, action: FragmentTransaction.() -> Unit) {
    childFragmentManager.beginTransaction().apply {
        action()
        if (allowStateLoss) commitAllowingStateLoss() else commit()
    }
}

fun Fragment.replaceFragment(
        containerId: Int,
        fragment: Fragment,
        tag: String = fragment.javaClass.simpleName) {
    childFragmentManager.beginTransaction().apply {
        replace(containerId, fragment, tag)
        commit()
    }
}

fun Fragment.addFragment(
        containerId: Int,
        fragment: Fragment,
        tag: String = fragment.javaClass.simpleName) {
    childFragmentManager.beginTransaction().apply {
        add(containerId, fragment, tag)
        commit()
    }
}

fun AppCompatActivity.showDialogFragment(
        dialog: DialogFragment?) {
    // Container id 0 adds the dialog without placing it in a view container, so it shows only as
    // its own window.
    this.showDialogFragment(0, dialog)
}


fun AppCompatActivity.showDialogFragment(
        containerViewId: Int,
        dialog: DialogFragment?) {
    // This logs before any checks, so null or rejected dialogs are logged too.
    Logs.e("BaseDialogFragment_show", dialog.toString())
    val fragmentManager = supportFragmentManager
    // Skips a null dialog, an instance already in the manager's list and a finishing activity.
    if (dialog != null
            && !fragmentManager.fragments.contains(dialog) && !isFinishing
    ) {
        try {
            fragmentManager.beginTransaction().apply {
                add(containerViewId, dialog, null)
                commitAllowingStateLoss()
            }
            // This runs the add at once, so a quick second call finds the dialog in fragments and
            // does not add it again.
            fragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            // Failures are only passed to Logs.e, so a failed show returns normally.
            Logs.e("dialog", e.message)
        }
    }
}

/**
 * Removes only a dialog in the manager's list, and unlike show it does not execute pending
 * transactions.
 */
fun AppCompatActivity.hideDialogFragment(dialog: DialogFragment?) {
    val fragmentManager = supportFragmentManager
    if (dialog != null
            && fragmentManager.fragments.contains(dialog)
    ) {
        try {
            fragmentManager.beginTransaction().apply {
                remove(dialog)
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            Logs.e("dialog", e.message)
        }
    }
}
