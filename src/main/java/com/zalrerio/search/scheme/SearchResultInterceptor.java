/*
 * Builds a keywordSource parameter from two string mapper parameters and copies keyWord to
 * keyword, then runs the shared store redirect check.
 */
package com.zalrerio.search.scheme;

import android.os.Bundle;

import com.zalrerio.model.search.KeywordSource;
import com.zalrerio.nav.JsonMarshaller;
import com.zalrerio.nav.Nav;
import com.zalrerio.nav.Request;
import com.zalrerio.nav.exception.NavException;

public class SearchResultInterceptor extends SearchInterceptor {
    @Override
    protected boolean onInterceptBefore(Request req) throws NavException {
        try {
            Bundle params = req.params();
            String sourceChildType = params.getString("sourceChildTypeMapper");
            String keywordPosition = params.getString("keywordPositionMapper");
            // Only sourceChildType is null-checked; a missing or non-numeric position makes
            // parseInt throw, and the inner catch then only skips writing keywordSource.
            if (sourceChildType != null) {
                try {
                    // Example: sourceChildTypeMapper "3" and keywordPositionMapper "1" give new
                    // KeywordSource(3, 1), which is serialized to JSON by the navigation
                    // marshaller.
                    KeywordSource keywordSource = new KeywordSource(Integer.parseInt(sourceChildType),
                        Integer.parseInt(keywordPosition));

                    params.putString("keywordSource",
                            Nav.getService(JsonMarshaller.class).toJson(keywordSource));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copies "keyWord" into "keyword". This copy still runs when the parse above fails.
            if (params.containsKey("keyWord")) {
                // The original keyWord entry is kept; Bundle keys are case-sensitive, so this adds
                // a second entry.
                params.putString("keyword", params.getString("keyWord"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptBefore(req);
    }
}
