package cn.zalrerio.biz.flashbuy;

import android.app.Application;

import com.zalrerio.ybridge.protocols.ModuleApplication;

public class FlashBuyModule implements ModuleApplication {
    @Override
    public void onApplicationCreate(Application application) {
        // Runs the flash-buy module's loading step when the application is created.
        new FlashBuyModuleLoad().load();

    }
}
