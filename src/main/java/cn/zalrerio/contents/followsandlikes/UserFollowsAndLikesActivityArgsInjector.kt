/*
 * Copies the accountId extra from the activity's intent into its accountId field and declares that
 * parameter's type code for Nav.
 */
package cn.zalrerio.contents.followsandlikes

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `UserFollowsAndLikesActivity$$ArgsInjector` : ArgsInjector {
    override fun inject(target: Any) {
        val instance = target as UserFollowsAndLikesActivity
        // With no extras at all, the field keeps its default, and a missing key only logs an
        // error.
        val bundle = instance.intent.extras ?: return
        val marshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("accountId")) {
            instance.accountId = bundle.getString("accountId")
        } else {
            Log.e("Nav", "accountId --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): Map<String, Int> {
        val paramTypes = mutableMapOf<String, Int>()
        paramTypes["accountId"] = 8
        return paramTypes
    }
}
