/*
 * Sets up and checks the on-device SQLite store that holds recommendation feed items in the
 * RecommendGoodsModels table through Room. createOpenHelper wraps a delegate in a RoomOpenHelper.
 * The delegate creates the table on first run, drops it on a destructive migration, and on open
 * records the database and starts invalidation tracking before any registered callbacks run.
 * onValidateSchema compares an expected column map with the table read from disk and rejects a
 * mismatch. clearAllTables empties the table in a transaction, then checkpoints and vacuums, and
 * beans() lazily builds one DAO instance that every caller then shares.
 */
package com.yt.mall.recommend.goods.db;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecommendGoodsModelDb_Impl extends RecommendGoodsModelDb {
  /**
   * Volatile so that the unlocked null check in beans() sees a DAO that another thread has fully
   * built.
   */
  private volatile RecommendGoodsModelDao _recommendGoodsModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 11 passed here is the schema version. The two hash strings after the delegate are what
    // Room compares with the row stored in room_master_table to decide whether the on-disk schema
    // still matches.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive model fields map to NOT NULL columns, while object and boxed fields are
        // nullable, and Map or List fields are stored as TEXT. Rows are keyed by indexInResponse,
        // so each stored item needs a distinct value there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecommendGoodsModels` (`viewType` INTEGER NOT NULL, `isRealTimeRecommend` INTEGER, `titleName` TEXT, `dataId` TEXT, `spot` TEXT, `imageUrl` TEXT, `linkUrl` TEXT, `leftTime` INTEGER NOT NULL, `imageList` TEXT, `itemList` TEXT, `itemPicMaskCode` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `price` TEXT, `itemType` TEXT, `pic` TEXT, `cuePrice` TEXT, `itemTagsInfo` TEXT, `indexInResponse` INTEGER NOT NULL, `lifecycleUniqueId` INTEGER NOT NULL, `extendFields` TEXT, `orderStock` TEXT, `itemPicMaskUrl` TEXT, `activeInfo` TEXT, `redPill` TEXT, `content` TEXT, `top` TEXT, `recommendType` INTEGER NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `sourceItem` TEXT, `title` TEXT, `itemPicFrame` TEXT, `spanSize` INTEGER NOT NULL, PRIMARY KEY(`indexInResponse`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. It must equal the first hash passed to RoomOpenHelper,
        // or Room treats the file as having a different schema on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '353a0b64d95c1497278f5f316c260f1e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dependent callbacks are notified only after the table is gone, so onDestructiveMigration
        // always sees an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `RecommendGoodsModels`");
        // mCallbacks is null when no callback was registered, so every callback loop is guarded.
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
        // mDatabase is assigned before tracker setup and the user callbacks, so both already see
        // an open database.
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
        // Clears any full-text sync triggers before migrations run. The table has no full-text
        // part, which is why onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 34 equals the column count. Each Column takes name, affinity, not-null
        // flag, primary-key position (0 means not part of the key), and default value (none here).
        final HashMap<String, TableInfo.Column> _columnsRecommendGoodsModels = new HashMap<String, TableInfo.Column>(34);
        _columnsRecommendGoodsModels.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("isRealTimeRecommend", new TableInfo.Column("isRealTimeRecommend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("titleName", new TableInfo.Column("titleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("dataId", new TableInfo.Column("dataId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("spot", new TableInfo.Column("spot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("leftTime", new TableInfo.Column("leftTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("imageList", new TableInfo.Column("imageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemList", new TableInfo.Column("itemList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemPicMaskCode", new TableInfo.Column("itemPicMaskCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("cuePrice", new TableInfo.Column("cuePrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemTagsInfo", new TableInfo.Column("itemTagsInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks indexInResponse as the single key column, matching PRIMARY
        // KEY in the CREATE statement.
        _columnsRecommendGoodsModels.put("indexInResponse", new TableInfo.Column("indexInResponse", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("lifecycleUniqueId", new TableInfo.Column("lifecycleUniqueId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("extendFields", new TableInfo.Column("extendFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("orderStock", new TableInfo.Column("orderStock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemPicMaskUrl", new TableInfo.Column("itemPicMaskUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("activeInfo", new TableInfo.Column("activeInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("redPill", new TableInfo.Column("redPill", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("top", new TableInfo.Column("top", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("recommendType", new TableInfo.Column("recommendType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("sourceItem", new TableInfo.Column("sourceItem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("itemPicFrame", new TableInfo.Column("itemPicFrame", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommendGoodsModels.put("spanSize", new TableInfo.Column("spanSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign-key and index sets mean any index or foreign key found on disk makes
        // validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendGoodsModels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommendGoodsModels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendGoodsModels = new TableInfo("RecommendGoodsModels", _columnsRecommendGoodsModels, _foreignKeysRecommendGoodsModels, _indicesRecommendGoodsModels);
        final TableInfo _existingRecommendGoodsModels = TableInfo.read(_db, "RecommendGoodsModels");
        // TableInfo equality covers the name, columns, foreign keys and indices. On a mismatch,
        // the message lists both forms, and Room refuses to open the database.
        if (! _infoRecommendGoodsModels.equals(_existingRecommendGoodsModels)) {
          return new RoomOpenHelper.ValidationResult(false, "RecommendGoodsModels(com.yt.mall.recommend.goods.model.RecommendGoodsModel).\n"
                  + " Expected:\n" + _infoRecommendGoodsModels + "\n"
                  + " Found:\n" + _existingRecommendGoodsModels);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "353a0b64d95c1497278f5f316c260f1e", "80351c22fdec3a1b2b1185bb99c5cab6");
    // The database file name comes from the configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration creates the actual SQLite helper, with _openHelper as its
    // callback for create, upgrade and open events.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables or views, so RecommendGoodsModels is the only table
    // watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecommendGoodsModels");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and vacuum all block
    // on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping the DELETE in a transaction makes the clear all-or-nothing.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RecommendGoodsModels`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed DELETE still releases the transaction. The
      // FULL checkpoint then copies write-ahead log pages into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open transaction, so it is skipped when the caller already
      // holds one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converters the DAO needs, keyed by the DAO class, so Room can check that they
    // were supplied.
    _typeConvertersMap.put(RecommendGoodsModelDao.class, RecommendGoodsModelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the volatile read avoids locking once the DAO exists, and the recheck
   * under the lock stops two threads from both creating it.
   */
  @Override
  public RecommendGoodsModelDao beans() {
    if (_recommendGoodsModelDao != null) {
      return _recommendGoodsModelDao;
    } else {
      synchronized(this) {
        if(_recommendGoodsModelDao == null) {
          _recommendGoodsModelDao = new RecommendGoodsModelDao_Impl(this);
        }
        return _recommendGoodsModelDao;
      }
    }
  }
}
