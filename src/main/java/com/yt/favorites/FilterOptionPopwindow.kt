/*
 * A popup lists one filter's options in a two-column grid and keeps the checked ones in a map
 * keyed by option key. setData loads the options and snapshots the ones already checked. Each tap
 * works as single choice or multi choice depending on the filter type, updating both the option's
 * flag and the map. Confirm passes the map and the stored position to the listener and then
 * dismisses; any other dismissal puts back the snapshot, so unconfirmed taps are undone. setData
 * should run before showing, because taps work only on the list it installs.
 */
package com.yt.favorites

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.vm.model.search.SearchFilterOptionVO
import cn.zalrerio.vm.model.search.SearchFilterVO

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.favorites.adapter.PopFilterAdapter
import com.yt.mall.base.BasePopupWindow

/**
 * 筛选弹框
 */
class FilterOptionPopwindow(context: Context) : BasePopupWindow(context), View.OnClickListener {

    //选项信息
    private var mListOptions: List<SearchFilterOptionVO> = arrayListOf()
    //选中选项的信息
    private var mListSelectedOptions: MutableList<SearchFilterOptionVO> = arrayListOf()
    //选中信息的集合
    private val mMapSelectOptions: HashMap<String, SearchFilterOptionVO> = hashMapOf()
    //filter类型
    private var isCheckBox = false
    //回调接口
    private var listener: PopClickListener? = null
    //点击确认的flag
    private var mConfirmClick = false
    //当前项的position
    private var pos = 0

    private val mAdapter: PopFilterAdapter by lazy {
        PopFilterAdapter()
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.fav_popwindow_filter_option, null, false)
        val rv = inflate.findViewById<RecyclerView>(R.id.fav_pop_rv_filter)
        rv.layoutManager = GridLayoutManager(context, 2)
        mAdapter.setItemClickListener(object : PopFilterAdapter.OnItemClickListener{
            override fun selectItem(optionVO: SearchFilterOptionVO) {
                // In single-choice mode, tapping the checked option clears it. Tapping any other
                // option first clears every option in the list, so at most one of them stays in
                // the map.
                if (!isCheckBox) {
                    if (mMapSelectOptions.containsKey(optionVO.optionKey)) {
                        optionVO.setIsChecked(0)
                        mMapSelectOptions.remove(optionVO.optionKey)
                    } else {
                        reset()
                        optionVO.setIsChecked(1)
                        mMapSelectOptions[optionVO.optionKey] = optionVO
                    }
                } else {
                    changeSelectedState(optionVO)
                }
                // Every flag change above is made on the model objects, so the whole grid is
                // redrawn from them.
                mAdapter.notifyDataSetChanged()
            }
        })
        rv.adapter = mAdapter

        val tvReset = inflate.findViewById<TextView>(R.id.fav_pop_tv_reset)
        val tvConfirm = inflate.findViewById<TextView>(R.id.fav_pop_tv_confirm)
        val flContainer = inflate.findViewById<View>(R.id.fav_pop_fl_container)
        tvReset.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        flContainer.setOnClickListener(this)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = inflate
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        //动画样式
        animationStyle = R.style.pop_animation

    }

    /**
     * Turns focus and outside-touch dismissal on or off together; PopupWindow applies such changes
     * on the next show or update.
     */
    fun setTestFocusable(focus:Boolean) {
       isFocusable = focus
       isOutsideTouchable = focus
    }

    /**
     * The toggle reads the option's own checked flag, not the map, so the two stay in step only
     * while every change goes through these paths.
     */
    private fun changeSelectedState(optionVO: SearchFilterOptionVO) {
        if (optionVO.isOptionChecked) {
            optionVO.setIsChecked(0)
            mMapSelectOptions.remove(optionVO.optionKey)
        }else {
            optionVO.setIsChecked(1)
            mMapSelectOptions[optionVO.optionKey] = optionVO
        }
    }

    /**
     * Only keys belonging to the current option list are removed; entries under other keys stay in
     * the map.
     */
    private fun reset() {
        for (optionVO in mListOptions) {
            optionVO.setIsChecked(0)
            mMapSelectOptions.remove(optionVO.optionKey)
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * A filterType of "checkbox" gives multi choice; any other value gives single choice. The map
     * is not rebuilt here, and the checked options collected below are what dismiss restores.
     */
    fun setData(searchFilterVO: SearchFilterVO, position: Int) {
        isCheckBox = searchFilterVO.filterType == "checkbox"
        mListOptions = searchFilterVO.optionList
        mListSelectedOptions = arrayListOf()
        for (optionVO in mListOptions) {
            if (optionVO.isOptionChecked) {
                mListSelectedOptions.add(optionVO)
            }
        }
        pos = position
        mAdapter.setData(mListOptions)
        mAdapter.notifyDataSetChanged()

    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.fav_pop_tv_reset -> {
                reset()
                mAdapter.notifyDataSetChanged()
            }
            R.id.fav_pop_tv_confirm -> {
                // The flag must be set before dismiss runs, otherwise dismiss would roll the
                // selection back to the snapshot.
                mConfirmClick = true
                listener?.confirm(mMapSelectOptions, pos)
                dismiss()
            }
            R.id.fav_pop_fl_container -> dismiss()
        }
    }

    /**
     * For example, if option A was checked at setData and the user taps B in single choice, then
     * taps outside: A ends checked and in the map, and B is unchecked and removed. The flag is
     * cleared so the next showing starts unconfirmed.
     */
    override fun dismiss() {
        super.dismiss()
        // 回调 pos
        listener?.onDismiss(pos)
        //点击别的地方没有执行确认按钮-恢复数据
        if (!mConfirmClick) {
            for (vo in mListOptions) {
                vo.setIsChecked(0)
                mMapSelectOptions.remove(vo.optionKey)
            }
            for (vo in mListSelectedOptions) {
                vo.setIsChecked(1)
                mMapSelectOptions[vo.optionKey] = vo
            }
        }
        mConfirmClick = false

    }

    fun setConfirmClickListener(listener: PopClickListener) {
        this.listener = listener
    }

    /**
     * confirm receives the popup's own live map rather than a copy, so later taps also change what
     * the listener holds.
     */
    interface PopClickListener {
        fun confirm(attributeItem: Map<String, SearchFilterOptionVO>, position: Int)
        fun onDismiss(position: Int)
    }

}
