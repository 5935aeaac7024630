/*
 * Runs ShoppingCartModelLoad's load each time the application-create hook of ModuleApplication
 * fires.
 */
package com.yt.mall.shoppingcart;

import android.app.Application;

import com.zalrerio.ybridge.protocols.ModuleApplication;
import com.yt.mall.shoppingcart.scheme.ShoppingCartModelLoad;

public class ShoppingCartModule implements ModuleApplication {
    @Override
    public void onApplicationCreate(Application application) {
        new ShoppingCartModelLoad().load();
    }
}
