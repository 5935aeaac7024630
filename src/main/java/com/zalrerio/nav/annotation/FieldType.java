package com.zalrerio.nav.annotation;

/**
 * Ten value kinds: the eight Java primitive types, plus string and any other object.
 */
public enum FieldType {
    BOOLEAN,
    BYTE,
    SHORT,
    INT,
    LONG,
    CHAR,
    FLOAT,
    DOUBLE,
    STRING,
    OBJECT,
}
