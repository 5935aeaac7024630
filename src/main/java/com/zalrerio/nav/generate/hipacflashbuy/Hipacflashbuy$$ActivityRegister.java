/*
 * Puts two routes into the caller's map, each path key paired with a fully qualified class name
 * held as a plain string.
 */
package com.zalrerio.nav.generate.hipacflashbuy;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacflashbuy$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> map) {
        map.put("/LiveRoomFlashBuyList", "cn.zalrerio.biz.flashbuy.JuLiveRoomActivity");
        map.put("/ShopFlashBuyList", "cn.zalrerio.biz.flashbuy.SingleShopJuActivity");
    }
}
