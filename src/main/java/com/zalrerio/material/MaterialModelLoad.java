/*
 * Registers this module's URL schemes by running a new MaterialSchemeRegistry when load is called.
 */
package com.zalrerio.material;

import com.zalrerio.material.scheme.MaterialSchemeRegistry;
import com.yt.mall.IModelLoad;

public class MaterialModelLoad implements IModelLoad {
    @Override
    public void load() {
        new MaterialSchemeRegistry().registry();
    }
}
