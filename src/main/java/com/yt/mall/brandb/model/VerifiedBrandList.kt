/*
 * Pairs a nullable list of VerifiedBrand with a nullable list of CustomerServerInfo.
 */
package com.yt.mall.brandb.model

data class VerifiedBrandList(
        val brandList: List<VerifiedBrand>?,
        val serverInfoList: List<CustomerServerInfo>?
)
