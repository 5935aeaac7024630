/*
 * Passes its option list and RedPill unchanged to SupportWords and adds no members of its own.
 */
package com.zalrerio.model.search

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.search.SearchFilterOptionVO

class MeticulousWords(optionList: List<SearchFilterOptionVO>?, redPill: RedPill?) :
    SupportWords(optionList, redPill)
