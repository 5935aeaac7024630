/*
 * Stores RecommendGoodsModel objects in the SQLite table RecommendGoodsModels through Room and
 * reads them back, either as one full list or as pages for the paging library. Writes go through
 * an insert-or-replace adapter that flattens each model into 34 positional parameters, turning
 * nested objects, maps and lists into strings with converter instances. Reads run the reverse
 * mapping column by column and pass each stored string back through the same converter that
 * produced it. The converter fields are shared by the insert adapter and both read paths, so a
 * change to one converter's string format affects both how rows are written and how existing rows
 * are read. Each blocking call first asserts that no suspending transaction forbids it, and
 * inserts and deletes each run in their own transaction.
 */
package com.yt.mall.recommend.goods.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yt.mall.recommend.goods.model.RecommendGoodsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deprecation warnings come from the paging DataSource and LimitOffsetDataSource types used by
 * sourceFactory.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecommendGoodsModelDao_Impl implements RecommendGoodsModelDao {
  // All queries, transactions and shared statements of this DAO go through this one database
  // handle, which the constructor receives.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call, so one compiled statement
  // serves all rows instead of one per row.
  private final EntityInsertionAdapter<RecommendGoodsModel> __insertionAdapterOfRecommendGoodsModel;

  // Shared statement for deleteAll; it must be acquired before use and released afterwards so it
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Each converter is created once with the DAO and used both when binding and when reading; this
  // one turns imageList to and from the text stored in the imageList column.
  private final ImageListModelConverter __imageListModelConverter = new ImageListModelConverter();

  private final RecommendGoodsListConverter __recommendGoodsListConverter = new RecommendGoodsListConverter();

  // The same map converter handles four columns: price, itemType, cuePrice and activeInfo, so its
  // string format must read back correctly for all four.
  private final MapConverter __mapConverter = new MapConverter();

  private final ProductTagListConverter __productTagListConverter = new ProductTagListConverter();

  private final RedPillConverter __redPillConverter = new RedPillConverter();

  private final ContentRecommendVOConverter __contentRecommendVOConverter = new ContentRecommendVOConverter();

  private final TopRecommendVOConverter __topRecommendVOConverter = new TopRecommendVOConverter();

  private final RecommendGoodsConverter __recommendGoodsConverter = new RecommendGoodsConverter();

  private final PicFrameConverter __picFrameConverter = new PicFrameConverter();

  // Only sets up objects here; the SQL text reaches Room through createQuery when each shared
  // statement is first acquired.
  public RecommendGoodsModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendGoodsModel = new EntityInsertionAdapter<RecommendGoodsModel>(__db) {
      @Override
      public String createQuery() {
        // The position of each column in this list fixes its parameter index in bind, so viewType
        // is 1 and spanSize is 34; adding or moving a column means changing both this list and
        // every index in bind. Because of OR REPLACE, a row that collides with an existing key
        // replaces it rather than failing the batch.
        return "INSERT OR REPLACE INTO `RecommendGoodsModels` (`viewType`,`isRealTimeRecommend`,`titleName`,`dataId`,`spot`,`imageUrl`,`linkUrl`,`leftTime`,`imageList`,`itemList`,`itemPicMaskCode`,`id`,`name`,`price`,`itemType`,`pic`,`cuePrice`,`itemTagsInfo`,`indexInResponse`,`lifecycleUniqueId`,`extendFields`,`orderStock`,`itemPicMaskUrl`,`activeInfo`,`redPill`,`content`,`top`,`recommendType`,`height`,`width`,`sourceItem`,`title`,`itemPicFrame`,`spanSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendGoodsModel value) {
        // viewType is read through its getter, while most other fields are read directly, matching
        // how the read paths use setViewType.
        stmt.bindLong(1, value.getViewType());
        // A Boolean field becomes an integer so that three states survive the round trip: true is
        // stored as 1, false as 0 and null as NULL.
        final Integer _tmp;
        if (value.isRealTimeRecommend == null) {
          _tmp = null;
        } else {
          _tmp = value.isRealTimeRecommend ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.titleName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.titleName);
        }
        if (value.dataId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.dataId);
        }
        if (value.spot == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.spot);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imageUrl);
        }
        if (value.linkUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.linkUrl);
        }
        stmt.bindLong(8, value.leftTime);
        // A converter may return null, for example for a null list, and that null becomes a NULL
        // column, which the read path hands back to the same converter.
        final String _tmp_1 = __imageListModelConverter.valueToString(value.imageList);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final String _tmp_2 = __recommendGoodsListConverter.valueToString(value.itemList);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        // itemPicMaskCode, id, indexInResponse, lifecycleUniqueId, recommendType, height and width
        // are primitives, so they are always stored as numbers and never as NULL.
        stmt.bindLong(11, value.itemPicMaskCode);
        stmt.bindLong(12, value.id);
        if (value.name == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.name);
        }
        // price, itemType, cuePrice and activeInfo (parameters 14, 15, 17 and 24) all go through
        // the one map converter.
        final String _tmp_3 = __mapConverter.valueToString(value.price);
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4 = __mapConverter.valueToString(value.itemType);
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_4);
        }
        if (value.pic == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.pic);
        }
        final String _tmp_5 = __mapConverter.valueToString(value.cuePrice);
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        final String _tmp_6 = __productTagListConverter.valueToString(value.itemTagsInfo);
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        stmt.bindLong(19, value.indexInResponse);
        stmt.bindLong(20, value.lifecycleUniqueId);
        if (value.extendFields == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.extendFields);
        }
        if (value.orderStock == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.orderStock);
        }
        if (value.itemPicMaskUrl == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.itemPicMaskUrl);
        }
        final String _tmp_7 = __mapConverter.valueToString(value.activeInfo);
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_7);
        }
        final String _tmp_8 = __redPillConverter.valueToString(value.redPill);
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_8);
        }
        final String _tmp_9 = __contentRecommendVOConverter.valueToString(value.content);
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_9);
        }
        final String _tmp_10 = __topRecommendVOConverter.valueToString(value.top);
        if (_tmp_10 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_10);
        }
        stmt.bindLong(28, value.recommendType);
        stmt.bindLong(29, value.height);
        stmt.bindLong(30, value.width);
        // sourceItem is a single nested model stored as one text column through its own converter,
        // not as columns of its own.
        final String _tmp_11 = __recommendGoodsConverter.valueToString(value.sourceItem);
        if (_tmp_11 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_11);
        }
        if (value.title == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.title);
        }
        final String _tmp_12 = __picFrameConverter.valueToString(value.itemPicFrame);
        if (_tmp_12 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_12);
        }
        // spanSize is read through its getter and is the last parameter, 34, to match the last
        // placeholder.
        stmt.bindLong(34, value.getSpanSize());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM RecommendGoodsModels";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<? extends RecommendGoodsModel> posts) {
    // Room check that fails fast if this blocking call is made while a suspending transaction is
    // open where it is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendGoodsModel.insert(posts);
      // Marking success is what makes endTransaction commit; if an exception skips this line,
      // endTransaction rolls the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and is released in the finally block
    // after endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that this returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RecommendGoodsModel> getAllBeans() {
    final String _sql = "SELECT * FROM RecommendGoodsModels";
    // The query has no placeholders, so it is acquired with zero arguments; the pooled statement
    // is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
    // signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and each lookup throws if
      // its column is missing, so a schema that no longer matches fails here instead of filling
      // the wrong fields.
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfIsRealTimeRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRealTimeRecommend");
      final int _cursorIndexOfTitleName = CursorUtil.getColumnIndexOrThrow(_cursor, "titleName");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataId");
      final int _cursorIndexOfSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "spot");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfLeftTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTime");
      final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageList");
      final int _cursorIndexOfItemList = CursorUtil.getColumnIndexOrThrow(_cursor, "itemList");
      final int _cursorIndexOfItemPicMaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPicMaskCode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfCuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "cuePrice");
      final int _cursorIndexOfItemTagsInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTagsInfo");
      final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
      final int _cursorIndexOfLifecycleUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleUniqueId");
      final int _cursorIndexOfExtendFields = CursorUtil.getColumnIndexOrThrow(_cursor, "extendFields");
      final int _cursorIndexOfOrderStock = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStock");
      final int _cursorIndexOfItemPicMaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPicMaskUrl");
      final int _cursorIndexOfActiveInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "activeInfo");
      final int _cursorIndexOfRedPill = CursorUtil.getColumnIndexOrThrow(_cursor, "redPill");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfRecommendType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendType");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfSourceItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceItem");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfItemPicFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPicFrame");
      final int _cursorIndexOfSpanSize = CursorUtil.getColumnIndexOrThrow(_cursor, "spanSize");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<RecommendGoodsModel> _result = new ArrayList<RecommendGoodsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendGoodsModel _item;
        _item = new RecommendGoodsModel();
        // Primitive columns are read with getInt or getLong and no NULL check, unlike the
        // reference columns below.
        _item.setViewType(_cursor.getInt(_cursorIndexOfViewType));
        final Integer _tmp;
        // Undoes the Boolean binding: NULL gives null, 0 gives false, and any other number gives
        // true, so a stored 2 reads back as true.
        if (_cursor.isNull(_cursorIndexOfIsRealTimeRecommend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsRealTimeRecommend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _item.isRealTimeRecommend = _tmp_1;
        // Text columns keep NULL as null rather than turning it into an empty string.
        if (_cursor.isNull(_cursorIndexOfTitleName)) {
          _item.titleName = null;
        } else {
          _item.titleName = _cursor.getString(_cursorIndexOfTitleName);
        }
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _item.dataId = null;
        } else {
          _item.dataId = _cursor.getString(_cursorIndexOfDataId);
        }
        if (_cursor.isNull(_cursorIndexOfSpot)) {
          _item.spot = null;
        } else {
          _item.spot = _cursor.getString(_cursorIndexOfSpot);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        _item.leftTime = _cursor.getLong(_cursorIndexOfLeftTime);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfImageList)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfImageList);
        }
        // The converter receives null for a NULL column, so what an empty imageList reads back as
        // depends on the converter, not on this method.
        _item.imageList = __imageListModelConverter.stringToValue(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfItemList)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfItemList);
        }
        _item.itemList = __recommendGoodsListConverter.stringToValue(_tmp_3);
        _item.itemPicMaskCode = _cursor.getInt(_cursorIndexOfItemPicMaskCode);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPrice);
        }
        // The four map columns each go through the same map converter that wrote them.
        _item.price = __mapConverter.stringToValue(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfItemType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfItemType);
        }
        _item.itemType = __mapConverter.stringToValue(_tmp_5);
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _item.pic = null;
        } else {
          _item.pic = _cursor.getString(_cursorIndexOfPic);
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCuePrice)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCuePrice);
        }
        _item.cuePrice = __mapConverter.stringToValue(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfItemTagsInfo)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfItemTagsInfo);
        }
        _item.itemTagsInfo = __productTagListConverter.stringToValue(_tmp_7);
        _item.indexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
        _item.lifecycleUniqueId = _cursor.getInt(_cursorIndexOfLifecycleUniqueId);
        if (_cursor.isNull(_cursorIndexOfExtendFields)) {
          _item.extendFields = null;
        } else {
          _item.extendFields = _cursor.getString(_cursorIndexOfExtendFields);
        }
        if (_cursor.isNull(_cursorIndexOfOrderStock)) {
          _item.orderStock = null;
        } else {
          _item.orderStock = _cursor.getString(_cursorIndexOfOrderStock);
        }
        if (_cursor.isNull(_cursorIndexOfItemPicMaskUrl)) {
          _item.itemPicMaskUrl = null;
        } else {
          _item.itemPicMaskUrl = _cursor.getString(_cursorIndexOfItemPicMaskUrl);
        }
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfActiveInfo)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfActiveInfo);
        }
        _item.activeInfo = __mapConverter.stringToValue(_tmp_8);
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfRedPill)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfRedPill);
        }
        _item.redPill = __redPillConverter.stringToValue(_tmp_9);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfContent);
        }
        _item.content = __contentRecommendVOConverter.stringToValue(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfTop)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfTop);
        }
        _item.top = __topRecommendVOConverter.stringToValue(_tmp_11);
        _item.recommendType = _cursor.getInt(_cursorIndexOfRecommendType);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfSourceItem)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfSourceItem);
        }
        _item.sourceItem = __recommendGoodsConverter.stringToValue(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfItemPicFrame)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfItemPicFrame);
        }
        _item.itemPicFrame = __picFrameConverter.stringToValue(_tmp_13);
        // spanSize is set through its setter, in the same way that bind reads it through its
        // getter.
        _item.setSpanSize(_cursor.getInt(_cursorIndexOfSpanSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a converter
      // throws part way through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, RecommendGoodsModel> sourceFactory() {
    final String _sql = "SELECT * FROM RecommendGoodsModels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, RecommendGoodsModel>() {
      @Override
      public LimitOffsetDataSource<RecommendGoodsModel> create() {
        // The false argument says the page queries do not need their own transaction, true
        // registers the table observer immediately, and the table name is what that observer
        // watches, so writes to RecommendGoodsModels invalidate the data source and the pager
        // builds a new one.
        return new LimitOffsetDataSource<RecommendGoodsModel>(__db, _statement, false, true, "RecommendGoodsModels") {
          @Override
          protected List<RecommendGoodsModel> convertRows(Cursor cursor) {
            final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(cursor, "viewType");
            final int _cursorIndexOfIsRealTimeRecommend = CursorUtil.getColumnIndexOrThrow(cursor, "isRealTimeRecommend");
            final int _cursorIndexOfTitleName = CursorUtil.getColumnIndexOrThrow(cursor, "titleName");
            final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(cursor, "dataId");
            final int _cursorIndexOfSpot = CursorUtil.getColumnIndexOrThrow(cursor, "spot");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "linkUrl");
            final int _cursorIndexOfLeftTime = CursorUtil.getColumnIndexOrThrow(cursor, "leftTime");
            final int _cursorIndexOfImageList = CursorUtil.getColumnIndexOrThrow(cursor, "imageList");
            final int _cursorIndexOfItemList = CursorUtil.getColumnIndexOrThrow(cursor, "itemList");
            final int _cursorIndexOfItemPicMaskCode = CursorUtil.getColumnIndexOrThrow(cursor, "itemPicMaskCode");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(cursor, "itemType");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(cursor, "pic");
            final int _cursorIndexOfCuePrice = CursorUtil.getColumnIndexOrThrow(cursor, "cuePrice");
            final int _cursorIndexOfItemTagsInfo = CursorUtil.getColumnIndexOrThrow(cursor, "itemTagsInfo");
            final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "indexInResponse");
            final int _cursorIndexOfLifecycleUniqueId = CursorUtil.getColumnIndexOrThrow(cursor, "lifecycleUniqueId");
            final int _cursorIndexOfExtendFields = CursorUtil.getColumnIndexOrThrow(cursor, "extendFields");
            final int _cursorIndexOfOrderStock = CursorUtil.getColumnIndexOrThrow(cursor, "orderStock");
            final int _cursorIndexOfItemPicMaskUrl = CursorUtil.getColumnIndexOrThrow(cursor, "itemPicMaskUrl");
            final int _cursorIndexOfActiveInfo = CursorUtil.getColumnIndexOrThrow(cursor, "activeInfo");
            final int _cursorIndexOfRedPill = CursorUtil.getColumnIndexOrThrow(cursor, "redPill");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(cursor, "top");
            final int _cursorIndexOfRecommendType = CursorUtil.getColumnIndexOrThrow(cursor, "recommendType");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _cursorIndexOfSourceItem = CursorUtil.getColumnIndexOrThrow(cursor, "sourceItem");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfItemPicFrame = CursorUtil.getColumnIndexOrThrow(cursor, "itemPicFrame");
            final int _cursorIndexOfSpanSize = CursorUtil.getColumnIndexOrThrow(cursor, "spanSize");
            // Sized to the page's row count; the cursor is owned and closed by
            // LimitOffsetDataSource, not by this method.
            final List<RecommendGoodsModel> _result = new ArrayList<RecommendGoodsModel>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RecommendGoodsModel _item;
              _item = new RecommendGoodsModel();
              _item.setViewType(cursor.getInt(_cursorIndexOfViewType));
              final Integer _tmp;
              // Same three-state decoding as in getAllBeans: NULL gives null, 0 gives false, any
              // other value gives true.
              if (cursor.isNull(_cursorIndexOfIsRealTimeRecommend)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfIsRealTimeRecommend);
              }
              final Boolean _tmp_1;
              if (_tmp == null) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _tmp != 0;
              }
              _item.isRealTimeRecommend = _tmp_1;
              if (cursor.isNull(_cursorIndexOfTitleName)) {
                _item.titleName = null;
              } else {
                _item.titleName = cursor.getString(_cursorIndexOfTitleName);
              }
              if (cursor.isNull(_cursorIndexOfDataId)) {
                _item.dataId = null;
              } else {
                _item.dataId = cursor.getString(_cursorIndexOfDataId);
              }
              if (cursor.isNull(_cursorIndexOfSpot)) {
                _item.spot = null;
              } else {
                _item.spot = cursor.getString(_cursorIndexOfSpot);
              }
              if (cursor.isNull(_cursorIndexOfImageUrl)) {
                _item.imageUrl = null;
              } else {
                _item.imageUrl = cursor.getString(_cursorIndexOfImageUrl);
              }
              if (cursor.isNull(_cursorIndexOfLinkUrl)) {
                _item.linkUrl = null;
              } else {
                _item.linkUrl = cursor.getString(_cursorIndexOfLinkUrl);
              }
              _item.leftTime = cursor.getLong(_cursorIndexOfLeftTime);
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfImageList)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfImageList);
              }
              _item.imageList = __imageListModelConverter.stringToValue(_tmp_2);
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfItemList)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfItemList);
              }
              _item.itemList = __recommendGoodsListConverter.stringToValue(_tmp_3);
              _item.itemPicMaskCode = cursor.getInt(_cursorIndexOfItemPicMaskCode);
              _item.id = cursor.getLong(_cursorIndexOfId);
              if (cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = cursor.getString(_cursorIndexOfName);
              }
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfPrice)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfPrice);
              }
              _item.price = __mapConverter.stringToValue(_tmp_4);
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfItemType)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfItemType);
              }
              _item.itemType = __mapConverter.stringToValue(_tmp_5);
              if (cursor.isNull(_cursorIndexOfPic)) {
                _item.pic = null;
              } else {
                _item.pic = cursor.getString(_cursorIndexOfPic);
              }
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfCuePrice)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfCuePrice);
              }
              _item.cuePrice = __mapConverter.stringToValue(_tmp_6);
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfItemTagsInfo)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfItemTagsInfo);
              }
              _item.itemTagsInfo = __productTagListConverter.stringToValue(_tmp_7);
              _item.indexInResponse = cursor.getInt(_cursorIndexOfIndexInResponse);
              _item.lifecycleUniqueId = cursor.getInt(_cursorIndexOfLifecycleUniqueId);
              if (cursor.isNull(_cursorIndexOfExtendFields)) {
                _item.extendFields = null;
              } else {
                _item.extendFields = cursor.getString(_cursorIndexOfExtendFields);
              }
              if (cursor.isNull(_cursorIndexOfOrderStock)) {
                _item.orderStock = null;
              } else {
                _item.orderStock = cursor.getString(_cursorIndexOfOrderStock);
              }
              if (cursor.isNull(_cursorIndexOfItemPicMaskUrl)) {
                _item.itemPicMaskUrl = null;
              } else {
                _item.itemPicMaskUrl = cursor.getString(_cursorIndexOfItemPicMaskUrl);
              }
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfActiveInfo)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfActiveInfo);
              }
              _item.activeInfo = __mapConverter.stringToValue(_tmp_8);
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfRedPill)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfRedPill);
              }
              _item.redPill = __redPillConverter.stringToValue(_tmp_9);
              final String _tmp_10;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = cursor.getString(_cursorIndexOfContent);
              }
              _item.content = __contentRecommendVOConverter.stringToValue(_tmp_10);
              final String _tmp_11;
              if (cursor.isNull(_cursorIndexOfTop)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = cursor.getString(_cursorIndexOfTop);
              }
              _item.top = __topRecommendVOConverter.stringToValue(_tmp_11);
              _item.recommendType = cursor.getInt(_cursorIndexOfRecommendType);
              _item.height = cursor.getInt(_cursorIndexOfHeight);
              _item.width = cursor.getInt(_cursorIndexOfWidth);
              final String _tmp_12;
              if (cursor.isNull(_cursorIndexOfSourceItem)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = cursor.getString(_cursorIndexOfSourceItem);
              }
              _item.sourceItem = __recommendGoodsConverter.stringToValue(_tmp_12);
              if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.title = null;
              } else {
                _item.title = cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmp_13;
              if (cursor.isNull(_cursorIndexOfItemPicFrame)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = cursor.getString(_cursorIndexOfItemPicFrame);
              }
              _item.itemPicFrame = __picFrameConverter.stringToValue(_tmp_13);
              // As in getAllBeans, spanSize is set last through its setter before the item is
              // added to the page.
              _item.setSpanSize(cursor.getInt(_cursorIndexOfSpanSize));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public int getNextIndex() {
    final String _sql = "SELECT MAX(indexInResponse) + 1 FROM RecommendGoodsModels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query without GROUP BY returns one row, so the else branch is only a fallback
      // for a cursor that has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no type converters are needed from outside, since this class creates
  // every converter it uses itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
