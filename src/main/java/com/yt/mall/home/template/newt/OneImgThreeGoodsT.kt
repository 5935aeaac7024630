/*
 * Defines a home-page floor template with one image and three goods, in two halves that must agree
 * on the layout id and the "value" key. setData takes the floor's first component, looks up its
 * JSON by component id, stores it as a raw string in a RecyItemData and adds that item under the
 * template layout. layout() maps the item's "value" to the template view. Its binder turns the
 * string back into ComponentData through the item's cached conversion and hands it to a
 * FourGoodsRowView.
 */
package com.yt.mall.home.template.newt

import android.view.View
import cn.zalrerio.biz.resources.data.ComponentData
import cn.zalrerio.biz.resources.view.FourGoodsRowView
import cn.zalrerio.ui.widget.util.DeviceUtils
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.yt.mall.common.recyadapter.LayoutRender
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RetrieveHandler
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.common.recyadapter.ViewHodlerFactory
import com.yt.mall.home.R
import com.yt.mall.home.model.FloorInfo
import com.yt.mall.home.model.RecyItemData
import com.yt.mall.home.template.BaseTemplate
import com.yt.utils.DisplayUtil

class OneImgThreeGoodsT : BaseTemplate() {
    companion object {
        fun setData(
            dataBuilder: SimpleGridAdapter.DataBuilder?,
            jsonElement: JsonElement?,
            floorInfo: FloorInfo?
        ) {
            // With no JSON at all, no item is added.
            if (jsonElement == null) {
                return
            }
            try {
                // Only the first component counts. An empty components list makes get(0) throw,
                // which the catch below absorbs, so the floor adds nothing.
                floorInfo?.components?.get(0)?.let { componentInfo ->
                    jsonElement.asJsonObject[componentInfo.id]?.takeIf { !it.isJsonNull }?.let {
                        val itemData = RecyItemData()
                        // The JSON is kept as a string here and parsed only when the view is
                        // bound.
                        itemData.value = it.toString()
                        dataBuilder?.addRecyItem(
                            R.layout.template_recy_item_one_img_3_goods,
                            itemData,
                            12
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun layout(): LayoutRender {
            return object : LayoutRender {
                override fun layoutRender(builder: RecyAdapter.Builder) {
                    builder
                        .itemlayout(R.layout.template_recy_item_one_img_3_goods)
                        .from("value")
                        .to(R.id.template_one_img_three_goods)
                        .viewBinder(object : ViewHodlerFactory.ViewBinder {
                            override fun setViewValue(
                                view: View,
                                data: Any,
                                key: String?
                            ): Boolean {
                                try {
                                    if (view.id == R.id.template_one_img_three_goods) {
                                        // If the key yields no value, resultObj stays null and the
                                        // row view still receives setData with null.
                                        var resultObj: ComponentData? = null
                                        RetrieveHandler.getValueFromKey(key, data)?.let {
                                            val typeToken =
                                                object : TypeToken<ComponentData>() {}.type
                                            resultObj =
                                                (data as? RecyItemData)?.jsonToListWithCache(
                                                    it.toString(),
                                                    typeToken
                                                ) as ComponentData?
                                        }
                                        // The width is the screen width less 8dp. For example, a
                                        // 1080px screen at density 3 gives 1080 - 24 = 1056.
                                        val widthSpec =
                                            DeviceUtils.getScreenWidth(view.context) - DisplayUtil.dip2px(
                                                8f
                                            )
                                        (view as? FourGoodsRowView)?.setData(widthSpec, resultObj)
                                        // Returns true even when the view is not a
                                        // FourGoodsRowView, in which case nothing is set.
                                        return true
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Reached for other view ids, or after an exception during parsing
                                // or binding.
                                return false
                            }
                        })
                }
            }
        }
    }
}
