package com.yt.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class XUtils {
    private XUtils() {
    }

    /** First type argument of a parameterized supertype such as Callback<Foo>, else Object. */
    public static Type getCallResponseType(Type genericSuperclass) {
        if (genericSuperclass instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            if (args.length > 0) return args[0];
        }
        return Object.class;
    }
}
