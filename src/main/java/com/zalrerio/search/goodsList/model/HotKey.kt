package com.zalrerio.search.goodsList.model

import cn.zalrerio.vm.model.redpill.RedPill

/**
 * A search word of the input page: a hot word (isHot draws it in red) or, with isHistory, a recent search;
 * position is its place in its list.
 */
class HotKey {
    var name: String? = null
    var isHot: Boolean = false
    var redPill: RedPill? = null
    var isHistory: Boolean = false
    var position: Int = 0
}
