/*
 * Marks a field with an optional string, empty by default; the mark is kept in class files but not
 * visible to runtime reflection.
 */
package com.zalrerio.nav.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Arg {
    String value() default "";
}
