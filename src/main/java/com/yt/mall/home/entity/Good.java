/*
 * Serializable grid item that carries a single image string.
 */
package com.yt.mall.home.entity;

import com.yt.mall.common.recyadapter.RecyGridItem;

import java.io.Serializable;

public class Good extends RecyGridItem implements Serializable {
    public String img;
}
