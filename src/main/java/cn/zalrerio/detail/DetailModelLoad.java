/*
 * On application creation, calls registry() on a new DetailSchemeRegistry for the detail module.
 */
package cn.zalrerio.detail;

import android.app.Application;

import cn.zalrerio.detail.scheme.DetailSchemeRegistry;

import com.zalrerio.ybridge.protocols.ModuleApplication;

public class DetailModelLoad implements ModuleApplication {

    @Override
    public void onApplicationCreate(Application application) {
        new DetailSchemeRegistry().registry();
    }
}
