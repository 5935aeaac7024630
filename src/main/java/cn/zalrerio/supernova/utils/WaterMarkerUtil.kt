/*
 * Sets or clears a WaterMarker foreground on a view. The work is posted to the view's queue, so it
 * runs on the UI thread. A TextureView is left untouched. Any exception is printed instead of
 * being thrown to the caller.
 */
package cn.zalrerio.supernova.utils

import android.graphics.Color
import android.view.TextureView
import android.view.View

object WaterMarkerUtil {

    /**
     * 添加水印
     */
    fun addMarker(view: View?, text: String?) {
        view?.post {
            try {
                // TextureView 不设置前景
                if (view is TextureView) {
                    return@post
                }
                view.foreground = null
                // A null text becomes an empty string. The mask is semi-transparent black.
                view.foreground = WaterMarker(view.context, text
                        ?: "", Color.parseColor("#7d000000"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 移除水印
     */
    fun removeMarker(view: View?) {
        view?.post {
            try {
                // TextureView 不设置前景
                if (view is TextureView) {
                    return@post
                }
                view.foreground = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
