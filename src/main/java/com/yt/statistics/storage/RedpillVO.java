package com.yt.statistics.storage;

/**
 * A page's code (utrp), title (uttl) and extend fields.
 */
public class RedpillVO {
    public String utrp;
    public String uttl;
    public String extendFields;
}
