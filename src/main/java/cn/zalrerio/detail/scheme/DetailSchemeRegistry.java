/*
 * Registration hook for the detail module; registering schemes only starts DetailStack's tracking
 * of detail pages.
 */
package cn.zalrerio.detail.scheme;

import com.yt.mall.scheme.ISchemeRegistry;

public class DetailSchemeRegistry extends ISchemeRegistry {

    @Override
    protected void registryScheme() {
        DetailStack.getInstance().register();
    }

    @Override
    protected void registryMethodScheme() {

    }
}
