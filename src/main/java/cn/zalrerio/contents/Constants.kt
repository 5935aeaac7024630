/*
 * Collects the endpoint paths that the content presenters pass to HopReq.api, the two follow-state
 * values, and one string key.
 */
package cn.zalrerio.contents

/**
 * The API_ values serve as request endpoint names. STATE_AUTHOR_FOLLOW and STATE_AUTHOR_UN_FOLLOW
 * are the 1 and 0 that the follow endpoint's followFlag takes, and the presenter's default
 * followFlag of 0 equals STATE_AUTHOR_UN_FOLLOW.
 */
object Constants {

    /**
     * 内容/评论/用户中心/好物专辑
     * 好物专辑详情
     */
    const val API_DETAIL = "1.0.0/zalrerio.mall2c.content.getById"

    /**
     * 内容详情 获取作者信息
     */
    const val API_AUTHOR_INFO = "1.0.0/zalrerio.mall2c.content.author.getById"

    /**
     * 用户中心 关注/取消关注
     * 0-取消关注
     * 1-关注
     */
    const val API_AUTHOR_FOLLOW = "1.0.0/zalrerio.mall2c.content.author.follow"

    /**
     * 内容 点赞
     */
    const val API_CONTENT_PRAISE = "1.0.0/zalrerio.mall2c.content.praise"

    /**
     * 社区展开评论下拉列表
     */
    const val API_COMMENT_LIST = "1.0.0/zalrerio.mall2c.content.comment.pageComment"

    /**
     * 社区展开评论评论或回复
     */
    const val API_COMMIT_COMMENT = "1.0.0/zalrerio.mall2c.content.comment.commitComment"

    /**
     * 社区展开评论删除评论或回复
     */
    const val API_DEL_COMMENT = "1.0.0/zalrerio.mall2c.content.comment.delComment"

    /**
     * 社区内容页，获取好物合集
     */
    const val API_QUERY_GOOD_GOODS = "1.0.0/zalrerio.mall.content.item.query"

    /**
     * 关注作者状态
     * 1-关注
     */
    const val STATE_AUTHOR_FOLLOW = 1

    /**
     * 关注作者状态
     * 0-取消关注
     */
    const val STATE_AUTHOR_UN_FOLLOW = 0

    /**
     * 已展示给过弹框引导呼起评论点赞列表
     */
    const val KEY_DISPLAYED_GUIDE_PRAISE = "DisplayedGuidePraise"
}
