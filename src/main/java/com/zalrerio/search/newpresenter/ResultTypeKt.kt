/*
 * Checks a nullable ResultType against the presenter's result codes; a null receiver or a null
 * code matches none of them.
 */
@file:JvmName("ResultTypeKt")

package com.zalrerio.search.newpresenter

fun ResultType?.normal(): Boolean {
    this ?: return false
    return resultType == NewSearchResultPresenter.RESULT_NORMAL
}

fun ResultType?.guess(): Boolean {
    this ?: return false
    return resultType == NewSearchResultPresenter.RESULT_GUESS
}

fun ResultType?.noResult(): Boolean {
    this ?: return false
    return resultType == NewSearchResultPresenter.RESULT_NO
}
