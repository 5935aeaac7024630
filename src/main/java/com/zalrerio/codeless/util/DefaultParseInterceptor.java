/*
 * Builds a RedpillVO from the AutoTracePage annotation on the page object's class, mapping eventId
 * to utrp and title to uttl and copying extendFields, or returns null if there is no annotation.
 */
package com.zalrerio.codeless.util;

import com.zalrerio.codeless.define.IPageCodeInterceptor;
import com.yt.statistics.annotation.AutoTracePage;
import com.yt.statistics.storage.RedpillVO;

public class DefaultParseInterceptor implements IPageCodeInterceptor {

    @Override
    public RedpillVO parse(Object codePage) {
        // codePage must be non-null, since its class is read directly.
        Class<?> aClass = codePage.getClass();
        AutoTracePage ac = aClass.getAnnotation(AutoTracePage.class);
        if (ac != null) {
            RedpillVO redpillVO = new RedpillVO();
            redpillVO.utrp = ac.eventId();
            redpillVO.uttl = ac.title();
            redpillVO.extendFields = ac.extendFields();
            return redpillVO;
        }
        return null;
    }
}
