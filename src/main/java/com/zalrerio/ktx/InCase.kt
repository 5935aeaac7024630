package com.zalrerio.ktx

/** A value and whether a condition held for it; see inCase/then/otherWise. */
class InCase<T>(val data: T, val established: Boolean) {
    infix fun established(action: (T) -> Unit): InCase<T> {
        if (established) action(data)
        return this
    }

    infix fun nonEstablishment(action: (T) -> Unit): InCase<T> {
        if (!established) action(data)
        return this
    }
}

class Nullable<T>(val data: T?)
