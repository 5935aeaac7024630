/*
 * Hooks the micro-shop module into app startup by running MicroshopModelLoad.load() inside
 * onApplicationCreate.
 */
package com.yt.mall.shop;

import android.app.Application;

import com.zalrerio.ybridge.protocols.ModuleApplication;

/**
 * 微店模块应用
 */

public class MicroshopModule implements ModuleApplication {
    @Override
    public void onApplicationCreate(Application application) {
        new MicroshopModelLoad().load();
    }
}
