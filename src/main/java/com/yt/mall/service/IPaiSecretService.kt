/*
 * Declares adding and removing a view on an Activity with a click callback, acquiring with a
 * parameter map, and checking from a Context; addSecretView may return null.
 */
package com.yt.mall.service

import android.app.Activity
import android.content.Context
import android.view.View

/**
 *  用途: 拍下小额免密
 */
interface IPaiSecretService {

    fun  addSecretView(activity:Activity,paraMeters:Int,clickFunc:(()->Unit)):View?

    fun  removeSecretView(activity:Activity,vsecretView:View?)

    fun  acquireSecret(activity: Activity, parameHashMap: Map<String, Any>)

    fun   checkPaiSecret(context: Context)

}
