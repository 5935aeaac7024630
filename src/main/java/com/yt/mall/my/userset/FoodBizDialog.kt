/*
 * Shows a two-button prompt asking the user to upload a food business licence. Cancel only runs
 * the superclass handling, and the upload button then navigates to the given url.
 */
package com.yt.mall.my.userset

import android.content.Context
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import com.zalrerio.nav.Nav
import kotlin.jvm.JvmStatic

object FoodBizDialog {

    @JvmStatic
    fun show(
        context: Context,
        url: String
    ) {

        YTCommonDialog.DialogBuilder(context)
            .setItemText("您好，根据国家相关规定，经营食品类商品需提供食品经营许可证，请先上传资质")
            .setItemBtn(object : YTDialogItemMallBtnCouple(
                "取消",
                "我要上传"
            ) {
                // Navigation uses the same context that built the dialog, after the superclass
                // click handling has run.
                override fun clickRightBtn(editMsg: String) {
                    super.clickRightBtn(editMsg)
                    Nav.from(context).to(url)
                }
            }).builder()
    }
}
