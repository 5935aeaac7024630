/*
 * Provide chainable branch helpers. inCase runs a predicate once and stores its result with the
 * value; then and otherWise choose their lambda from that stored flag. nonnull and nullable split
 * the same way on null.
 */
package com.zalrerio.ktx

// =================================================================================================
//  if-else case
// =================================================================================================
fun <T> T.inCase(action: (t: T) -> Boolean): InCase<T> {
  // Example: 5.inCase { it > 3 } then { a } otherWise { b } runs only a.
  return InCase(this, action(this))
}

infix inline fun <T> InCase<T>.then(t: (T) -> Unit): InCase<T> {
    if (established) t(data)
    // Returns the same InCase so otherWise can follow.
    return this
}

fun <T> InCase<T>.otherWise(t: (t: T) -> Unit) {
    if (!established) t(data)
}


// =================================================================================================
//  nullpointer case
// =================================================================================================
fun <T: Any> T?.nonnull(t: (T) -> Unit): Nullable<T> {
    if (this != null) {
        t(this)
    }
    // This wraps the receiver even when it is null, so nullable can be chained.
    return Nullable(this)
}

fun <T> Nullable<T>.nullable(t: (T?) -> Unit) {
    // Runs only when data is null, so its argument is always null.
    if (data == null) t(data)
}

// =================================================================================================
//  nullSafe Boolean
// =================================================================================================
fun Boolean?.box() = this ?: false
