/*
 * Grid item type that adds no fields of its own and is serializable.
 */
package com.yt.mall.home.entity;

import com.yt.mall.common.recyadapter.RecyGridItem;

import java.io.Serializable;

public class ListLR extends RecyGridItem implements Serializable{
}
