package com.zalrerio.nav;

import java.lang.reflect.Type;

/**
 * Service that turns object arguments into JSON strings and back (registered implementation:
 * com.yt.mall.GsonMarshaller).
 */
public interface JsonMarshaller {
    String toJson(Object object);

    <T> T fromJson(String json, Type type);
}
