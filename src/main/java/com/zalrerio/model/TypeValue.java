package com.zalrerio.model;

import java.io.Serializable;

/** A value with its display type ("num" for a price number, "text" for plain text). */
public class TypeValue implements Serializable {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
