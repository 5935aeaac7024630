/*
 * Serializable name and value string pair with plain accessors; BaseInfo uses it for its item
 * type.
 */
package com.zalrerio.model.detail.model;

import java.io.Serializable;

public class NameValue implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
