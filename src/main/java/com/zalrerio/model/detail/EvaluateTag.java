/*
 * Describes one review filter tag: an int request value, a display name, a count kept as text, a
 * selection flag and an optional RedPill object.
 */
package com.zalrerio.model.detail;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class EvaluateTag implements Serializable {
    private int requestValue;
    private String displayName;
    /**
     * The count is a string, so it is shown as given rather than formatted from a number.
     */
    private String displayCount;
    /**
     * Transient, so Java serialization drops it and a deserialized tag reads false; the selection
     * lives only in memory.
     */
    private transient boolean selected;
    private RedPill redPill;

    public int getRequestValue() {
        return requestValue;
    }

    public void setRequestValue(int requestValue) {
        this.requestValue = requestValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(String displayCount) {
        this.displayCount = displayCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }
}
