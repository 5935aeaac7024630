/*
 * Platform key constant, also the default key in MaterialPlatform.
 */
package com.zalrerio.material.midplatform;

public class Platform {

    //mallapp
    public static final String MALL_APP = "mallapp";

}
