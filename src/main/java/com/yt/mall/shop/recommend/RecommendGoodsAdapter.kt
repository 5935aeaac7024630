/*
 * Binds a list of WdGood items to rows that show the goods info and a bottom bar of operation
 * buttons. Each holder builds its four operation views once, keyed by button type, and on every
 * bind re-attaches only the types listed in the good's buttonList, with the text given there.
 * Button clicks pass the currently bound good to OnItemClickListener. Tapping the row opens the
 * goods detail web page through the scheme handler.
 */
package com.yt.mall.shop.recommend

import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.H5UrlMaker
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.wdgoods.viewholder.WdGoodInfoViewHolder
import com.yt.utils.DisplayUtil
import com.yt.util.UserDefault
import java.net.URLEncoder

class RecommendGoodsAdapter : RecyclerView.Adapter<RecommendGoodsAdapter.ViewHolder>() {

    /**
     * Stays null until set; clicks on operation buttons then do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    fun setItemClickListener(listener: OnItemClickListener?) { itemClickListener = listener }
    /**
     * A plain property: replacing or changing it does not refresh the list, so the caller must
     * notify the adapter itself.
     */
    var datas: MutableList<WdGood> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recy_item_wd_recommend, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        return datas.size
    }


    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        // Assigning data runs its setter, which redraws the whole holder.
        viewholder.data = datas[position]


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every assignment, including null, re-renders through notifyView.
         */
        var data: WdGood? = null
            set(value) {
                field = value
                notifyView()
            }


        /**
         * Shares itemView with WdGoodInfoViewHolder, which fills the goods-info part of the row.
         */
        var wdGoodInfoViewHolder: WdGoodInfoViewHolder = WdGoodInfoViewHolder(itemView)

        /**
         * Keys are the button type codes 8, 9, 10 and 6; each view is created once per holder and
         * reused on every bind.
         */
        var operateViewMap = HashMap<Int, LinearLayout>()

        init {
            initListener()
            initOperateViews()
        }

        private fun initOperateViews() {
            //置顶
            val topping = createOperateView(R.drawable.wd_topping_move, "置顶")
            topping.setOnClickListener {
                PluginAgent.onClick(it)
                // The lambda reads data at click time, so it acts on the good bound at that
                // moment, not at creation.
                itemClickListener?.topping(data)
            }
            operateViewMap[8] = topping
            //上移
            val upMove = createOperateView(R.drawable.wd_up_move, "上移")
            upMove.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.upOperate(data)
            }
            operateViewMap[9] = upMove
            //下移
            val downMove = createOperateView(R.drawable.wd_down_move, "下移")
            downMove.setOnClickListener {
                PluginAgent.onClick(it)
                itemClickListener?.downOperate(data)
            }
            operateViewMap[10] = downMove
            //取消推荐
            val notRecommend = createOperateView(R.drawable.wd_not_recommend,"取消推荐")
            notRecommend.setOnClickListener{
                PluginAgent.onClick(it)
                itemClickListener?.cancelRecommend(data)
            }
            operateViewMap[6] = notRecommend



        }


        private fun createOperateView(imgResId: Int, text: String): LinearLayout {
            val operateView = LinearLayout(itemView.context)
            operateView.orientation = LinearLayout.HORIZONTAL
            operateView.gravity = Gravity.CENTER
            // Width 0 with weight 1 makes the attached buttons split the row equally; for example,
            // three buttons each get a third.
            val layoutParams = LinearLayout.LayoutParams(0, DisplayUtil.dip2px(40f))
            layoutParams.weight = 1f
            operateView.layoutParams = layoutParams

            val imgIv = ImageView(itemView.context)
            imgIv.setImageResource(imgResId)
            val imgParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            operateView.addView(imgIv, imgParams)
            val textView: TextView = TextView(itemView.context)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor("#666666"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            textView.text = text
            val textParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textParams.marginStart = DisplayUtil.dip2px(8f)
            operateView.addView(textView, textParams)
            return operateView
        }

        private fun initListener() {
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                // The detail URL is URL-encoded so its own query characters stay inside the url
                // parameter. If data is null, data?.id.toString() gives the string "null".
                val webViewUrl = Uri.parse("hipacapp://mall/openwebview?url=" + URLEncoder.encode(
                        H5UrlMaker.getWDGoodsDetailUrl(data?.id.toString(), UserDefault.getInstance().LOGIN_ROLE))
                ) // 跳转scheme
                SchemeUrlHandler.getInstance().dispatch(itemView.context, webViewUrl)
            }
        }


        private fun notifyView() {
            wdGoodInfoViewHolder.notifyData(data, true)

            // Cleared first because a recycled holder still holds the buttons from its previous
            // bind.
            itemView.findViewById<LinearLayout>(R.id.bottomOperateLl).removeAllViews()
            if (data != null) {
                val buttonList = data!!.buttonList
                if (buttonList != null) {
                    for (button in buttonList) {
                        // Types with no prebuilt view, meaning anything other than 6, 8, 9 and 10,
                        // are skipped. The order of buttonList decides the order of the buttons.
                        if (operateViewMap.containsKey(button.type)) {
                            val operateView = operateViewMap[button.type]
                            // Child 1 is the label added after the icon in createOperateView; the
                            // text from the data replaces the default label.
                            val textView = operateView?.getChildAt(1) as? TextView
                            textView?.text = button.text
                            itemView.findViewById<LinearLayout>(R.id.bottomOperateLl).addView(operateView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each callback receives the good bound to the tapped row, which may be null.
     */
    interface OnItemClickListener {
        //置顶
        fun topping(good: WdGood?)
        //上移
        fun upOperate(good: WdGood?)
        //下移
        fun downOperate(good: WdGood?)
        //取消推荐
        fun cancelRecommend(good: WdGood?)
    }
}
