/*
 * Serializable menu entry with a name, a type, a selected value, separate URLs for the selected
 * and unselected states, and a RedPill; all fields are nullable.
 */
package com.zalrerio.shop.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

data class DecorationMenu (val name: String?,
                           val type: Int?,
                           val selected: Int?,
                           val unSelectedUrl: String?,
                           val selectedUrl: String?,
                           val redPill: RedPill?) : Serializable
