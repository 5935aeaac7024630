/*
 * Declares both sides of the record list screen. The presenter loads record types and pages of
 * records. The view supplies the current type and date filter and receives the results, with
 * separate methods for a fresh list and for an appended page.
 */
package cn.zalrerio.ytwallet.record.list

import cn.zalrerio.ytwallet.model.RecordListData
import cn.zalrerio.ytwallet.model.RecordType

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletRecordsContract {

    interface View : BaseView<Presenter> {
        fun setData(data: RecordListData?, hasMore: Boolean)
        fun addData(data: RecordListData?, hasMore: Boolean)
        /**
         * isRefresh tells the view whether the failed load was a refresh or a further page.
         */
        fun dispatchError(msg: String?, isRefresh: Boolean)
        fun getSelectType(): Int?
        fun getDate(): String?
        fun setRecordType(types: List<RecordType>?)
    }

    interface Presenter : BasePresenter {
        fun getType()
        fun getRecords(isRefresh: Boolean)
    }
}
