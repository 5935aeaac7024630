/*
 * Registers favorites route paths: /RegularPurchase and /Favorites open the same activity, while
 * /OftenBuy opens a separate class, so three paths reach two screens.
 */
package com.zalrerio.nav.generate.hipacfavorites;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Hipacfavorites$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/RegularPurchase", "com.yt.favorites.OftenBuyListActivity");
        activities.put("/Favorites", "com.yt.favorites.OftenBuyListActivity");
        activities.put("/OftenBuy", "com.yt.favorites.OftenBuyListActivity2");
    }
}
