/*
 * Namespace of marker interfaces for shopping cart events; only the ready-to-pay interface carries
 * data, its count.
 */
package com.yt.mall.events;

public class ShopCartEvents {

    public interface IShopCarItemCountEvent {

    }

    public interface IShopCarUpdateSubmitEvent {

    }

    public interface IShopCarItemDelEvent {

    }

    /**
     * 领取券
     */
    public interface ITakeCouponEvent {

    }

    public interface IUpdateShopCartReadyPayCount {
        int getReadyPayCount();
    }

}
