package com.yt.mall.wallet.model

import java.io.Serializable

/** One title/content row of the cashier desk and the pay result. */
class Detail(var title: String? = null, var content: String? = null) : Serializable
