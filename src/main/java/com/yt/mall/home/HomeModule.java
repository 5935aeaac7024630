/*
 * Hooks the home module into application startup by running HomeModelLoad on create.
 */
package com.yt.mall.home;

import android.app.Application;

import com.zalrerio.ybridge.protocols.ModuleApplication;

public class HomeModule implements ModuleApplication {

    @Override
    public void onApplicationCreate(Application application) {
        new HomeModelLoad().load();
    }
}
