/*
 * Serializable holder pairing a list of MaterialItem with one tagPicture string.
 */
package com.zalrerio.material.model;

import com.yt.mall.model.MaterialItem;

import java.io.Serializable;
import java.util.List;

public class MaterialInfo implements Serializable {

    public List<MaterialItem> list;

    public String tagPicture;
}
