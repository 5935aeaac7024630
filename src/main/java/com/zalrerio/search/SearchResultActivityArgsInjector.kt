package com.zalrerio.search

import android.util.Log
import cn.zalrerio.vm.model.search.FilterOptionVO
import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken

class `SearchResultActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        // Only a SearchResultActivity can be injected; any other target throws ClassCastException.
        val activity = target as SearchResultActivity
        // With no extras, it returns early and every field keeps its current value, null on a
        // fresh activity.
        val bundle = activity.intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        // The intent key is "keyword" while the field is keyWord. A missing key is only logged and
        // the field is left unchanged.
        if (bundle.containsKey("keyword")) {
            activity.keyWord = bundle.getString("keyword")
        } else {
            /*
             * Reserve [keyword] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "keyWord --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("couponId")) {
            activity.couponId = bundle.getString("couponId")
        } else {
            /*
             * Reserve [couponId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "couponId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("couponOwnerId")) {
            activity.couponOwnerId = bundle.getString("couponOwnerId")
        } else {
            /*
             * Reserve [couponOwnerId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "couponOwnerId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("storeId")) {
            activity.storeId = bundle.getString("storeId")
        } else {
            /*
             * Reserve [storeId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "storeId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("firstCateId")) {
            activity.firstCateId = bundle.getString("firstCateId")
        } else {
            /*
             * Reserve [firstCateId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "firstCateId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("cateId")) {
            activity.cateId = bundle.getString("cateId")
        } else {
            /*
             * Reserve [cateId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "cateId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("brandId")) {
            activity.brandId = bundle.getString("brandId")
        } else {
            /*
             * Reserve [brandId] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "brandId --- This parameter may be unnecessary")
        }
        // optionList arrives as a JSON string and is decoded through JsonMarshaller. Without a
        // marshaller it is only logged and the field stays unset.
        if (bundle.containsKey("optionList")) {
            if (marshaller != null) {
                activity.optionList = marshaller.fromJson(bundle.getString("optionList"), object : TypeToken<List<out FilterOptionVO>>() {}.type)
            } else {
                Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
            }
        } else {
            /*
             * Reserve [optionList] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "optionList --- This parameter may be unnecessary")
        }
        // keywordSource is decoded from JSON in the same way as optionList and stays unset if no
        // marshaller is registered.
        if (bundle.containsKey("keywordSource")) {
            if (marshaller != null) {
                activity.keywordSource = marshaller.fromJson(bundle.getString("keywordSource"), object : TypeToken<KeywordSource>() {}.type)
            } else {
                Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
            }
        } else {
            /*
             * Reserve [keywordSource] intent value, if you're sure that there is no need for this parameter,
             * delete the following log line
             */
            Log.e("Nav", "keywordSource --- This parameter may be unnecessary")
        }
    }

    /**
     * Insertion order is kept. Keys marked 8 are read directly with getString, while keys marked 9
     * are decoded from JSON.
     */
    override fun getParamTypes(): Map<String, Int> {
        val typeMap = LinkedHashMap<String, Int>()
        typeMap["keyword"] = 8
        typeMap["couponId"] = 8
        typeMap["couponOwnerId"] = 8
        typeMap["storeId"] = 8
        typeMap["firstCateId"] = 8
        typeMap["cateId"] = 8
        typeMap["brandId"] = 8
        typeMap["optionList"] = 9
        typeMap["keywordSource"] = 9
        return typeMap
    }
}
