package com.yt.mall.my.photochargeoff;

/**
 * Posted when a photo charge-off was handed in; pages showing counts (badges, task lists) refresh on it.
 */
public class RefreshEvent {
}
