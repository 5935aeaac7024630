package com.yt.mall.order.model

import java.io.Serializable

/**
 * Serializable product record with its batch features and qualification documents.
 */
class Qualification : Serializable {
    var itemId: String? = null
    var itemName: String? = null         //商品名称
    var itemPicture: String? = null      //商品图片
    var specDesc: String? = null         //商品规格
    var batchFeatureS: List<FeatureValue>? = null    //批次信息
    var qualificationDocList: List<Item>? = null     //资质文件

    // 拼接SKU属性描述
    val skuShowStr: String
        get() {
            // Starts with specDesc and adds each batch feature name, putting "丨" before a name
            // only if text already exists, so "500g" plus ["A","B"] gives "500g丨A丨B", and no spec
            // gives "A丨B".
            val skuStr = StringBuilder()
            if (!specDesc.isNullOrEmpty()) {
                skuStr.append(specDesc)
            }
            batchFeatureS?.forEach {
                if (skuStr.isNotEmpty()) {
                    skuStr.append("丨")
                }
                skuStr.append(it.featureValueName)
            }
            return skuStr.toString()
        }

    class FeatureValue : Serializable {
        var featureValueName: String? = null  //属性值名称
        var featureValueDesc: String? = null  //检测内容
    }

    class Item : Serializable {
        var name: String? = null
        var picture: Boolean = false
        var url: String? = null
    }
}
