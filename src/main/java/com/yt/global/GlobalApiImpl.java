/*
 * Exposes three startup actions as instance methods. Each one hands work to another helper: a
 * clipboard check, database setup through ApplicationBuilder's DBBuilder, and QiYuUtil service
 * initialization. The first two use the shared AppCoreRuntime context.
 */
package com.yt.global;

import cn.zalrerio.secret.SecretKeyHelper;

import com.yt.mall.AppCoreRuntime;
import com.yt.utils.QiYuUtil;
import com.melriza.tinker.app.ApplicationBuilder;

public class GlobalApiImpl {
    public void checkClipboard(){
        SecretKeyHelper.INSTANCE.checkClipboard(AppCoreRuntime.context);
    }

    public void initDB(){
        new ApplicationBuilder()
                .new DBBuilder()
                .build(AppCoreRuntime.context);
    }

    public void initQYService(){
        QiYuUtil.initQYService();
    }
}
