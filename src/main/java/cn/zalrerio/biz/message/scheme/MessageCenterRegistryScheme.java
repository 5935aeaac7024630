/*
 * Message center scheme registry; it overrides the scheme and method-scheme registration hooks
 * without registering anything.
 */
package cn.zalrerio.biz.message.scheme;

import com.yt.mall.scheme.ISchemeRegistry;

public class MessageCenterRegistryScheme extends ISchemeRegistry {

    @Override
    protected void registryScheme() {
    }
    @Override
    protected void registryMethodScheme() {

    }
}
