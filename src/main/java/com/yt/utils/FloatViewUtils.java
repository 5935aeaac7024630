/*
 * Decides whether a marquee notice was closed locally by parsing the marquee_notice preference as
 * a JSON set of Long IDs and checking whether it contains the notice's ID.
 */
package com.yt.utils;

import com.google.gson.reflect.TypeToken;
import com.yt.util.ArrayUtils;
import com.yt.widgets.window.model.MarqueeNoticeData;

import java.util.LinkedHashSet;

public final class FloatViewUtils {

    /**
     * 本地检测是否关闭跑马灯
     */
    public static boolean hasClosed(MarqueeNoticeData marqueeNoticeData) {
        String localCloseStrId = SPUtil.getStringByKey("marquee_notice", "");

        LinkedHashSet<Long> localCloseIdSet = JsonUtil.jsonToBean(localCloseStrId,
                new TypeToken<LinkedHashSet<Long>>(){}.getType());
        return !ArrayUtils.isEmpty(localCloseIdSet) && localCloseIdSet.contains(marqueeNoticeData.getId());
    }

}
