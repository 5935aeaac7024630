/*
 * Room access to the redpilEvent table, like the other DAOs but returning results: inserts give
 * the generated row ids, and delete and update give how many rows matched.
 */
package com.zalrerio.codeless.redpil;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RedpilEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(RedpilEvent event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<RedpilEvent> events);

    /**
     * Rows match on id; an event that was never inserted still has id 0, which no generated row
     * has, so the count returned is 0.
     */
    @Delete
    int delete(RedpilEvent event);

    @Delete
    int delete(List<RedpilEvent> events);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(RedpilEvent event);

    @Query("SELECT * FROM  redpilEvent  LIMIT :limit")
    List<RedpilEvent> query(int limit);

    @Query("SELECT count(*) FROM  redpilEvent ")
    long queryCount();
}
