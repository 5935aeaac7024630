/*
 * Prepares a free-shipping search route. It copies the filter parameter into optionList and stamps
 * a serialized free-shipping keyword source, then applies the base store redirect check.
 */
package com.zalrerio.search.scheme;

import android.os.Bundle;

import com.zalrerio.model.search.KeywordSource;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.exception.NavException;
import com.yt.utils.JsonUtil;

public class FreeShippingInterceptor extends SearchInterceptor {

    @Override
    protected boolean onInterceptBefore(Request req) throws NavException {
        try {
            Bundle params = req.params();
            if (params.containsKey("filterOptionList")) {
                params.putString("optionList", params.getString("filterOptionList"));
            }
            // Overwrites any keywordSource the caller passed, so this route is tagged as free
            // shipping whatever it came with.
            params.putString("keywordSource",
                    JsonUtil.objectToJson(KeywordSource.freeShipping()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptBefore(req);
    }
}
