/*
 * Room database implementation with one table, apmEvent, at schema version 1. createOpenHelper
 * supplies a RoomOpenHelper delegate that creates, drops, validates and opens the schema. It
 * passes each lifecycle event to any registered RoomDatabase callbacks. createInvalidationTracker
 * watches the same table. apmDao lazily builds a single ApmDao_Impl that shares this database.
 */
package com.zalrerio.trace.apm;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApmDatabase_Impl extends ApmDatabase {
    // Volatile so the double-checked creation in apmDao publishes the fully built DAO to other
    // threads.
    private volatile ApmDao _apmDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) fixes the schema version at 1. The two hash strings passed after the
        // delegate are the identity hash and legacy hash that RoomOpenHelper compares with the one
        // stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `apmEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `requestTime` TEXT, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash under fixed row id 42, so later opens can detect a
                // schema that does not match this code.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a155396e9afe79fbc0bc7f74bcaab14')");
            }

            // Used on destructive migration: the table is dropped and each registered callback is
            // told through onDestructiveMigration.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `apmEvent`");
                if (ApmDatabase_Impl.this.mCallbacks != null) {
                    int _size = ApmDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)ApmDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (ApmDatabase_Impl.this.mCallbacks != null) {
                    int _size = ApmDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)ApmDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is started before callbacks run,
                // so callbacks can already use the open database.
                ApmDatabase_Impl.this.mDatabase = _db;
                ApmDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ApmDatabase_Impl.this.mCallbacks != null) {
                    int _size = ApmDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)ApmDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes leftover FTS sync triggers before migrating; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {}

            // Builds the expected apmEvent shape and compares it with what TableInfo.read finds.
            // Only id is not null and it is primary key position 1; the other three are nullable
            // TEXT with no default.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsApmEvent = new HashMap<String, TableInfo.Column>(4);
                _columnsApmEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsApmEvent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsApmEvent.put("requestTime", new TableInfo.Column("requestTime", "TEXT", false, 0, null, 1));
                _columnsApmEvent.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysApmEvent = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesApmEvent = new HashSet<TableInfo.Index>(0);
                TableInfo _infoApmEvent = new TableInfo("apmEvent", _columnsApmEvent, _foreignKeysApmEvent, _indicesApmEvent);
                TableInfo _existingApmEvent = TableInfo.read(_db, "apmEvent");
                // Any difference fails validation, and the message lists both the expected and the
                // found table info.
                if (!_infoApmEvent.equals(_existingApmEvent))
                    return new RoomOpenHelper.ValidationResult(false, "apmEvent(com.zalrerio.trace.apm.ApmEvent).\n Expected:\n" + _infoApmEvent + "\n Found:\n" + _existingApmEvent);
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5a155396e9afe79fbc0bc7f74bcaab14", "2ac9742061be007d1eb950946e1cc7ea");
        // Wraps the callback in a configuration with this database's context and name, then lets
        // the configured factory create the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; only apmEvent changes are tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] { "apmEvent" });
    }

    // Must not run on the main thread. All rows are deleted in one transaction, and the finally
    // block still ends it if the delete fails.
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `apmEvent`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After ending the transaction, a full WAL checkpoint runs and its cursor is closed at
            // once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is
            // still open.
            if (!_db.inTransaction())
                _db.execSQL("VACUUM");
        }
    }

    // The fast path skips locking once the DAO exists. The second null check inside synchronized
    // keeps two threads from each creating a DAO.
    public ApmDao apmDao() {
        if (this._apmDao != null)
            return this._apmDao;
        synchronized (this) {
            if (this._apmDao == null)
                this._apmDao = new ApmDao_Impl(this);
            return this._apmDao;
        }
    }
}
