/*
 * Base interceptor for the search routes. After a route resolves, it redirects a successful match
 * on the search result screen to the store search result path when the response extras hold a
 * non-empty storeId.
 */
package com.zalrerio.search.scheme;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalrerio.nav.Request;
import com.zalrerio.nav.Response;
import com.zalrerio.nav.SimpleInterceptor;
import com.zalrerio.nav.exception.NavException;
import com.zalrerio.search.SearchResultActivity;

public class SearchInterceptor extends SimpleInterceptor {

    @Override
    protected boolean onInterceptAfter(Request req, Response res) throws NavException {
        Bundle params = res.extras();
        // Compares the resolved class by identity, so only an exact SearchResultActivity match is
        // redirected.
        if (res.success() && res.foundClass() == SearchResultActivity.class &&
                !TextUtils.isEmpty(params.getString("storeId"))) {
            req.redirect("/activity/StoreSearchResult");
        }
        return super.onInterceptAfter(req, res);
    }
}
