/*
 * Pairs a view with a presenter whose only action toggles following an author.
 */
package cn.zalrerio.contents.followsandlikes

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

class FollowsContract {

    interface View : BaseView<Presenter>


    interface Presenter : BasePresenter {
        fun changeAuthorFollow(authorId: String?, followFlag: Int? = 0)
    }
}
