package com.yt.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Page traced automatically from its lifecycle with this code and title. undeclaredCode with
 * extendsBase false marks a page outside the base pages whose start is taken at creation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoTracePage {
    String eventId() default "";

    String title() default "";

    String extendFields() default "";

    boolean areaExpose() default false;

    boolean undeclaredCode() default false;

    boolean extendsBase() default true;
}
