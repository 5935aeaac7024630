/*
 * Data class holding one nullable tip string, compared by value.
 */
package com.zalrerio.model.search

data class SearchTipVO(val tip: String?)
