/*
 * Runs when Nav.inject is called on a BaseMsgListActivity and copies the messageGroupType extra
 * from its launching intent into the field. If the intent has no extras, or lacks that key, the
 * field keeps its default of -1 and only a log line records the absence.
 */
package cn.zalrerio.biz.msg.msglist.base

import android.util.Log
import com.zalrerio.nav.ArgsInjector
import com.zalrerio.nav.JsonMarshaller
import com.zalrerio.nav.Nav

class `BaseMsgListActivity$$ArgsInjector`: ArgsInjector{
    override fun inject(target: Any) {
        val substitute = target as BaseMsgListActivity
        val bundle = substitute.intent.extras ?: return
        val jsonMarshaller = Nav.getService(JsonMarshaller::class.java)
        if (bundle.containsKey("messageGroupType")) {
            substitute.messageGroupType = bundle.getInt("messageGroupType")
        } else {
            Log.e("Nav", "messageGroupType --- This parameter may be unnecessary")
        }
    }

    override fun getParamTypes(): MutableMap<String, Int> {
        val types: MutableMap<String, Int> = LinkedHashMap()
        types["messageGroupType"] = 3
        return types
    }
}
