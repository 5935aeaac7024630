/*
 * Paged load outcomes, keeping "no data" and "no more data" apart from success.
 */
package com.zalrerio.paging.state

enum class Status {
    RUNNING,
    SUCCESS,
    NO_DATA,
    NO_MORE,
    FAILED
}
