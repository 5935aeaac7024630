/*
 * Nullable divider text plus a mutable show flag that defaults to true.
 */
package com.zalrerio.model.search

data class SearchDividerVO(val text: String?, var showDivider: Boolean = true)
