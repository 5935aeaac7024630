/*
 * Renders a home floor as two columns, each with a header and two goods. setData takes the JSON of
 * the floor's first component and adds one grid row whose value is that JSON as text. The binder
 * built by layout() parses that text into ComponentData when the row is bound, tints the root
 * background and calls initRow. initRow splits dataList into a left pair and a right pair.
 * initColumn fills the column titles from the pair's first entry, and initGoods fills each product
 * cell with its image, price, name, tracking data and click handling. setData and the binder catch
 * and print their exceptions instead of throwing.
 */
package com.yt.mall.home.template.newt

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalrerio.biz.resources.data.ComponentData
import cn.zalrerio.biz.resources.data.MarketPosData
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.common.recyadapter.LayoutRender
import com.yt.mall.common.recyadapter.RecyAdapter
import com.yt.mall.common.recyadapter.RecyGridItem
import com.yt.mall.common.recyadapter.RetrieveHandler
import com.yt.mall.common.recyadapter.SimpleGridAdapter
import com.yt.mall.common.recyadapter.ViewHodlerFactory
import com.yt.mall.home.R
import com.yt.mall.home.model.FloorInfo
import com.yt.mall.home.model.RecyItemData
import com.yt.mall.home.template.BaseTemplate
import com.yt.mall.webview.webtab.toColorSafely
import com.yt.utils.isUseless

import java.lang.reflect.Type

class TwoTwoGoodsT : BaseTemplate() {
    companion object {
        fun setData(
            dataBuilder: SimpleGridAdapter.DataBuilder?,
            jsonElement: JsonElement?,
            floorInfo: FloorInfo?
        ) {
            jsonElement ?: return
            try {
                floorInfo ?: return
                floorInfo.components?.let { list ->
                    val view = list[0] ?: return

                    // The component's own id selects its block in the floor JSON; asJsonObject
                    // throws if the payload is not an object, which the catch also handles.
                    val itemView: JsonElement? = jsonElement.asJsonObject.get(view.id)
                    if (itemView == null || itemView.isJsonNull) {
                        return
                    }

                    val item = RecyItemData()
                    // The JSON text is stored rather than a parsed object; the binder parses it
                    // into ComponentData when the row is bound.
                    item.value = itemView.toString()
                    dataBuilder?.addRecyItem(
                        R.layout.template_recy_item_two_two_row,
                        item as RecyGridItem?, 12
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 公共布局渲染
         */
        fun layout(): LayoutRender {
            return object : LayoutRender {
                override fun layoutRender(builder: RecyAdapter.Builder) {
                    builder.itemlayout(R.layout.template_recy_item_two_two_row)
                        .from("value")
                        .to(R.id.template_item_two_tow_goods_root)
                        .viewBinder(object : ViewHodlerFactory.ViewBinder {
                            override fun setViewValue(
                                view: View,
                                data: Any,
                                textRepresentation: String?
                            ): Boolean {
                                try {
                                    // Any view other than the row root is reported as not handled
                                    // by this binder.
                                    if (view.id != R.id.template_item_two_tow_goods_root) {
                                        return false
                                    }
                                    var mData: ComponentData? = null
                                    val item = RetrieveHandler.getValueFromKey(
                                        textRepresentation,
                                        data
                                    )
                                    item?.let {
                                        val type: Type =
                                            object : TypeToken<ComponentData?>() {}.type
                                        // If data is not a RecyItemData, mData stays null and
                                        // nothing is drawn, yet the binder still returns true.
                                        mData = (data as? RecyItemData)?.jsonToListWithCache(
                                            it.toString(),
                                            type
                                        ) as ComponentData?
                                    }
                                    mData?.let { data ->
                                        "#${data.parentBgColor}".toColorSafely?.let {
                                            view.setBackgroundColor(it)
                                        }
                                        initRow(view, data)
                                    }
                                    return true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                return false
                            }
                        })
                }
            }
        }

        fun initRow(root: View?, mData: ComponentData?) {
            mData ?: return
            // points drops null entries only for the size checks; the subList calls below still
            // slice the original dataList. With dataList [a, null, b, c], points has size 3, so
            // the left column gets [a, null] and the right column is skipped.
            val points = mData.dataList?.filterNotNull() ?: return

            if (points.size > 1) {
                // Two or more non-null entries mean dataList holds at least two items, so
                // subList(0, 2) stays in range.
                initColumn(root?.findViewById(R.id.view_two_two_goods_left_col), mData.dataList?.subList(0, 2))
            }
            if (points.size > 3) {
                // Four or more non-null entries mean dataList holds at least four items, so
                // subList(2, 4) stays in range.
                initColumn(root?.findViewById(R.id.view_two_two_goods_right_col), mData.dataList?.subList(2, 4))
            }
        }

        private fun initColumn(colView: View?, componentData: List<MarketPosData?>?) {
            componentData ?: return
            // The column header reads only the first entry of the pair; a null first entry leaves
            // the whole column, goods included, unbound.
            val data = componentData[0] ?: return

            // 主标题
            colView?.findViewById<TextView>(R.id.colMainTitle)?.run {
                data.title?.let {
                    this.text = it.name
                    "#${it.fontColor}".toColorSafely?.run(this::setTextColor)
                }
            }

            // 副标题
            colView?.findViewById<YTRoundTextView>(R.id.colSubTitle)?.run {
                data.subTitle?.let {
                    if (it.name.isUseless()) {
                        // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
                        this.visibility = View.INVISIBLE
                    } else {
                        this.visibility = View.VISIBLE
                    }

                    this.text = it.name
                    "#${it.fontColor}".toColorSafely?.run(this::setTextColor)

                    if (it.bgColor.isUseless()) {
                        // An empty background value gets an explicit transparent fill, so a
                        // recycled view does not keep an old colour.
                        this.setYtBackgroundColor(Color.TRANSPARENT)
                    } else {
                        "#${it.bgColor}".toColorSafely?.let { color ->
                            this.setYtBackgroundColor(color)
                        }
                    }
                }
            }
            initGoods(colView?.findViewById(R.id.view_two_two_left_goods), componentData[0])
            // The pair from subList always has two slots, so index 1 is in range; a null slot
            // makes initGoods return early.
            initGoods(colView?.findViewById(R.id.view_two_two_right_goods), componentData[1])
        }

        private fun initGoods(goodsView: View?, componentData: MarketPosData?) {
            componentData ?: return

            // 商品图片
            goodsView?.findViewById<ImageView>(R.id.goodsItemImg)?.run {
                componentData.item.let {
                    // it may be null here, and then a null picture is passed to ImageLoader.
                    ImageLoader.loadRoundImage(this, it?.pic, 6)
                }
            }

            // 商品价格
            goodsView?.findViewById<TextView>(R.id.goodsItemPrice)?.run {
                componentData.item.let {
                    val price = it?.price?.value
                    if (price.isUseless()) {
                        this.visibility = View.INVISIBLE
                    } else {
                        this.visibility = View.VISIBLE
                    }
                    // A null price leaves the previous text in place; only visibility changes.
                    price?.let {
                        this.text = it
                    }
                }
            }

            // 商品标题
            goodsView?.findViewById<TextView>(R.id.goodsItemTitle)?.run {
                if (componentData.name.isUseless()) {
                    this.visibility = View.INVISIBLE
                } else {
                    this.visibility = View.VISIBLE
                }
                // The name is written even when it is hidden as useless.
                this.text = componentData.name
            }

            // Tracking fields from redPill are bound to this goods view; the unique id is built
            // from redPill's hashCode as a string.
            componentData.redPill?.let {
                val distance: DataPairs = DataPairs.getInstance()
                distance.eventName(it.uttl)
                distance.eventId(it.utrp)
                distance.eventType(it.utp)
                distance.extendFields(it.extendFields)
                distance.needAreaExpose(it.needAreaExpose())
                distance.dataUniqueId("" + it.hashCode())
                TraceCarrier.bindDataPairs(goodsView, distance)
            }

            // A click is first reported to PluginAgent, then linkUrl is routed through
            // BaseTemplate.linkDistribute with an empty second argument.
            goodsView?.setOnClickListener {
                PluginAgent.onClick(it)
                BaseTemplate.linkDistribute(it.context, "", componentData.linkUrl)
            }

        }

    }


}
