/*
 * Plain data holder for a picked location, pairing id and name at each level: province, city, area
 * and street.
 */
package cn.zalrerio.address.model;

public class AreaLocation {
    public String proId;
    public String proName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    public String streetId;
    public String streetName;
}
