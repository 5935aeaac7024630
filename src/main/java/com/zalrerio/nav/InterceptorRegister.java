package com.zalrerio.nav;

import java.util.Map;

/**
 * Implemented by the generated {@code *$$InterceptorRegister} classes: fills group (route path,
 * "" for every route) -> priority -> interceptor class name.
 */
public interface InterceptorRegister {
    void register(Map<String, Map<Integer, String>> map);
}
