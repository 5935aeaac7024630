/*
 * Room access to the hopEvent table: single and batch inserts, deletes and updates matched on the
 * entity's primary key, plus a bounded read and a row count for paging events out.
 */
package com.zalrerio.codeless.hop;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HopEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HopTraceEvent event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HopTraceEvent> events);

    @Delete
    void delete(HopTraceEvent event);

    @Delete
    void delete(List<HopTraceEvent> events);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(HopTraceEvent event);

    /**
     * limit caps how many rows one read returns, so a caller can page the table in batches.
     */
    @Query("SELECT * FROM  hopEvent  LIMIT :limit")
    List<HopTraceEvent> query(int limit);

    @Query("SELECT count(*) FROM  hopEvent ")
    long queryCount();
}
