/*
 * Plain data holder for one address suggestion: name, type code, address, location, id, city, area
 * code and district, all as strings.
 */
package cn.zalrerio.address.model;

public class AddressTip {
    public String name;


    public String typecode;
    public String address;
    public String location;
    public String id;
    public String city;
    public String adcode;
    public String district;
}
