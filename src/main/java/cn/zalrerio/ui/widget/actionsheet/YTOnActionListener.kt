package cn.zalrerio.ui.widget.actionsheet

/**
 * Desc : Action的点击事件回调
 */
interface YTOnActionListener {
    /**
     * 当用户点击某个Action(纯文本)时，会触发这个函数回调
     * text:被点击的Action的内容
     * index:该Action在排序中的下标
     */
    fun onAction(text: String?, index: Int)
}
