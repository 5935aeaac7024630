/*
 * Singleton store of APM events behind the trace library's cache interface. Each read, write and
 * delete goes through withDao, which holds the ApmDatabase class lock and runs one DAO call. If
 * the database is missing or the call throws, withDao returns a fallback value instead of
 * throwing.
 */
package com.zalrerio.trace.apm

import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.define.IDataCache
import com.zalrerio.codeless.util.MsgLogger

/**
 * Store of APM events in the APM database; every call locks on ApmDatabase and logs failures.
 */
class ApmTraceService private constructor() : IDataCache<ApmEvent> {

    companion object {
        @JvmStatic
        val instance: ApmTraceService by lazy { ApmTraceService() }
    }

    /**
     * Read from the current config on each access; a missing, zero or negative capacity becomes
     * 30.
     */
    private val capacity: Int
        get() = TraceService.instance().baseConfig?.capacity?.takeIf { it > 0 } ?: 30

    /**
     * Returns default when the database or DAO is null, or when block throws; for example,
     * readCount yields 0 and readEvents yields null on failure.
     */
    private fun <T> withDao(default: T, block: (ApmDao) -> T): T {
        return try {
            synchronized(ApmDatabase::class.java) {
                ApmDatabase.getInstance()?.apmDao()?.let(block) ?: default
            }
        } catch (e: Exception) {
            MsgLogger.e("ApmTraceService error: $e")
            default
        }
    }

    fun saveData(event: ApmEvent) = writeEvent(event)

    override fun writeEvent(event: ApmEvent) {
        withDao(Unit) { it.insert(event) }
    }

    override fun writeEvents(events: List<ApmEvent>) {
        withDao(Unit) { it.insert(events) }
    }

    override fun readEvents(): List<ApmEvent>? = withDao(null) { it.query(capacity) }

    override fun readCount(): Long = withDao(0L) { it.queryCount() }

    override fun clearSentEvent(event: ApmEvent) {
        withDao(Unit) { it.delete(event) }
    }

    override fun clearSentEvents(events: List<ApmEvent>) {
        withDao(Unit) { it.delete(events) }
    }
}
