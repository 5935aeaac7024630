/*
 * Room-style DAO for the apmEvent table, which holds id, type, requestTime and a JSON data column.
 * The constructor builds three statement adapters (insert, delete, update) on the shared
 * RoomDatabase. Each write method wraps one adapter call in its own transaction. The two read
 * methods run a pooled RoomSQLiteQuery and read the cursor. DataConverter turns the event's
 * JsonObject into text when writing and parses it back when reading.
 */
package com.zalrerio.trace.apm;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApmDao_Impl implements ApmDao {
    // Shared database; every adapter and query below goes through it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ApmEvent> __insertionAdapterOfApmEvent;

    private final EntityDeletionOrUpdateAdapter<ApmEvent> __deletionAdapterOfApmEvent;

    private final EntityDeletionOrUpdateAdapter<ApmEvent> __updateAdapterOfApmEvent;

    public ApmDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfApmEvent = new EntityInsertionAdapter<ApmEvent>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new AUTOINCREMENT
                // id for unsaved events. A non-zero id that already exists has its row replaced.
                return "INSERT OR REPLACE INTO `apmEvent` (`id`,`type`,`requestTime`,`data`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ApmEvent value) {
                // Position 1 is the id placeholder; bound as a long so the 0-to-NULL rule above
                // applies.
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getRequestTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRequestTime());
                }
                String _tmp;
                // The data object goes through DataConverter.toJson; a null result is stored as
                // SQL NULL rather than as text.
                _tmp = DataConverter.toJson(value.getData());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };
        this.__deletionAdapterOfApmEvent = new EntityDeletionOrUpdateAdapter<ApmEvent>(__db) {
            public String createQuery() {
                // Rows are matched by id alone, so the other fields of the passed event do not
                // matter.
                return "DELETE FROM `apmEvent` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ApmEvent value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfApmEvent = new EntityDeletionOrUpdateAdapter<ApmEvent>(__db) {
            public String createQuery() {
                // The id is bound twice: position 1 sets it and position 5 selects the row. OR
                // REPLACE resolves a clash if the new id collides with another row.
                return "UPDATE OR REPLACE `apmEvent` SET `id` = ?,`type` = ?,`requestTime` = ?,`data` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, ApmEvent value) {
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getRequestTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRequestTime());
                }
                String _tmp;
                _tmp = DataConverter.toJson(value.getData());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                // Where-clause id; matches the value bound at position 1, so the id stays
                // unchanged.
                stmt.bindLong(5, value.getId());
            }
        };
    }

    // Runs inside its own transaction and returns the row id SQLite assigned, or the given id if
    // it was non-zero.
    public long insert(ApmEvent apmEvent) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls back.
            long _result = this.__insertionAdapterOfApmEvent.insertAndReturnId(apmEvent);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // All events go in one transaction; the returned ids follow the order of the input list.
    public List<Long> insert(List<ApmEvent> apmEventList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List<Long> _result = this.__insertionAdapterOfApmEvent.insertAndReturnIdsList(apmEventList);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Deletes by id inside a transaction; an id with no row changes nothing.
    public void delete(ApmEvent apmEvent) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfApmEvent.handle(apmEvent);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // All deletes share one transaction, so a failure partway rolls every one back.
    public void delete(List<ApmEvent> apmEventList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfApmEvent.handleMultiple(apmEventList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Rewrites the row whose id matches the event; an event with no matching row changes nothing.
    public void update(ApmEvent apmEvent) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfApmEvent.handle(apmEvent);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Updates the whole list within a single transaction.
    public void update(List<ApmEvent> apmEventList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfApmEvent.handleMultiple(apmEventList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns at most limit events; with no ORDER BY, SQL does not fix which rows come back. In
    // SQLite a negative limit means no upper bound.
    public List<ApmEvent> query(int limit) {
        String _sql = "SELECT * FROM  apmEvent  LIMIT ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        // Reads outside any transaction; the false flag asks for no cursor copy.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name and throw if a column is missing.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
            int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            List<ApmEvent> _result = new ArrayList<ApmEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ApmEvent _item;
                String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                String _tmpRequestTime;
                _tmpRequestTime = _cursor.getString(_cursorIndexOfRequestTime);
                JsonObject _tmpData;
                // The stored JSON text is parsed back to a JsonObject through DataConverter.
                _tmpData = DataConverter.toJsonObject(_cursor.getString(_cursorIndexOfData));
                _item = new ApmEvent(_tmpType, _tmpRequestTime, _tmpData);
                // The id is set after construction because the constructor used here takes only
                // type, requestTime and data.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement back to Room's pool happen even if
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Counts all rows; if the cursor somehow has no row, it returns 0.
    public long queryCount() {
        String _sql = "SELECT count(*) FROM  apmEvent ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
