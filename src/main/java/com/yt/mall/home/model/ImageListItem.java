/*
 * Serializable image entry with price text, permit and mask codes, and a free-form permit map.
 */
package com.yt.mall.home.model;

import java.io.Serializable;
import java.util.Map;

public class ImageListItem implements Serializable {
    public String imageUrl;
    public String price;
    public int permitType;
    public int itemPicMaskCode;
    public Map<String, Object> itemPermitVO;
}
