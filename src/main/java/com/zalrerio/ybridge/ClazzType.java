/*
 * Pairs a class with its role in a bridge table; type is TYPE_API or TYPE_IMPL, and both fields
 * are final.
 */
package com.zalrerio.ybridge;

public final class ClazzType {
    public static final int TYPE_API = 0;
    public static final int TYPE_IMPL = 1;

    public final int type;
    public final Class<?> clazz;

    public ClazzType(int type, Class<?> clazz) {
        this.type = type;
        this.clazz = clazz;
    }
}
