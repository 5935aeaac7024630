/*
 * Copies the accountId and contentId string extras from the activity's intent into its public
 * fields and reports both names with their type codes.
 */
package cn.zalrerio.contents.account

import android.util.Log

import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

import java.util.LinkedHashMap

class `UserCenterActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(obj: Any) {
        val activity = obj as UserCenterActivity
        // With no extras at all, both fields keep their "" defaults; a missing single key is only
        // logged and leaves that field unchanged.
        val bundle = activity.intent.extras ?: return
        val jsonMarshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("accountId")) {
            activity.accountId = bundle.getString("accountId")
        } else {
            Log.e("Nav", "accountId --- This parameter may be unnecessary")
        }
        if (bundle.containsKey("contentId")) {
            activity.contentId = bundle.getString("contentId")
        } else {
            Log.e("Nav", "contentId --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        map["accountId"] = 8
        map["contentId"] = 8
        return map
    }
}
