/*
 * Pairs a paging load Status with an optional message; shared constants cover the non-error
 * states, while error() attaches a message to FAILED.
 */
package com.zalrerio.paging.state

data class NetworkState(
        val status: Status,
        val msg: String? = null
) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val NO_DATA = NetworkState(Status.NO_DATA)
        val NO_MORE = NetworkState(Status.NO_MORE)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
