/*
 * Mutable holder for four string values, two keyed by platform (iOS and Android) and two named
 * utrp and uttl, each read and written through its own getter and setter.
 */
package com.zalrerio.codeless.define;

public class PageEntry {
    private String iOS;
    private String Android;
    private String utrp;
    private String uttl;

    public String getIOS() {
        return iOS;
    }

    public void setIOS(String iOS) {
        this.iOS = iOS;
    }

    public String getAndroid() {
        return Android;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this
     * qualifier.
     */
    public void setAndroid(String android) {
        Android = android;
    }

    public String getUtrp() {
        return utrp;
    }

    public void setUtrp(String utrp) {
        this.utrp = utrp;
    }

    public String getUttl() {
        return uttl;
    }

    public void setUttl(String uttl) {
        this.uttl = uttl;
    }
}
