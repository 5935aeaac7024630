/*
 * A list of ad positions, with null-safe extensions that tell whether it holds a banner-style
 * item, whether its first row-style item has lines, and where that item sits.
 */
package cn.zalrerio.biz.resources.data

class AdData : ArrayList<AdDataItem>()

/**
 * False for a null list or when no item is STYLE_BANNER or STYLE_ONE_IMG_THREE_GOODS; the lines
 * are not checked.
 */
val AdData?.hasAtLeastOneBanner: Boolean
        get() = this?.firstOrNull { item: AdDataItem ->
            item.sitType == STYLE_BANNER || item.sitType == STYLE_ONE_IMG_THREE_GOODS
        } != null
/**
 * Only the first item of the four styles is checked, so an empty or null line list there gives
 * false even when a later item has lines.
 */
val AdData?.hasAtLeastOneRow: Boolean
        get() = this?.firstOrNull { item: AdDataItem ->
            item.sitType == STYLE_BANNER || item.sitType == STYLE_VIEWPAGER || item.sitType == STYLE_HORIZONTAL_SCROLL || item.sitType == STYLE_ONE_IMG_THREE_GOODS
        }?.resourceSitLineTOList?.isNotEmpty() == true

/**
 * Null for a null list, and -1 when no item has one of the four styles.
 */
val AdData?.firstFloorTypeIndex: Int?
        get() = this?.indexOfFirst {
            it.sitType == STYLE_BANNER || it.sitType == STYLE_VIEWPAGER || it.sitType == STYLE_HORIZONTAL_SCROLL || it.sitType == STYLE_ONE_IMG_THREE_GOODS
        }
