/*
 * Implements IModelLoad with an empty load, so loading does nothing.
 */
package com.yt.mall.my;

import com.yt.mall.IModelLoad;

public class ProfileModelLoad implements IModelLoad {

    @Override
    public void load() {

    }
}
