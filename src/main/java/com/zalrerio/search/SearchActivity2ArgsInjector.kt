/*
 * Copies launch extras into SearchActivity2 fields and lists each extra name it reads with an
 * integer type code. inject returns at once when the intent has no extras. For each known key that
 * is present it overwrites the field; for each absent key it logs and keeps the field's default.
 * Some names differ from their fields: SEARCH_FROM fills searchFromToken and keywords fills
 * bringKeyword. keywordSource arrives as a JSON string that the JsonMarshaller service decodes.
 */
package com.zalrerio.search

import android.util.Log

import com.zalrerio.model.search.KeywordSource
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav
import com.zalrerio.nav.TypeToken

import java.util.LinkedHashMap

public class `SearchActivity2$$ArgsInjector` : ArgsInjector {
    public override fun getParamTypes(): Map<String, Int> {
        // Insertion order is kept, so the keys come out in the same order inject reads them.
        val paramMap = LinkedHashMap<String, Int>()
        paramMap["SEARCH_FROM"] = 8
        paramMap["fromType"] = 8
        paramMap["storeId"] = 8
        paramMap["couponId"] = 8
        paramMap["couponOwnerId"] = 8
        paramMap["keywords"] = 8
        paramMap["isTabGoods"] = 0
        paramMap["keywordSource"] = 9
        return paramMap
    }

    public override fun inject(target: Any) {
        val activity = target as SearchActivity2
        // With no intent or no extras, every field keeps its default, including fromType "1".
        val extras = activity.getIntent()?.getExtras() ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (extras.containsKey("SEARCH_FROM")) {
            activity.searchFromToken = extras.getString("SEARCH_FROM")
        } else {
            Log.e("Nav", "searchFromToken --- This parameter may be unnecessary")
        }
        if (extras.containsKey("fromType")) {
            // A key that is present but holds a null or non-string value replaces the default "1"
            // with null.
            activity.fromType = extras.getString("fromType")
        } else {
            Log.e("Nav", "fromType --- This parameter may be unnecessary")
        }
        if (extras.containsKey("storeId")) {
            activity.storeId = extras.getString("storeId")
        } else {
            Log.e("Nav", "storeId --- This parameter may be unnecessary")
        }
        if (extras.containsKey("couponId")) {
            activity.couponId = extras.getString("couponId")
        } else {
            Log.e("Nav", "couponId --- This parameter may be unnecessary")
        }
        if (extras.containsKey("couponOwnerId")) {
            activity.couponOwnerId = extras.getString("couponOwnerId")
        } else {
            Log.e("Nav", "couponOwnerId --- This parameter may be unnecessary")
        }
        if (extras.containsKey("keywords")) {
            activity.bringKeyword = extras.getString("keywords")
        } else {
            Log.e("Nav", "bringKeyword --- This parameter may be unnecessary")
        }
        if (extras.containsKey("isTabGoods")) {
            // Bundle.getBoolean returns false when the stored value is not a boolean.
            activity.isTabGoods = extras.getBoolean("isTabGoods")
        } else {
            Log.e("Nav", "isTabGoods --- This parameter may be unnecessary")
        }
        if (extras.containsKey("keywordSource")) {
            // Without a marshaller the source stays null, and a present extra is only logged.
            if (marshaller != null) {
                activity.bringKeywordSource = marshaller.fromJson(extras.getString("keywordSource"), object : TypeToken<KeywordSource>() {}.type) as KeywordSource?
            } else {
                Log.e("Nav", "must implements com.zalrerio.nav.ArgsInjector to inject an Object argument")
            }
        } else {
            Log.e("Nav", "bringKeywordSource --- This parameter may be unnecessary")
        }
    }
}
