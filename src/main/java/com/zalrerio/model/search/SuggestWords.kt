package com.zalrerio.model.search

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.search.SearchFilterOptionVO

/**
 * 搜索联想词
 **/
class SuggestWords(optionList: List<SearchFilterOptionVO>?, redPill: RedPill?) : SupportWords(optionList, redPill)
