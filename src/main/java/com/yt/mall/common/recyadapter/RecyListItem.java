package com.yt.mall.common.recyadapter;

/**
 * Row of a SimpleListAdapter.
 */
public class RecyListItem extends RecyItem {
}
