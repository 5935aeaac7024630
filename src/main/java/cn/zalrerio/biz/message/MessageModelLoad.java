/*
 * Module load hook that creates the message center scheme registry and calls its registry() entry
 * point each time load runs.
 */
package cn.zalrerio.biz.message;

import cn.zalrerio.biz.message.scheme.MessageCenterRegistryScheme;

import com.yt.mall.IModelLoad;

/**
 * 统一初始化模块的类
 *
 */
public class MessageModelLoad implements IModelLoad {
    @Override
    public void load() {
        MessageCenterRegistryScheme registryScheme = new MessageCenterRegistryScheme();
        registryScheme.registry();
    }


}
