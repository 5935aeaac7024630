/*
 * Copies the three Long navigation extras from the launching intent onto the activity's matching
 * fields, so they are set before the activity validates them. A missing key leaves its field null
 * and only logs. With no extras bundle at all, every field stays null.
 */
package cn.zalrerio.contents.detail

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `ContentDetailActivity$$ArgsInjector` : ArgsInjector {

    override fun inject(targetRef: Any) {
        val target = targetRef as ContentDetailActivity
        // Without extras the method returns before any field is touched, so all three IDs stay
        // null and the activity's own null check on the content ID decides what happens next.
        val originBundle = target.intent.extras ?: return
        val jsonMarshaller = Nav.getService(JsonMarshaller::class.java)
        when {
            originBundle.containsKey("contentId") -> target.mContentId = originBundle.getLong("contentId")
            else -> Log.e("Nav", "mContentId --- This parameter may be unnecessary")
        }
        when {
            originBundle.containsKey("commentId") -> target.mCommentId = originBundle.getLong("commentId")
            else -> Log.e("Nav", "mCommentId --- This parameter may be unnecessary")
        }
        when {
            originBundle.containsKey("firstCommentId") -> target.mFirstCommentId = originBundle.getLong("firstCommentId")
            else -> Log.e("Nav", "mFirstCommentId --- This parameter may be unnecessary")
        }
    }


    /**
     * Each extra name maps to the same type code, and the activity declares all three fields as
     * Long.
     */
    override fun getParamTypes() = mapOf(
        "contentId" to 4,
        "commentId" to 4,
        "firstCommentId" to 4)
}
