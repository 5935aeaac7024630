/*
 * Lets a subclass or object expression override one TextWatcher callback, such as
 * afterTextChanged, without writing empty bodies for the other two.
 */
package com.zalrerio.ktx

import android.text.Editable
import android.text.TextWatcher

/** TextWatcher whose callbacks do nothing until overridden. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
