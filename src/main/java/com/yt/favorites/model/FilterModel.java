/*
 * Holds a filter option's code and value, set by the constructor; filterCode and filterStatus
 * start null.
 */
package com.yt.favorites.model;

public class FilterModel {

    public String filterCode;
    public String filterStatus;

    public String optionCode;
    public String optionValue;

    public FilterModel(String optionCode, String optionValue) {
        this.optionCode = optionCode;
        this.optionValue = optionValue;
    }
}
