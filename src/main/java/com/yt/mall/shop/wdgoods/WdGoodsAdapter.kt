/*
 * Shows a list of WdGood items in two modes, switched by editable. In normal mode each row shows
 * share, sale, recommend and change-price buttons built from the good's buttonList, and tapping
 * the row opens a detail page through a scheme URL. In edit mode each good whose canChangePrice is
 * true gets a checkbox, and taps keep selectedGoods and selectedGoodsLiveData in step. Button taps
 * go to an OnItemClickListener with the row position. Setting editable or datas does not redraw
 * any row, so the adapter has to be notified separately.
 */
package com.yt.mall.shop.wdgoods

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.base.H5UrlMaker
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.shop.R
import com.yt.mall.shop.wdgoods.model.WdGood
import com.yt.mall.shop.wdgoods.viewholder.WdGoodInfoViewHolder
import com.yt.util.UserDefault
import com.yt.utils.ResourceUtil
import java.net.URLEncoder

class WdGoodsAdapter :RecyclerView.Adapter<WdGoodsAdapter.ViewHolder>(){
    private var itemClickListener:OnItemClickListener?=null
    fun setItemClickListener(listener: OnItemClickListener?) { itemClickListener = listener }
    /**
     * Read when a row is bound and again when a row is clicked, so a change affects clicks at once
     * but drawn rows only after they are rebound.
     */
    var editable=false
    var datas= mutableListOf<WdGood>()
    /**
     * The edit-mode selection. The LiveData is always given this same list instance, so observers
     * get the same reference each time.
     */
    val selectedGoods= mutableListOf<WdGood>()
    /**
     * Lazy, so the first read starts with selectedGoods as its value instead of null.
     */
    val selectedGoodsLiveData : MutableLiveData<List<WdGood>> by lazy {
        MutableLiveData<List<WdGood>>().apply {
            value=selectedGoods
        }
    }

    /**
     * Rebuilds the selection from scratch. A good with canChangePrice false always ends unchecked,
     * even when select is true: with 3 goods of which 2 can change price, select=true selects 2.
     * Rows are not rebound here, so visible checkboxes change only after the adapter is notified.
     */
    fun toggleSelectAll(select:Boolean){
        selectedGoods.clear()
        datas.forEach {
            it.isChecked=select&&it.canChangePrice
            if(it.isChecked){
                selectedGoods.add(it)
            }
        }
        selectedGoodsLiveData.value=selectedGoods
    }

    /**
     * Compares counts only. With 2 changeable goods and both selected this is true. An empty
     * selection gives false, even when no good can change price.
     */
    fun isSelectAll()=selectedGoods.isNotEmpty()&&selectedGoods.filter { it.canChangePrice }.size==datas.filter { it.canChangePrice }.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater= LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.recy_item_wd_good_new,parent,false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        val data=datas.get(position)
        viewholder.dataPosition=position
        // The data setter runs notifyView, so this assignment redraws the whole row.
        viewholder.data=data
        val decorationView=viewholder.itemView.findViewById<View>(R.id.itemDecoration)
        // The divider shows only in normal mode and never on the last row: with 4 items, positions
        // 0 to 2 show it.
        decorationView.visibility=if(!editable&&position!=itemCount-1) View.VISIBLE else View.GONE
    }



    /**
     * Inner, so click handlers can reach editable, selectedGoods and itemClickListener of the
     * adapter.
     */
    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Row position passed to every listener callback, set on each bind.
         */
        var dataPosition=0
        var data: WdGood?=null
            set(value) {
                field=value
                notifyView()
            }
        var wdGoodInfoViewHolder:WdGoodInfoViewHolder

        init {
            wdGoodInfoViewHolder= WdGoodInfoViewHolder(itemView)
            // Listeners are attached once per holder. They read data and dataPosition at click
            // time, so a recycled holder reports the item it currently shows.
            initListener()
        }

        private fun initListener(){
            itemView.setOnClickListener {
                PluginAgent.onClick(it)
                // Only changeable goods flip their check state. The checkbox is set directly so no
                // rebind is needed. Then the list is updated from the resulting state and the
                // LiveData is pushed.
                if(editable){
                    data?.takeIf { it.canChangePrice }?.let {
                        it.isChecked=!it.isChecked
                        itemView.findViewById<CheckBox>(R.id.itemCb).isChecked=it.isChecked
                    }
                    if(data!=null&&data!!.isChecked){
                        selectedGoods.add(data!!)
                    }else{
                        data?.let { selectedGoods.remove(it) }
                    }
                    selectedGoodsLiveData.value=selectedGoods
                    return@setOnClickListener
                }
                // The detail URL is URL-encoded so its own query characters stay inside the outer
                // url parameter of the scheme link.
                val data2=Uri.parse("hipacapp://mall/openwebview?url=${URLEncoder.encode(H5UrlMaker.getWDGoodsDetailUrl(data?.id.toString(),UserDefault.getInstance().LOGIN_ROLE))}")
                SchemeUrlHandler.getInstance().dispatch(itemView.context,data2)
            }

            itemView.findViewById<LinearLayout>(R.id.upDownLl).setOnClickListener {
                PluginAgent.onClick(it)
                // The tag is set in notifyView, true for a type 3 button, and is passed as onSale.
                // It is only set when a type 3 or 4 button exists; without one this layout stays
                // GONE.
                itemClickListener?.saleOperate(dataPosition,data,itemView.findViewById<LinearLayout>(R.id.upDownLl).tag as Boolean)
            }

            itemView.findViewById<LinearLayout>(R.id.recommendLl).setOnClickListener {
                PluginAgent.onClick(it)
                // Tag is true for a type 5 button and is passed as recommend.
                itemClickListener?.recommendOperate(dataPosition,data,itemView.findViewById<LinearLayout>(R.id.recommendLl).tag as Boolean)
            }

            itemView.findViewById<LinearLayout>(R.id.changePriceLl).setOnClickListener {
                PluginAgent.onClick(it)
                // Change price and share are forwarded only for goods whose canChangePrice is
                // true, whatever the button's enabled state.
                if(data!=null&&data!!.canChangePrice){
                   itemClickListener?.changePrice(dataPosition,data)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.shareLl).setOnClickListener {
                PluginAgent.onClick(it)
                if(data!=null&&data!!.canChangePrice){
                    itemClickListener?.share(dataPosition,data)
                }
            }
        }

        /**
         * All four operation layouts are hidden first, so a recycled holder does not keep the
         * previous item's buttons; each buttonList entry then shows its own. buttonStatus 1 means
         * enabled and coloured, 3 means hidden, and any other value means shown but disabled and
         * grey. For example, type 4 with status 2 is visible, grey and disabled, with tag false.
         */
        private fun notifyView(){
            wdGoodInfoViewHolder.notifyData(data,true)
            itemView.findViewById<LinearLayout>(R.id.shareLl).visibility=View.GONE
            itemView.findViewById<LinearLayout>(R.id.upDownLl).visibility=View.GONE
            itemView.findViewById<LinearLayout>(R.id.recommendLl).visibility=View.GONE
            itemView.findViewById<LinearLayout>(R.id.changePriceLl).visibility=View.GONE
            data?.let{
                val opList=it.buttonList
                opList?.forEach {
                    when(it.type){
                        2->{//分享

                            itemView.findViewById<TextView>(R.id.shareTv).text=it.text
                            itemView.findViewById<TextView>(R.id.shareTv).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.red_fa3246) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<IconTextView>(R.id.shareIcon).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.red_fa3246) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<LinearLayout>(R.id.shareLl).isEnabled=it.buttonStatus==1
                            itemView.findViewById<LinearLayout>(R.id.shareLl).visibility=if(it.buttonStatus==3) View.GONE else View.VISIBLE
                        }
                        // Both types share one layout; the type only picks the icon and the tag
                        // value.
                        3,4->{//上下架
                            itemView.findViewById<TextView>(R.id.upDownTv).text=it.text
                            itemView.findViewById<IconTextView>(R.id.upDownIcon).text= if(it.type==3) ResourceUtil.getString(R.string.iconfont_shang_jia) else ResourceUtil.getString(R.string.iconfont_xia_jia)
                            itemView.findViewById<TextView>(R.id.upDownTv).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_666666) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<IconTextView>(R.id.upDownIcon).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_999999) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<LinearLayout>(R.id.upDownLl).isEnabled=it.buttonStatus==1
                            itemView.findViewById<LinearLayout>(R.id.upDownLl).visibility=if(it.buttonStatus==3) View.GONE else View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.upDownLl).tag=it.type==3
                        }
                        // As for types 3 and 4, one layout serves both; type 5 picks the recommend
                        // icon and a true tag.
                        5,6->{//推荐不推荐
                            itemView.findViewById<TextView>(R.id.recommendTv).text=it.text
                            itemView.findViewById<IconTextView>(R.id.recommendIcon).text=if(it.type==5) ResourceUtil.getString(R.string.iconfont_tui_jian) else ResourceUtil.getString(R.string.iconfont_qu_xiao_tui_jian)
                            itemView.findViewById<TextView>(R.id.recommendTv).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_666666) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<IconTextView>(R.id.recommendIcon).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_999999) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<LinearLayout>(R.id.recommendLl).isEnabled=it.buttonStatus==1
                            itemView.findViewById<LinearLayout>(R.id.recommendLl).visibility=if(it.buttonStatus==3) View.GONE else View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.recommendLl).tag=it.type==5
                        }
                        // Only the text and colours change here; the icon text comes from the
                        // layout.
                        7->{//改价
                            itemView.findViewById<TextView>(R.id.changePriceTv).text=it.text
                            itemView.findViewById<TextView>(R.id.changePriceTv).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_666666) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<IconTextView>(R.id.changePriceIcon).setTextColor(if(it.buttonStatus==1)ContextCompat.getColor(itemView.context,R.color.gray_999999) else ContextCompat.getColor(itemView.context,R.color.gray_a8a8a8))
                            itemView.findViewById<LinearLayout>(R.id.changePriceLl).isEnabled=it.buttonStatus==1
                            itemView.findViewById<LinearLayout>(R.id.changePriceLl).visibility=if(it.buttonStatus==3) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
            // In edit mode the checkbox is INVISIBLE rather than GONE for unchangeable goods, so
            // row content stays aligned. The checkbox takes its state from isChecked on each bind.
            // goodTipsLl is hidden here but not shown again in the normal branch.
            if(editable){
                itemView.findViewById<CheckBox>(R.id.itemCb).visibility=if(data!=null&&data!!.canChangePrice) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<View>(R.id.goodTipsLl).visibility=View.GONE
                itemView.findViewById<View>(R.id.bottomOperateLl).visibility=View.GONE
                itemView.findViewById<CheckBox>(R.id.itemCb).isChecked=data?.isChecked?:false
            }else{
                itemView.findViewById<CheckBox>(R.id.itemCb).visibility=View.GONE
                itemView.findViewById<View>(R.id.bottomOperateLl).visibility=View.VISIBLE
            }
        }
    }

    /**
     * saleOperate and share must be implemented; changePrice and recommendOperate do nothing
     * unless overridden.
     */
    abstract class OnItemClickListener{
        abstract fun saleOperate(position: Int,good: WdGood?,onSale:Boolean)
        abstract fun share(position: Int,good: WdGood?)
        open fun changePrice(position: Int, good: WdGood?){}
        open fun recommendOperate(position: Int, good: WdGood?, recommend:Boolean){}

    }
}
