/*
 * Turns a JSON parameter blob on a goods list route into flat keyword, firstCateId and brandId
 * parameters. The blob is read from the params or goodsListParams key and parsed with the
 * navigation JSON marshaller. Its fields come from a nested goodsListParams object when present,
 * otherwise from the top level.
 */
package com.zalrerio.search.scheme;

import android.os.Bundle;

import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.exception.NavException;
import com.yt.mall.scheme.model.GoodsListParamInfo;

public class GoodsListInterceptor extends SearchInterceptor {
    @Override
    protected boolean onInterceptBefore(Request req) throws NavException {
        try {
            Bundle params = req.params();
            String goodsListParams = "";
            // Takes whichever of the two keys comes first in key-set iteration order; if neither
            // exists, the empty string is parsed.
            for (String key : params.keySet()) {
                if ("params".equals(key) || "goodsListParams".equals(key)) {
                    goodsListParams = params.getString(key);
                    break;
                }
            }

            JsonMarshaller marshaller = Nav.getService(JsonMarshaller.class);
            GoodsListParamInfo goodsListParamInfo = marshaller.fromJson(goodsListParams, GoodsListParamInfo.class);
            String keyword, firstCateId, brandId;
            // When the nested object is present it takes precedence, and the top-level fields are
            // ignored entirely.
            if (goodsListParamInfo.goodsListParams != null) {
                keyword = goodsListParamInfo.goodsListParams.itemName;
                brandId = goodsListParamInfo.goodsListParams.brandId;
                firstCateId = goodsListParamInfo.goodsListParams.cateIds;
            } else {
                brandId = goodsListParamInfo.brandId;
                firstCateId = goodsListParamInfo.cateIds;
                keyword = goodsListParamInfo.itemName;
            }
            // Bundle stores null values too, so a missing field still replaces any existing
            // keyword, firstCateId or brandId entry.
            params.putString("keyword", keyword);
            params.putString("firstCateId", firstCateId);
            params.putString("brandId", brandId);
        } catch (Exception e) {
            // Parse or lookup failures are logged, and the route continues with whatever
            // parameters were written before the failure.
            e.printStackTrace();
        }
        return super.onInterceptBefore(req);
    }

}
