/*
 * Room access to the apmEvent table. Inserts replace a row with the same primary key, deletes and
 * updates match rows by key, and reads return a limited batch or the row count.
 */
package com.zalrerio.trace.apm

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ApmDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(apmEvent: ApmEvent): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(apmEventList: List<ApmEvent>): List<Long>

    @Delete
    fun delete(apmEvent: ApmEvent)

    @Delete
    fun delete(apmEventList: List<ApmEvent>)

    @Update
    fun update(apmEvent: ApmEvent)

    @Update
    fun update(apmEventList: List<ApmEvent>)

    /**
     * There is no ORDER BY, so SQLite chooses which rows a limited read returns.
     */
    @Query("SELECT * FROM  apmEvent  LIMIT :limit")
    fun query(limit: Int): List<ApmEvent>

    @Query("SELECT count(*) FROM  apmEvent ")
    fun queryCount(): Long
}
