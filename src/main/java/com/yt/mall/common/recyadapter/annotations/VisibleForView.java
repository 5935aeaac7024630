package com.yt.mall.common.recyadapter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ties a bound view's visibility to the value: with "not_null" the view shows when the value has
 * text, otherwise only when the value equals this key. setValue false binds visibility only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface VisibleForView {
    String value() default "not_null";

    boolean setValue() default false;
}
