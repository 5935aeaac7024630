package cn.zalrerio.vm.webview;

/**
 * The region a page passes to the addressSelector bridge as the preselection, and gets back
 * chosen. Gson reads and writes it by field name.
 */
class AddressInfo {
    int type;
    String provinceId;
    String provinceName;
    String cityId;
    String cityName;
    String districtId;
    String districtName;
    String streetId;
    String streetName;
    /** True offers an "any" choice at each level. */
    boolean isUnlimited;
    /** True asks for the fourth (street) level as well. */
    boolean isFourAddress;
}
