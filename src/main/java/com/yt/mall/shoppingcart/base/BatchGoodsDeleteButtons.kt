package com.yt.mall.shoppingcart.base

import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple

/**
 * Dialog buttons confirming the batch deletion of the given cart ids.
 */
class BatchGoodsDeleteButtons(
    private val outer: ShopCartItemListener,
    private val cartIds: String,
    leftBtnText: String,
    rightBtnText: String
) : YTDialogItemMallBtnCouple(leftBtnText, rightBtnText) {

    override fun clickRightBtn(editMsg: String) {
        // The base handler runs before the deletion request. With no presenter, nothing is
        // deleted.
        super.clickRightBtn(editMsg)
        outer.fragment.mShopCarPresenter?.batchDeleteSelectGoods(cartIds)
    }

}
