package com.yt.mall.home

import com.google.gson.reflect.TypeToken
import com.yt.mall.home.model.RecommendCategory
import java.util.ArrayList

/**
 * 用于 Gson 解析 RecommendCategory 列表
 */
internal class RecommendCategoryListType : TypeToken<ArrayList<RecommendCategory>>()
