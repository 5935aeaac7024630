/*
 * A shared, companion-level cache of coupon styles keyed by string id. cacheStyleSheets replaces
 * the whole set, and getStyle then reads one style by a Long id.
 */
package com.zalrerio.model.coupon.component.stylesheet

/**
 * 卡券样式缓存池
 */
class StyleSheetCachedPool {

    companion object {
        val pool = HashMap<String, CouponStyle>()

        /**
         * 缓存样式
         */
        @Synchronized
        fun cacheStyleSheets(data: Map<String, CouponStyle>) {
            // Clearing first makes the pool match data exactly, so ids missing from the new map
            // are dropped.
            pool.clear()
            pool.putAll(data)
        }

        /**
         * The id is converted with toString, so 42 reads key "42". Returns null when no entry
         * exists.
         */
        fun getStyle(styleId: Long): CouponStyle? {
            return pool[styleId.toString()]
        }

        /**
         * Returns true only while the pool is empty, either before the first cache or after an
         * empty map was cached.
         */
        fun shouldUpdate(): Boolean {
            return pool.isEmpty()
        }
    }

}
