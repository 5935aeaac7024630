/*
 * Context shortcuts that build a Toast, show it and return it, so the caller can keep a reference,
 * for example to cancel it.
 */
package com.zalrerio.ktx

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
    val toast = Toast.makeText(this, message, duration)
    toast.show()
    return toast
}

/**
 * makeText resolves resId from this context's resources, so it must name a string resource.
 */
fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
    val toast = Toast.makeText(this, resId, duration)
    toast.show()
    return toast
}

fun Context.showToastInCenter(message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast {
    val toast = Toast.makeText(this, message, duration)
    toast.show()
    toast.setGravity(Gravity.CENTER, 0, 0)
    return toast
}
