/*
 * Before navigation, copies incoming route parameters to the keys the search result screen reads,
 * then defers to the shared store redirect check.
 */
package com.zalrerio.search.scheme;

import android.os.Bundle;

import com.zalrerio.nav.Request;
import com.zalrerio.nav.exception.NavException;

public class ActivityResultInterceptor extends SearchInterceptor {
    @Override
    protected boolean onInterceptBefore(Request req) throws NavException {
        try {
            Bundle params = req.params();
            if (params.containsKey("categoryList")) {
                params.putString("optionList", params.getString("categoryList"));
            }
            // Checked after categoryList, so when both keys are present the filterOptionList value
            // is the one left in optionList.
            if (params.containsKey("filterOptionList")) {
                params.putString("optionList", params.getString("filterOptionList"));
            }
            if (params.containsKey("KEYWORD_SOURCE")) {
                params.putString("keywordSource", params.getString("KEYWORD_SOURCE"));
            }
        } catch (Exception e) {
            // Any failure is only logged, and navigation still proceeds through the parent
            // interceptor.
            e.printStackTrace();
        }

        return super.onInterceptBefore(req);
    }
}
