/*
 * Subtype of GoodsListTopBrand with no members of its own, used to mark store banners by type.
 */
package com.zalrerio.search

import com.zalrerio.model.search.GoodsListTopBrand

class SearchBannerStore : GoodsListTopBrand()
