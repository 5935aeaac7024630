/*
 * Fills a caller-supplied map from route path to fully qualified activity class name for the
 * address screens. register only adds entries, so the caller owns the map and decides when it
 * runs. Some classes are reached by two paths.
 */
package com.zalrerio.nav.generate.hipacaddress;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacaddress$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/activity/normalAddrManage", "cn.zalrerio.address.normaladdr.manage.NormalAddrManageActivity");
        // A second path for the same class as the line above; Map.put replaces any earlier value
        // under a path, so whichever register writes it last wins.
        activities.put("/NormalAddressManage", "cn.zalrerio.address.normaladdr.manage.NormalAddrManageActivity");
        activities.put("/activity/normalAddrSelect", "cn.zalrerio.address.normaladdr.select.NormalAddrSelectActivity");
        activities.put("/activity/crossAddrManage", "cn.zalrerio.address.crossaddr.manage.CrossAddrManageActivity");
        activities.put("/CrossAddressManage", "cn.zalrerio.address.crossaddr.manage.CrossAddrManageActivity");
        activities.put("/activity/crossAddrSelect", "cn.zalrerio.address.crossaddr.select.CrossAddrSelectActivity");
        activities.put("/activity/addressEdit", "cn.zalrerio.address.AddressEditActivity");
    }
}
