/*
 * Describes one picture in a model's imageList, with its price, display mode and mask code.
 */
package com.yt.mall.recommend.goods.model;

import java.io.Serializable;
import java.util.Map;

public class ImageListModel implements Serializable {
    public String imageUrl;
    public String price; // 实时推荐价格图片模式显示价格
    public int permitType; // 1显示文案，否则显示价格
    public Map<String, Object> itemPermitVO;
    public int itemPicMaskCode;
}
