/*
 * Type marker pairing route strings with an integer priority, which defaults to zero.
 */
package com.zalrerio.nav.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Intercept {
    /**
     * The default is a one-element array holding the empty string, not an empty array.
     */
    String[] route() default "";

    int priority() default 0;
}
