/*
 * Runs the micro-shop module's setup: load() builds a new MicroshopSchemeRegistry and calls its
 * registry() method.
 */
package com.yt.mall.shop;

import com.yt.mall.IModelLoad;
import com.yt.mall.shop.scheme.MicroshopSchemeRegistry;

/***
 * 初始化微店模块的一些东西
 */
public class MicroshopModelLoad implements IModelLoad{
    @Override
    public void load() {
        //微店schem注册
        MicroshopSchemeRegistry microShopSchemeRegistry = new MicroshopSchemeRegistry();
        microShopSchemeRegistry.registry();
    }
}
