/*
 * Stores, removes and reads TraceEvent rows in the traceEvent table through the RoomDatabase
 * passed in. The constructor builds three statement adapters once, each binding a TraceEvent's
 * fields by position, and every write method wraps its adapter call in its own transaction. The
 * read methods run pooled queries, and DataConverter converts the data column between text and
 * JsonObject.
 */
package com.zalrerio.codeless.update;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class TraceEventDao_Impl implements TraceEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TraceEvent> __insertionAdapterOfTraceEvent;

  private final EntityDeletionOrUpdateAdapter<TraceEvent> __deletionAdapterOfTraceEvent;

  private final EntityDeletionOrUpdateAdapter<TraceEvent> __updateAdapterOfTraceEvent;

  public TraceEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTraceEvent = new EntityInsertionAdapter<TraceEvent>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert an upsert on requestTime: inserting an event whose
        // requestTime already exists deletes the old row and writes the new one.
        return "INSERT OR REPLACE INTO `traceEvent` (`requestTime`,`type`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraceEvent value) {
        // A null requestTime is bound as NULL, which the NOT NULL primary key rejects, so that
        // insert throws.
        if (value.requestTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestTime);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        // data passes through DataConverter, so a null JsonObject is stored as an empty string,
        // not as NULL.
        final String _tmp = DataConverter.toJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfTraceEvent = new EntityDeletionOrUpdateAdapter<TraceEvent>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by requestTime alone. The event's type and data are ignored, and an
        // event with no stored row deletes nothing.
        return "DELETE FROM `traceEvent` WHERE `requestTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraceEvent value) {
        if (value.requestTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestTime);
        }
      }
    };
    this.__updateAdapterOfTraceEvent = new EntityDeletionOrUpdateAdapter<TraceEvent>(__db) {
      @Override
      public String createQuery() {
        // requestTime is bound both as the new value and as the WHERE key. An update therefore
        // rewrites type and data of the row with that requestTime and never moves a row to another
        // key.
        return "UPDATE OR REPLACE `traceEvent` SET `requestTime` = ?,`type` = ?,`data` = ? WHERE `requestTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TraceEvent value) {
        if (value.requestTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.requestTime);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        final String _tmp = DataConverter.toJson(value.data);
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
  }

  @Override
  public void insert(TraceEvent data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the write back. The list overload below does the same for the whole list, so one
      // failing event undoes them all.
      __insertionAdapterOfTraceEvent.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TraceEvent> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTraceEvent.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TraceEvent traceEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTraceEvent.handle(traceEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<TraceEvent> traceEvents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each event is deleted in turn inside this single transaction.
      __deletionAdapterOfTraceEvent.handleMultiple(traceEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TraceEvent traceEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTraceEvent.handle(traceEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TraceEvent> query(int limit) {
    // Sorting compares requestTime as text, so digit strings of equal length order numerically,
    // while "100" sorts before "99".
    final String _sql = "SELECT * FROM  traceEvent ORDER BY requestTime ASC LIMIT ?";
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
                int _argIndex = 1;
                // limit fills the single placeholder. 0 yields an empty list, and a negative value
                // returns every row because SQLite treats a negative LIMIT as no limit.
                _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order from SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfRequestTime = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final List<TraceEvent> _result = new ArrayList<TraceEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TraceEvent _item;
        final String _tmpRequestTime;
        _tmpRequestTime = _cursor.getString(_cursorIndexOfRequestTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final JsonObject _tmpData;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        // Text that StringUtil.empty reports as empty gives a null data field. Other text is
        // parsed by Gson, which throws on malformed JSON.
        _tmpData = DataConverter.toJsonObject(_tmp);
        _item = new TraceEvent(_tmpRequestTime,_tmpType,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long queryCount() {
    final String _sql = "SELECT count(*) FROM  traceEvent ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) always yields one row, so the zero fallback only covers a cursor that
      // unexpectedly has none.
      if(_cursor.moveToFirst()) {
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
