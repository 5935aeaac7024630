/*
 * Pairs the content detail view and presenter: the view supplies the content id and receives the
 * loaded detail, while the presenter sends follow and praise changes.
 */
package cn.zalrerio.contents.detail

import cn.zalrerio.contents.model.ContentMaterialDetailVO
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

object ContentsDetailContract {

    interface Presenter : BasePresenter {

        fun changeAuthorFollow(authorId: Long?, followFlag: Int? = 0)

        fun changeContentPraise(praiseFlag: Int? = 0)
    }

    interface View : BaseView<Presenter> {

        fun setDetail(detail: ContentMaterialDetailVO?)

        fun getContentId() : Long?
    }
}
