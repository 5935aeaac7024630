/*
 * Inserts a list at the front of an ArrayList and returns the inserted list, or returns null and
 * leaves the receiver untouched when the list is empty.
 */
package com.zalrerio.higo.util

fun <E> ArrayList<E>.addItemToHeader(list: List<E>): List<E>? {
    if (!list.isNullOrEmpty()) {
        this.addAll(0, list)
        return list
    } else {
        return null
    }
}
