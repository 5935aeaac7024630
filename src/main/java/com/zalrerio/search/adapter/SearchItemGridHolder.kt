package com.zalrerio.search.adapter

import com.zalrerio.search.databinding.SearchItemGoodsGridBinding
import com.zalrerio.search.databinding.SearchItemGoodsNewBinding

/**
 * A goods cell of a two-column grid: the goods row over the grid cell's views (a square picture).
 */
class SearchItemGridHolder(binding: SearchItemGoodsGridBinding) :
    SearchItemHolder(SearchItemGoodsNewBinding.bind(binding.root))
