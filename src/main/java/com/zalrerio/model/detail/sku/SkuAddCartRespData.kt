/*
 * Response of add-to-cart: cartIds fills the id set, while success and cannotAdd are transient,
 * default false and set afterwards.
 */
package com.zalrerio.model.detail.sku

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SkuAddCartRespData : Serializable {

    //数据返回字段
    @SerializedName("cartIds")
    var cartIdList: Set<String>? = null

    //后期拼装数据
    @Transient
    var success: Boolean? = false  //是否加购物车成功

    @Transient
    var cannotAdd: Boolean? = false  //都不能加购物车

}
