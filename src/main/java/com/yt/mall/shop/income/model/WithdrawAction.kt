/*
 * Nullable fields: a route URL, a toWx flag, and an optional toast with its text.
 */
package com.yt.mall.shop.income.model

data class WithdrawAction(val routeUrl: String?,
                          val toWx: Boolean?,
                          val needToast: Boolean?,
                          val toastContent: String?)
