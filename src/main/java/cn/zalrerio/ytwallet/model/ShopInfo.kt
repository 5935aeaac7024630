/*
 * Serializable holder of shop registration fields, all nullable, including the whiteList flag.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

data class ShopInfo(
        val legalPerson: String?,
        val idCard: String?,
        val companyName: String?,
        val licenseId: String?,
        val whiteList: Boolean?
): Serializable
