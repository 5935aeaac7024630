/*
 * Adds one entry mapping the favorites service interface name to its implementing class in a
 * caller-supplied map.
 */
package com.zalrerio.nav.generate.hipacfavorites;

import com.zalrerio.nav.ServiceRegister;

import java.util.Map;

public class Hipacfavorites$$ServiceRegister implements ServiceRegister {
    @Override
    public void register(Map<String, String> services) {
        services.put("com.yt.mall.service.IFavoriteService", "com.yt.favorites.service.FavoriteServiceImpl");
    }
}
