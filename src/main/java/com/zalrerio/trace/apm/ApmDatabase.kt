/*
 * Supplies one Room database for APM trace data, built lazily from the TraceService context. If
 * the build throws, getInstance returns null, so every caller must handle a missing database.
 */
package com.zalrerio.trace.apm

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalrerio.codeless.core.TraceService

abstract class ApmDatabase : RoomDatabase() {

    companion object {

        @get:JvmName("lazyInstance")
        private val instance: ApmDatabase? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            initializeDatabase(TraceService.instance().mContext)
        }

        const val DATABASE_NAME = "zalrerio_apm.db"


        private fun initializeDatabase(context: Context): ApmDatabase? {
            return try {
                Room.databaseBuilder(context, ApmDatabase::class.java, DATABASE_NAME).build()
            } catch (e: Exception) {
               null
            }
        }

        fun getInstance(): ApmDatabase? {
            return instance
        }
    }

    abstract fun apmDao(): ApmDao


    fun closeDatabase() {
        getInstance()?.close()
    }
}
