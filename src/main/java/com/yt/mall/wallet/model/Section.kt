package com.yt.mall.wallet.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

/** A block of the Hi wallet home (pay.wallet.walletInfo sectionModels): icon, title and its entries. */
class Section : Serializable {
    var icon: String? = null
    var title: String? = null
    var itemList: List<Item>? = null

    class Item : Serializable {
        var title: String? = null
        var content: String? = null
        var operateTitle: String? = null
        var linkUrl: String? = null
        /** 2 marks an entry that needs attention. */
        var itemStatus: Int? = null
        var redPill: RedPill? = null
    }
}
