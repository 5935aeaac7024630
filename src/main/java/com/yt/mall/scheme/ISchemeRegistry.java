/*
 * A template whose registry call runs registryScheme and then registryMethodScheme, in that order.
 */
package com.yt.mall.scheme;

@Deprecated
public abstract class ISchemeRegistry {

    public void registry() {
        registryScheme();
        registryMethodScheme();
    }

    protected abstract void registryScheme();

    protected abstract void registryMethodScheme();
}
