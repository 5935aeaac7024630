/*
 * Null-safe readers over CartBaseInfoVO, so callers need no null checks of their own.
 */
package com.zalrerio.model.search

/**
 * True only when isShowCart is exactly 1; null or any other value means hidden.
 */
fun CartBaseInfoVO?.getShowCart(): Boolean =
    this != null && this.isShowCart == 1

fun CartBaseInfoVO?.getShowCount(): Boolean =
    this != null && (this.totalSkuNum ?: 0) > 0

/**
 * A null receiver or a null maxNum both give Int.MAX_VALUE, which means no limit.
 */
fun CartBaseInfoVO?.getMaxCount(): Int =
    this?.maxNum ?: Int.MAX_VALUE
