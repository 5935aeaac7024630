/*
 * Serializable, mutable holder of shop info, header menu data and a profit count.
 */
package com.yt.mall.my.response

import java.io.Serializable

class MyProfileHeaderData : Serializable {
    var mShopInfoData: MyProfileBaseData? = null
    var mShopHeaderMenuData: MyProfileViewData? = null
    var mProfitCount: Int? = 0
}
