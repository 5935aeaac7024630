/*
 * One cell of the reorder grid: a section title, a goods picture or a collapsed-count cell, told
 * apart by which field is set.
 */
package com.yt.mall.order.reorder;

import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.utils.image.MakeImageUtil;

import java.io.Serializable;

public class ReorderGoods extends RecyGridItem implements Serializable {
    public String itemPic, title, moreCount;

    //0 售罄 1 控店
    public int type;

    public String getItemPic() {
        return MakeImageUtil.convertWebp(itemPic, null);
    }
}
