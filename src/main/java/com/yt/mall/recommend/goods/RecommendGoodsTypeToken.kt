/*
 * Carries the generic list type that Gson needs to parse itemList.
 */
package com.yt.mall.recommend.goods

import com.google.gson.reflect.TypeToken
import com.yt.mall.recommend.goods.model.RecommendGoodsModel
import java.util.ArrayList

class RecommendGoodsTypeToken : TypeToken<ArrayList<RecommendGoodsModel>>() {
}
