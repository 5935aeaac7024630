/*
 * Implements the IModelLoad hook with a load step that does nothing.
 */
package com.zalrerio.liveroom.scheme;

import com.yt.mall.IModelLoad;

public class LiveModelLoad implements IModelLoad {

    @Override
    public void load() {
    }
}
