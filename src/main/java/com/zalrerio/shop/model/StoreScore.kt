package com.zalrerio.shop.model

import java.io.Serializable

/** One rating of a store against its peers: rate is the percentage above (+) or below (-). */
class StoreScore : Serializable {
    var type: String? = null
    var score: Double = 0.0
    var rate: Int = 0
}
