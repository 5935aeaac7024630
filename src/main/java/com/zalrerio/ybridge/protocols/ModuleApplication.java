package com.zalrerio.ybridge.protocols;

import android.app.Application;

/** A module's start-up hook, run once the application is created. */
public interface ModuleApplication {
    void onApplicationCreate(Application application);
}
