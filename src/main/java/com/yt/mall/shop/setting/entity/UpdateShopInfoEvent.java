package com.yt.mall.shop.setting.entity;

/** Posted after the shop's settings change so the micro shop home reloads its info. */
public class UpdateShopInfoEvent {
    private final boolean isNeedUpdate;

    public UpdateShopInfoEvent(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }
}
