/*
 * Implements RedpilEventDao with Room for the redpilEvent table, whose data column holds each
 * event's JsonObject as JSON text converted by DataConverter. The constructor builds three
 * statement adapters that bind an event's id and data into insert, delete and update statements.
 * Each write method opens a transaction, runs its adapter, marks it successful and ends it in
 * finally, so a throw rolls the change back. query and queryCount map cursor rows and always close
 * the cursor and release the pooled statement. Every method asserts the database is not inside a
 * suspending transaction before using it.
 */
package com.zalrerio.codeless.redpil;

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
public final class RedpilEventDao_Impl implements RedpilEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RedpilEvent> __insertionAdapterOfRedpilEvent;

  private final EntityDeletionOrUpdateAdapter<RedpilEvent> __deletionAdapterOfRedpilEvent;

  private final EntityDeletionOrUpdateAdapter<RedpilEvent> __updateAdapterOfRedpilEvent;

  public RedpilEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedpilEvent = new EntityInsertionAdapter<RedpilEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, letting the table assign the key; any other id, with
        // OR REPLACE, overwrites the row that already holds it.
        return "INSERT OR REPLACE INTO `redpilEvent` (`id`,`data`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedpilEvent value) {
        stmt.bindLong(1, value.id);
        // A null JSON result is stored as SQL NULL in data instead of failing the bind.
        final String _tmp = DataConverter.toJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRedpilEvent = new EntityDeletionOrUpdateAdapter<RedpilEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `redpilEvent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedpilEvent value) {
        // Only the id is bound; data plays no part in matching the row.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRedpilEvent = new EntityDeletionOrUpdateAdapter<RedpilEvent>(__db) {
      @Override
      public String createQuery() {
        // value.id fills both the new id and the WHERE key, so the row keeps its id and only data
        // changes.
        return "UPDATE OR REPLACE `redpilEvent` SET `id` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedpilEvent value) {
        stmt.bindLong(1, value.id);
        final String _tmp = DataConverter.toJson(value.data);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.id);
      }
    };
  }

  @Override
  public Long insert(final RedpilEvent redEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the stored row's id, which for an event with id 0 is the one the table chose; the
      // event object's own id field is not changed here.
      long result = __insertionAdapterOfRedpilEvent.insertAndReturnId(redEvent);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<RedpilEvent> redEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRedpilEvent.insertAndReturnIdsList(redEvent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final RedpilEvent redEvent) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, 0 when no row had that id.
      _total +=__deletionAdapterOfRedpilEvent.handle(redEvent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<RedpilEvent> redEvent) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sums the removed rows over the whole list, e.g. three events with only two stored rows
      // give 2.
      _total +=__deletionAdapterOfRedpilEvent.handleMultiple(redEvent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RedpilEvent redEvent) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRedpilEvent.handle(redEvent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RedpilEvent> query(final int limit) {
    // LIMIT with no ORDER BY leaves the choice of rows to SQLite, so they are not guaranteed to be
    // the oldest ones.
    final String _sql = "SELECT * FROM  redpilEvent  LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Sized from the cursor's row count, which is at most the bound limit.
      final List<RedpilEvent> _result = new ArrayList<RedpilEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RedpilEvent _item;
        final JsonObject _tmpData;
        // Each row is rebuilt by turning the stored text back into a JsonObject and passing it to
        // the RedpilEvent constructor.
        _tmpData = DataConverter.toJsonObject(_cursor.getString(_cursorIndexOfData));
        _item = new RedpilEvent(_tmpData);
        // The id is copied after construction so a later delete can match this row.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long queryCount() {
    final String _sql = "SELECT count(*) FROM  redpilEvent ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) returns one row even for an empty table, so the 0 branch only covers an empty
      // cursor.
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
