/*
 * Implements `IModelLoad` with a `load()` method that does nothing.
 */
package com.yt.mall.shoppingcart.scheme;

import com.yt.mall.IModelLoad;

public class ShoppingCartModelLoad implements IModelLoad {

    @Override
    public void load() {
    }
}
