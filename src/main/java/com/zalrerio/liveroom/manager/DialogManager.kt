/*
 * Tracks dialog fragments in one shared, insertion-ordered list reached through instance:
 * addDialog appends, removeDialog drops one entry and clearAllDialog empties it.
 */
package com.zalrerio.liveroom.manager

import com.yt.mall.base.fragment.BaseDialogFragment

import java.util.LinkedList

/**
 * Dialog管理类
 */
class DialogManager private constructor() {

    val dialogList: LinkedList<BaseDialogFragment> = LinkedList()

    /**
     * 加入管理列表
     *
     * @param dialog Dialog
     */
    fun addDialog(dialog: BaseDialogFragment?) {
        // A null dialog is ignored, and adding the same dialog twice stores it twice, so each
        // removeDialog call removes only the first match.
        if (dialog != null) {
            dialogList.add(dialog)
        }
    }


    /**
     * 移除Dialog
     *
     * @param dialog Dialog
     */
    fun removeDialog(dialog: BaseDialogFragment) {
        dialogList.remove(dialog)
    }

    /**
     * 移除所有Dialog
     */
    fun clearAllDialog() {
        dialogList.clear()
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = DialogManager()
    }
}
