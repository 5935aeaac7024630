/*
 * Registers the same scheme handler under two route paths when the module's application is
 * created, so links reach LaidianbaSchemeImpl.INSTANCE whichever spelling they use.
 */
package com.zalrerio.laidianba;

import com.zalrerio.laidianba.scheme.LaidianbaSchemeImpl;
import com.yt.mall.scheme.MallSchemeMap;
import com.zalrerio.ybridge.protocols.ModuleApplication;

import android.app.Application;

public class MainAppLike implements ModuleApplication {
    @Override
    public void onApplicationCreate(Application application) {
        load();
    }

    /**
     * Static, so the routes can be registered without going through onApplicationCreate.
     */
    public static void load() {
        MallSchemeMap.getInstance().registry("/Laidianba", LaidianbaSchemeImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/LaiDianBa", LaidianbaSchemeImpl.INSTANCE);
    }
}
