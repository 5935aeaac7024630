/*
 * Application entry for the message module; on application creation it runs MessageModelLoad, so
 * scheme registration happens at startup.
 */
package cn.zalrerio.biz.message;

import android.app.Application;

import com.zalrerio.ybridge.protocols.ModuleApplication;

/**
 * biz：消息中心模块
 *
 */
public class MessageModule implements ModuleApplication {

    @Override
    public void onApplicationCreate(Application app) {
        new MessageModelLoad().load();
    }
}
