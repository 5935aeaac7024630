/*
 * Type marker naming a required class plus a token string that defaults to empty; it is kept in
 * class files only.
 */
package com.zalrerio.nav.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注service，token是接口的token
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Service {
    Class<?> value();

    String token() default "";
}
