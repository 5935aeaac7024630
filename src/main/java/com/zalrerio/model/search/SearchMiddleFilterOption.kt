/*
 * Data class wrapping one nullable filter option, compared by that option.
 */
package com.zalrerio.model.search

import cn.zalrerio.vm.model.search.SearchFilterOptionVO

data class SearchMiddleFilterOption(val option: SearchFilterOptionVO?)
