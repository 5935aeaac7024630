/*
 * Holds one hot list as an ordered, mutable list of items.
 */
package com.zalrerio.search.goodsList.model

class HotList : ArrayList<HotListItem>()
