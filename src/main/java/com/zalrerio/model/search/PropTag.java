package com.zalrerio.model.search;

import java.io.Serializable;

/**
 * One property of a goods row ("24瓶/箱"), in the given colour; tags are joined by separate. sort and last are set on
 * the device from the tag's place in its list.
 */
public class PropTag implements Serializable {
    public String tagName;
    public String tagColor;
    public String separate;
    public int sort;
    public boolean last;

    public boolean isLast() {
        return last;
    }
}
