/*
 * Implements JsonMarshaller by delegating to JsonUtil; fromJson casts unchecked to T, so a type
 * mismatch only fails where the result is used.
 */
package com.yt.mall;

import com.zalrerio.nav.JsonMarshaller;
import com.yt.utils.JsonUtil;

import java.lang.reflect.Type;

public class GsonMarshaller implements JsonMarshaller {

    @Override
    public String toJson(Object object) {
        return JsonUtil.objectToJson(object);
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        return (T) JsonUtil.jsonToBean(json,type);
    }
}
