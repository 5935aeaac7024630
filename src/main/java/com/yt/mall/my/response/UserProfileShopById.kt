package com.yt.mall.my.response

import java.io.Serializable

/**
 * A User Profile that contains store-related information.
 */
data class UserProfileShopById(
        val shopInfo: MyProfileBaseData?,
        val componentMenus:List<MyProfileViewData>?
): Serializable
