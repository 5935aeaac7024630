/*
 * A DetailModuleData implementation holding one activity bar's state, two pictures, a text and a
 * tip, plus three prices. Each price is a TypeValue, so a reader can tell a price number from
 * plain text.
 */
package com.zalrerio.model.detail.modules;

import com.zalrerio.model.TypeValue;

/** An activity bar of the goods: status 2 is ongoing, any other preheating; downTime counts down in ms. */
public class ActiveModuleData implements DetailModuleData {
    /**
     * Defaults to 0 when absent, which under the rule above counts as preheating rather than
     * ongoing.
     */
    private int status;
    /**
     * The class never changes this value after it is set, so any running countdown has to be
     * tracked outside this class.
     */
    private long downTime;
    private String pic;
    private String activePic;
    private String text;
    private String tip;
    /**
     * activePrice, basePrice and taxPrice are separate objects, and each may be null on its own.
     */
    private TypeValue activePrice;
    private TypeValue basePrice;
    private TypeValue taxPrice;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getActivePic() {
        return activePic;
    }

    public void setActivePic(String activePic) {
        this.activePic = activePic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public TypeValue getActivePrice() {
        return activePrice;
    }

    public void setActivePrice(TypeValue activePrice) {
        this.activePrice = activePrice;
    }

    public TypeValue getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(TypeValue basePrice) {
        this.basePrice = basePrice;
    }

    public TypeValue getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(TypeValue taxPrice) {
        this.taxPrice = taxPrice;
    }

}
