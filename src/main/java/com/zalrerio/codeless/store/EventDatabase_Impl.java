/*
 * Stores events in SQLite through Room. createOpenHelper gives RoomOpenHelper a delegate that
 * creates the traceEvent, hopEvent and redpilEvent tables, checks on open that their columns match
 * the expected layout, and passes create, open and destructive-migration events to registered
 * callbacks. The invalidation tracker watches the same three tables, and clearAllTables empties
 * them in one transaction. Each DAO getter builds its DAO once per database instance and passes
 * this database to it, so every DAO shares its connection and transactions.
 */
package com.zalrerio.codeless.store;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalrerio.codeless.hop.HopEventDao;
import com.zalrerio.codeless.hop.HopEventDao_Impl;
import com.zalrerio.codeless.redpil.RedpilEventDao;
import com.zalrerio.codeless.redpil.RedpilEventDao_Impl;
import com.zalrerio.codeless.update.TraceEventDao;
import com.zalrerio.codeless.update.TraceEventDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EventDatabase_Impl extends EventDatabase {
    /**
     * Null until traceEventDao first runs. It is volatile so the unlocked read in the getter sees
     * an instance that another thread has fully published; the two DAO fields below follow the
     * same rule.
     */
    private volatile TraceEventDao _traceEventDao;

    private volatile HopEventDao _hopEventDao;

    private volatile RedpilEventDao _redpilEventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 4 is the schema version. The first hash string after the delegate must stay
        // identical to the one that createAllTables writes into room_master_table, because
        // RoomOpenHelper compares them when the file is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // requestTime is the NOT NULL text primary key, so no two trace rows can share one
                // requestTime string.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `traceEvent` (`requestTime` TEXT NOT NULL, `type` TEXT, `data` TEXT, PRIMARY KEY(`requestTime`))");
                // hopEvent and redpilEvent use an AUTOINCREMENT integer id instead, so rows with
                // identical contents can coexist and SQLite does not reuse ids after deletion.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `hopEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `data` TEXT, `requestTime` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `redpilEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps the master table at one row even when an
                // existing master table is reused.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '23b21ba4844b124ef35fd2d76a9f22cd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `traceEvent`");
                _db.execSQL("DROP TABLE IF EXISTS `hopEvent`");
                _db.execSQL("DROP TABLE IF EXISTS `redpilEvent`");
                // Callbacks hear of a destructive migration only after the drops, so they see the
                // emptied file.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned and the invalidation tracker is initialised before any
                // callback runs, so a callback that queries or observes through this database
                // finds it ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any FTS sync triggers before migration steps run; onPostMigrate below
                // does nothing afterwards.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected layout of each table and compares it with what
                // TableInfo.read finds in the file. Tables are checked in the order traceEvent,
                // hopEvent, redpilEvent, and the first mismatch returns a failure that names the
                // entity and shows both layouts, so later tables are not checked.
                final HashMap<String, TableInfo.Column> _columnsTraceEvent = new HashMap<String, TableInfo.Column>(3);
                // The arguments are name, type, not-null flag and primary-key position.
                // requestTime gets position 1 because it alone forms the key; position 0 marks a
                // column that is not part of the key.
                _columnsTraceEvent.put("requestTime", new TableInfo.Column("requestTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceEvent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceEvent.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are declared, so an existing table only matches if it
                // has neither.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraceEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraceEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraceEvent = new TableInfo("traceEvent", _columnsTraceEvent, _foreignKeysTraceEvent, _indicesTraceEvent);
                final TableInfo _existingTraceEvent = TableInfo.read(_db, "traceEvent");
                if (! _infoTraceEvent.equals(_existingTraceEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "traceEvent(com.zalrerio.codeless.update.TraceEvent).\n"
                            + " Expected:\n" + _infoTraceEvent + "\n"
                            + " Found:\n" + _existingTraceEvent);
                }
                final HashMap<String, TableInfo.Column> _columnsHopEvent = new HashMap<String, TableInfo.Column>(4);
                _columnsHopEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHopEvent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHopEvent.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHopEvent.put("requestTime", new TableInfo.Column("requestTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHopEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHopEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHopEvent = new TableInfo("hopEvent", _columnsHopEvent, _foreignKeysHopEvent, _indicesHopEvent);
                final TableInfo _existingHopEvent = TableInfo.read(_db, "hopEvent");
                if (! _infoHopEvent.equals(_existingHopEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "hopEvent(com.zalrerio.codeless.hop.HopTraceEvent).\n"
                            + " Expected:\n" + _infoHopEvent + "\n"
                            + " Found:\n" + _existingHopEvent);
                }
                final HashMap<String, TableInfo.Column> _columnsRedpilEvent = new HashMap<String, TableInfo.Column>(2);
                _columnsRedpilEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRedpilEvent.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRedpilEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRedpilEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRedpilEvent = new TableInfo("redpilEvent", _columnsRedpilEvent, _foreignKeysRedpilEvent, _indicesRedpilEvent);
                final TableInfo _existingRedpilEvent = TableInfo.read(_db, "redpilEvent");
                if (! _infoRedpilEvent.equals(_existingRedpilEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "redpilEvent(com.zalrerio.codeless.redpil.RedpilEvent).\n"
                            + " Expected:\n" + _infoRedpilEvent + "\n"
                            + " Found:\n" + _existingRedpilEvent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "23b21ba4844b124ef35fd2d76a9f22cd", "9b4943f8b8a148a7abb7c83f982b4ace");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps stay empty and change notifications
        // cover only the three named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "traceEvent","hopEvent","redpilEvent");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction. If any statement throws, endTransaction
            // rolls back every delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `traceEvent`");
            _db.execSQL("DELETE FROM `hopEvent`");
            _db.execSQL("DELETE FROM `redpilEvent`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps run in finally, even after a failed delete. The full WAL checkpoint
            // moves logged changes into the main file, and its cursor is closed at once because
            // only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call was made
            // within an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TraceEventDao traceEventDao() {
        // Double-checked lazy creation. The unlocked read serves later calls without locking. The
        // second null check under the lock stops two threads that both saw null from each building
        // a DAO. hopEventDao and redpilEventDao follow the same pattern.
        if (_traceEventDao != null) {
            return _traceEventDao;
        } else {
            synchronized(this) {
                if(_traceEventDao == null) {
                    _traceEventDao = new TraceEventDao_Impl(this);
                }
                return _traceEventDao;
            }
        }
    }

    @Override
    public HopEventDao hopEventDao() {
        if (_hopEventDao != null) {
            return _hopEventDao;
        } else {
            synchronized(this) {
                if(_hopEventDao == null) {
                    _hopEventDao = new HopEventDao_Impl(this);
                }
                return _hopEventDao;
            }
        }
    }

    @Override
    public RedpilEventDao redpilEventDao() {
        if (_redpilEventDao != null) {
            return _redpilEventDao;
        } else {
            synchronized(this) {
                if(_redpilEventDao == null) {
                    _redpilEventDao = new RedpilEventDao_Impl(this);
                }
                return _redpilEventDao;
            }
        }
    }
}
