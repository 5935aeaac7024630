/*
 * Holds the layout array and data object that InviteActivity renders.
 */
package com.yt.mall.my.invite

import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class InviteModel(var layout: JsonArray? = null,var data:JsonObject?=null)
