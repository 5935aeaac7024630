/*
 * When load() is called, fetches the WebView CookieManager singleton, ignoring the result, then
 * registers the login scheme paths through a new LoginSchemeRegistry.
 */
package cn.zalrerio.login.mall;

import android.webkit.CookieManager;

import cn.zalrerio.login.mall.scheme.LoginSchemeRegistry;

import com.yt.mall.IModelLoad;

public class LoginModelLoad implements IModelLoad {
    @Override
    public void load() {
        CookieManager.getInstance();

        LoginSchemeRegistry registry=new LoginSchemeRegistry();
        registry.registry();
    }
}
