/*
 * Picture-and-text content detail screen built on ContentDetailActivity. It supplies the page
 * statistics code and one DataPairs click event for each tracked action: avatar, follow, share,
 * comment box, praise and view comments. Every event and the page extras carry the same
 * extendFieldsJson text. onPause reports the page's statistics only when it is not part of a
 * foreground/background switch and isValid() holds.
 */
package cn.zalrerio.contents.detail

import com.zalrerio.codeless.redpil.DataPairs
import com.yt.statistics.RedpilStatisticsHandler
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.storage.RpPageExtra

/**
 * 文章内容 详情
 */

@AutoTracePage(areaExpose = true)
class PicContentDetailActivity : ContentDetailActivity() {

    override fun provideStatisticExtras(): RpPageExtra {
        return RpPageExtra().apply {
            title = "图文详情页"
            statisticsCode = "6.18.2.0.0"
            // The page extras and the click events built below share this JSON text, so they
            // report the same extend fields.
            extendFields = extendFieldsJson.toString()
        }
    }

    override fun onPause() {
        super.onPause()
        val instance = RedpilStatisticsHandler.getInstance()
        // A pause that the handler counts as a foreground/background switch is not reported.
        // Neither is one where isValid() fails.
        if (!instance.isAppForeAndBackgroundSwitched() && isValid()) {
            //上报图文详情页埋点
            uploadPicturesRedPill()
        }
    }

    override fun getRedPillAvatar(): DataPairs {
        return DataPairs.getInstance().apply {
            eventName("点击头像昵称")
            eventId("6.18.2.1.1")
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

    override fun getRedPillAttention(): DataPairs {
        return DataPairs.getInstance().apply {
            // The event depends on the follow state at the time of the call. isFollowed true gives
            // 点击关注 with 6.18.2.1.2. False, or a null mDetail, gives 取消关注 with 6.18.2.1.3.
            if (mDetail?.isFollowed == true) {
                eventName("点击关注")
                eventId("6.18.2.1.2")
            } else {
                eventName("取消关注")
                eventId("6.18.2.1.3")
            }
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

    override fun getRedPillShare(): DataPairs {
        return DataPairs.getInstance().apply {
            eventName("点击分享")
            eventId("6.18.2.1.4")
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

    override fun getRedPillComment(): DataPairs {
        return DataPairs.getInstance().apply {
            eventName("点击评论框")
            eventId("6.18.2.1.8")
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

    override fun getRedPillPraise(): DataPairs {
        return DataPairs.getInstance().apply {
            // Only isPraised being exactly false picks 点赞 (6.18.2.1.9). True, a null flag or a
            // null mDetail all fall through to 取消点赞 (6.18.2.1.10).
            if (mDetail?.isPraised  == false ) {
                eventName("点赞")
                eventId("6.18.2.1.9")
            } else {
                eventName("取消点赞")
                eventId("6.18.2.1.10")
            }
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

    override fun getRedPillLookComment(): DataPairs {
        return DataPairs.getInstance().apply {
            eventName("查看评论")
            eventId("6.18.2.1.11")
            eventType("1")
            extendFields(extendFieldsJson.toString())
        }
    }

}
