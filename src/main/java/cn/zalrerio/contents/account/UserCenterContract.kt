/*
 * Declares the user center's view and presenter pair: the presenter loads an author's info and
 * changes follow state, and the view shows the header.
 */
package cn.zalrerio.contents.account

import cn.zalrerio.contents.model.ContentUserVO

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 用户中心契约接口
 */
object UserCenterContract {

    interface View : BaseView<Presenter> {
        /**
         * 设置头部信息
         */
        fun setHeaderView(userInfo: ContentUserVO?)
    }

    interface Presenter : BasePresenter {
        /**
         * 根据用户ID获取用户信息
         */
        fun getAccountInfo(accountId: String?)

        /**
         * 关注/取消关注
         */
        fun changeAuthorFollow(authorId: String?, followFlag: Int? = 0)
    }
}
