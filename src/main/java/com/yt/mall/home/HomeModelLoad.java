package com.yt.mall.home;

import com.yt.mall.IModelLoad;
import com.yt.mall.home.scheme.HomeSchemeRegistry;

/**
 * Registers the home scheme routes.
 */
public class HomeModelLoad implements IModelLoad{

    @Override
    public void load() {
        new HomeSchemeRegistry().registry();
    }
}
