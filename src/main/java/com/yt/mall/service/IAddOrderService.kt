/*
 * Declares adding an order from a path and a JSON body.
 */
package com.yt.mall.service

import android.content.Context

import com.google.gson.JsonObject

interface IAddOrderService {
    fun addOrder(context: Context?, path: String?, jsonObject: JsonObject?)

}
