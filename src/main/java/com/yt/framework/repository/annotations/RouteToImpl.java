/*
 * Runtime-visible annotation for types that holds a single class reference, readable through
 * reflection while the app runs.
 */
package com.yt.framework.repository.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bridge 路由以显示给Impl
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteToImpl {
    Class<?> value();
}
