package com.yt.mall.shoppingcart.base

import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple

/**
 * Dialog buttons confirming the removal of all invalid items in the cart.
 */
class OneKeyClearInvalidButtons(
    private val outer: ShopCartItemListener,
    leftBtnText: String,
    rightBtnText: String
) : YTDialogItemMallBtnCouple(leftBtnText, rightBtnText) {

    override fun clickRightBtn(editMsg: String) {
        super.clickRightBtn(editMsg)
        // The ids are read from the adapter at click time. A null adapter passes null to the
        // presenter.
        outer.fragment.mShopCarPresenter?.oneKeyClearAllInvalidGoods(
            outer.fragment.mNestedMainRecyclerAdapter?.getAllInvalidCartIds()
        )
    }
}
