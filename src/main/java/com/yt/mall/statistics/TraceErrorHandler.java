/*
 * Supplies the user id for the tracing library: the id from InfoStone first, else the value of a
 * cookie named uid from OkHttpHelper; onError ignores every report.
 */
package com.yt.mall.statistics;

import android.text.TextUtils;

import cn.zalrerio.info.InfoStone;

import com.zalrerio.codeless.exception.IErrorHandler;
import com.yt.utils.OkHttpHelper;

import java.util.List;

import okhttp3.Cookie;

public class TraceErrorHandler implements IErrorHandler {

    @Override
    public String acquireUserId() {
        return getRunningUserId();
    }

    /**
     * Returns whatever InfoStone gave, possibly null or empty, when that is empty and no uid
     * cookie exists.
     */
    private static String getRunningUserId() {
        String userId = InfoStone.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // fall back to the "uid" cookie when no user id is stored
            final List<Cookie> cookies = OkHttpHelper.getInstance().getAllCookies();
            if(cookies != null) {
                for(Cookie cookie : cookies){
                    if("uid".equals(cookie.name())) {
                        userId = cookie.value();
                        // Stops at the first match, so with several uid cookies the earliest in
                        // the list wins.
                        break;
                    }
                }
            }
        }
        return userId;
    }

    @Override
    public void onError(int action, String description) {

    }

}
