/*
 * A search action in the KEYWORD scope that holds the keyword source it was created with.
 */
package com.zalrerio.search.action

import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction

import com.zalrerio.model.search.KeywordSource

class SearchReplaceKeywordAction(val keywordSource: KeywordSource) : SearchAction(ActionScope.KEYWORD)
