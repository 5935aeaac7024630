package com.zalrerio.address.bean;

/**
 * One region (province, city, district or street) as the area API returns it.
 */
public class AreaBean {
    private String id;
    private String areaName;

    public AreaBean() {
    }

    public AreaBean(String id, String areaName) {
        this.id = id;
        this.areaName = areaName;
    }

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
