package com.zalrerio.trace.apm

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.zalrerio.codeless.define.ITraceEvent

/**
 * One APM event: its type code ("1004" monitoring, "1006", "1007" timings), time and fields.
 */
@Entity(tableName = "apmEvent")
class ApmEvent(
    @Expose var type: String?,
    @Expose var requestTime: String?,
    @Expose var data: JsonObject?
) : ITraceEvent {
    /**
     * Room generates the id on insert while it is 0. Gson leaves it out of serialised output when
     * Expose annotations are honoured.
     */
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false)
    var id: Int = 0

    override fun toString(): String = "ApmEvent{id=$id,type=$type,requestTime=$requestTime,data=$data}"

    /**
     * simple stamps requestTime with the current epoch milliseconds as a decimal string.
     */
    companion object {
        /**
         * A monitoring event ("1004") stamped now.
         */
        @JvmStatic
        fun simple(data: JsonObject?): ApmEvent = ApmEvent("1004", System.currentTimeMillis().toString(), data)
    }
}
