/*
 * Pairs the verification screen with its presenter: the view supplies the scanned code and
 * receives the record and the outcome, while the presenter offers the lookup and the verification
 * action.
 */
package com.zalrerio.community.csv

import com.zalrerio.community.model.CsvInfo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 类描述：核销
 */
object CsvContract {
    interface View : BaseView<Presenter> {
        fun getCode(): String?

        /**
         * 显示核销信息
         */
        fun setCsvInfo(csvInfo: CsvInfo?)

        /**
         * 核销结果
         */
        fun csvResult(result: Boolean?, msg: String?)
    }

    interface Presenter : BasePresenter {
        /**
         * 查询
         */
        fun query()

        /**
         * 核销
         */
        fun csv()
    }
}
