/*
 * Marker value object with no fields whose toString is Object's default.
 */
package com.zalrerio.shop.template.vo;

public class DividerVO {

    @Override
    public String toString() {
        return super.toString();
    }
}
