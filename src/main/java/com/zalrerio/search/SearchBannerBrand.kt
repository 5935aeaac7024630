/*
 * Subtype of GoodsListTopBrand with no members of its own, used to mark brand banners by type.
 */
package com.zalrerio.search

import com.zalrerio.model.search.GoodsListTopBrand

class SearchBannerBrand : GoodsListTopBrand()
