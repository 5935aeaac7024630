/*
 * Room DAO over the tb_posts table, called by RecommendDatabaseHandler for writes and paged
 * through sourceFactory.
 */
package com.yt.mall.recommend.goods.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

@Suppress("AndroidUnresolvedRoomSqlReference")
@Dao
interface RecommendGoodsModelDao {
  /**
   * Both reads sort by indexInResponse, so the handler's numbering fixes the order the pager
   * shows.
   */
  @get:Query("SELECT * FROM tb_posts ORDER BY indexInResponse ASC")
  val allBeans: List<RecommendGoodsModel?>?

  @get:Query("SELECT MAX(indexInResponse) + 1 FROM tb_posts")
  val nextIndex: Int

  @Query(
      "SELECT * FROM tb_posts ORDER BY indexInResponse ASC"
  )
  fun sourceFactory(): DataSource.Factory<Int, RecommendGoodsModel>

  /**
   * REPLACE overwrites rows with an equal primary key, which lets the handler rewrite shifted rows
   * in place.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(posts: List<RecommendGoodsModel?>)

  @Query("DELETE FROM tb_posts")
  fun deleteAll()
}
