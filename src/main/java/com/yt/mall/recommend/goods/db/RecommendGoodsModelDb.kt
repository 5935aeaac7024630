/*
 * Room database holding only the RecommendGoodsModel table, reached through beans().
 */
package com.yt.mall.recommend.goods.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

@Database(
    entities = [RecommendGoodsModel::class],
    version = 2,
    exportSchema = false
)
abstract class RecommendGoodsModelDb : RoomDatabase() {
  abstract fun beans(): RecommendGoodsModelDao

  companion object {
    fun create(context: Context): RecommendGoodsModelDb {
      // Kept in memory, so rows vanish when the process ends; a version change just drops and
      // rebuilds the schema.
      return Room.inMemoryDatabaseBuilder(context, RecommendGoodsModelDb::class.java)
          .fallbackToDestructiveMigration().build()
    }
  }
}
