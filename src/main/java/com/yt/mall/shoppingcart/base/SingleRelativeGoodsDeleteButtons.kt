package com.yt.mall.shoppingcart.base

import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple

/**
 * Dialog buttons confirming the deletion of a single item and its related cart ids.
 */
class SingleRelativeGoodsDeleteButtons(
    private val outer: ShopCartItemListener,
    private val cartIds: String,
    leftBtnText: String,
    rightBtnText: String
) : YTDialogItemMallBtnCouple(leftBtnText, rightBtnText) {

    override fun clickRightBtn(editMsg: String) {
        super.clickRightBtn(editMsg)
        // The second argument is always 0 here. A null presenter skips the deletion.
        outer.fragment.mShopCarPresenter?.deleteSingleGoodsById(cartIds, 0)
    }

}
