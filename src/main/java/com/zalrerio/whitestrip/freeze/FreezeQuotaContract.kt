/*
 * Pairs a view that shows one FreezeQuotaOpRecord with a total count and a presenter that loads it
 * by page number, page size and type.
 */
package com.zalrerio.whitestrip.freeze

import com.zalrerio.whitestrip.freeze.entity.FreezeQuotaOpRecord
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class FreezeQuotaContract {

    interface View: BaseView<Presenter> {

        fun showFreezeQuotaInfo(record: FreezeQuotaOpRecord?, totalCount: Int?)
    }

    interface Presenter: BasePresenter {

        fun loadFreezeQuotaInfo(pageNo: Int, pageSize: Int, type: Int)
    }
}
