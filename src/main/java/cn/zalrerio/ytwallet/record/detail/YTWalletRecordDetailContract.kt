/*
 * Pairs a record-detail view, which supplies the record id and receives the fetched detail, with
 * its presenter.
 */
package cn.zalrerio.ytwallet.record.detail

import cn.zalrerio.ytwallet.model.RecordDetail

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object YTWalletRecordDetailContract {

    interface View : BaseView<Presenter> {
        val id: Long?

        fun setDetail(detail: RecordDetail?)
    }

    interface Presenter : BasePresenter
}
