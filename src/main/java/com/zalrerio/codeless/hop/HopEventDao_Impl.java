/*
 * Implements the hop event DAO on Room with three prepared-statement adapters, built once per
 * database, that turn HopTraceEvent fields into SQL parameters for insert, delete by id and
 * update. Two raw queries read rows back or count them. Each write runs in its own transaction
 * that is committed only if the adapter call returns normally, so an exception rolls back the
 * whole call. The data field crosses into the table as JSON text through DataConverter, and is
 * parsed back the same way on read.
 */
package com.zalrerio.codeless.hop;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.zalrerio.codeless.update.DataConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HopEventDao_Impl implements HopEventDao {
    /**
     * The database that every statement and transaction runs against, shared by all three
     * adapters.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HopTraceEvent> __insertionAdapterOfHopTraceEvent;

    private final EntityDeletionOrUpdateAdapter<HopTraceEvent> __deletionAdapterOfHopTraceEvent;

    private final EntityDeletionOrUpdateAdapter<HopTraceEvent> __updateAdapterOfHopTraceEvent;

    public HopEventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHopTraceEvent = new EntityInsertionAdapter<HopTraceEvent>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns a fresh row id, while a
                // nonzero id that already exists replaces that row; for example, an event with id
                // 0 becomes a new row, and one saved again with id 7 overwrites row 7.
                return "INSERT OR REPLACE INTO `hopEvent` (`id`,`type`,`data`,`requestTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HopTraceEvent value) {
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                final String _tmp;
                // data is stored as its JSON string, and a null result is written as SQL NULL.
                _tmp = DataConverter.toJson(value.data);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.requestTime == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.requestTime);
                }
            }
        };
        this.__deletionAdapterOfHopTraceEvent = new EntityDeletionOrUpdateAdapter<HopTraceEvent>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `hopEvent` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HopTraceEvent value) {
                // Only the id is bound, so the other fields of the passed event play no part in
                // which row is removed.
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfHopTraceEvent = new EntityDeletionOrUpdateAdapter<HopTraceEvent>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a new id overwrite another row that already holds that id.
                return "UPDATE OR REPLACE `hopEvent` SET `id` = ?,`type` = ?,`data` = ?,`requestTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HopTraceEvent value) {
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                final String _tmp;
                _tmp = DataConverter.toJson(value.data);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.requestTime == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.requestTime);
                }
                // The fifth parameter is the WHERE id, so the row is found by the same id bound at
                // position 1 and keeps it.
                stmt.bindLong(5, value.id);
            }
        };
    }

    @Override
    public void insert(HopTraceEvent info) {
        // Room rejects this blocking call inside a suspending transaction before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back, so no partial row remains.
            __insertionAdapterOfHopTraceEvent.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(List<HopTraceEvent> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list is written in one transaction: either every event is stored or, if one
            // fails, none are.
            __insertionAdapterOfHopTraceEvent.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(HopTraceEvent info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Nothing here writes a generated id back into the object, so only events returned by
            // query carry a row id that deletion can match.
            __deletionAdapterOfHopTraceEvent.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<HopTraceEvent> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole batch is removed in one transaction, so a failure part-way keeps every
            // row.
            __deletionAdapterOfHopTraceEvent.handleMultiple(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(HopTraceEvent info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfHopTraceEvent.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HopTraceEvent> query(int needCount) {
        // No ORDER BY is given, so SQLite decides which rows fill the limit.
        final String _sql = "SELECT * FROM  hopEvent  LIMIT ?";
        // The statement comes from Room's pool, and release in finally returns it to the pool
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, needCount);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
            // Sized from the cursor's row count so the list does not grow while it fills.
            final List<HopTraceEvent> _result = new ArrayList<HopTraceEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HopTraceEvent _item;
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final JsonObject _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                _tmpData = DataConverter.toJsonObject(_tmp);
                final String _tmpRequestTime;
                _tmpRequestTime = _cursor.getString(_cursorIndexOfRequestTime);
                _item = new HopTraceEvent(_tmpType, _tmpRequestTime, _tmpData);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The constructor has no id parameter, so the row id is set afterwards; later
                // delete and update calls match on this id.
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long queryCount() {
        final String _sql = "SELECT count(*) FROM  hopEvent ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // count(*) always yields one row; the else branch only guards against an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
