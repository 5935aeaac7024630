/*
 * Room access to the traceEvent table, whose key is requestTime: single and batch writes and
 * deletes, a bounded read and a row count.
 */
package com.zalrerio.codeless.update;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TraceEventDao {
    /**
     * REPLACE means two events with the same requestTime keep only the one written last.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TraceEvent event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TraceEvent> events);

    @Delete
    void delete(TraceEvent event);

    @Delete
    void delete(List<TraceEvent> events);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(TraceEvent event);

    @Query("SELECT * FROM  traceEvent  LIMIT :limit")
    List<TraceEvent> query(int limit);

    @Query("SELECT count(*) FROM  traceEvent ")
    long queryCount();
}
