/*
 * Supplies a bridge mapping by building a fresh map on every get call, holding one entry that
 * registers GlobalApiImpl under the key "ytmall-impl".
 */
package com.yt.global;

import com.zalrerio.ybridge.Bridge;
import com.zalrerio.ybridge.ClazzType;

import java.util.HashMap;
import java.util.Map;

/**
 * ytmall-impl 组件允许用于为外部层次提供接口的实现
 *
 * @see GlobalApiImpl
 */
public final class Bridge_GlobalApiImpl implements Bridge {
    @Override
    public Map<String, ClazzType> get() {
        Map<String, ClazzType> className = new HashMap<>();
        className.put("ytmall-impl", new ClazzType(1, GlobalApiImpl.class));
        return className;
    }
}
