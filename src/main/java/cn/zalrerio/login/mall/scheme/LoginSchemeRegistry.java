/*
 * Registers the paths "/Login", "/h5IsLogin" and "/login" in MallSchemeMap, all routed to the one
 * shared LoginSchemeServiceImpl instance; it registers no method schemes.
 */
package cn.zalrerio.login.mall.scheme;

import com.yt.mall.scheme.ISchemeRegistry;
import com.yt.mall.scheme.MallSchemeMap;

public class LoginSchemeRegistry extends ISchemeRegistry {

    @Override
    protected void registryScheme() {
        MallSchemeMap.getInstance().registry("/Login", LoginSchemeServiceImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/h5IsLogin", LoginSchemeServiceImpl.INSTANCE);
        MallSchemeMap.getInstance().registry("/login", LoginSchemeServiceImpl.INSTANCE);
    }

    @Override
    protected void registryMethodScheme() {

    }

}
