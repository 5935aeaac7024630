/*
 * Room database holding the three event tables, with one DAO accessor per table; type converters
 * declared here apply to every entity and DAO in it.
 */
package com.zalrerio.codeless.store;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.zalrerio.codeless.hop.HopEventDao;
import com.zalrerio.codeless.hop.HopTraceEvent;
import com.zalrerio.codeless.redpil.RedpilEvent;
import com.zalrerio.codeless.redpil.RedpilEventDao;
import com.zalrerio.codeless.update.DataConverter;
import com.zalrerio.codeless.update.TraceEvent;
import com.zalrerio.codeless.update.TraceEventDao;

/**
 * Any change to these entities' columns or tables needs a higher version, or Room fails when it
 * opens the existing file.
 */
@Database(entities = {TraceEvent.class, HopTraceEvent.class, RedpilEvent.class}, version = 4, exportSchema = false)
@TypeConverters(DataConverter.class)
public abstract class EventDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "zalrerio_trace.db";

    public abstract TraceEventDao traceEventDao();

    public abstract HopEventDao hopEventDao();

    public abstract RedpilEventDao redpilEventDao();
}
