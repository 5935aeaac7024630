/*
 * Serializable holder for an account manager's nullable phone number and name.
 */
package com.yt.mall.my.response

import java.io.Serializable

data class AccountManagers(val accountManagerPhone: String?, val accountManagerName: String?) : Serializable
