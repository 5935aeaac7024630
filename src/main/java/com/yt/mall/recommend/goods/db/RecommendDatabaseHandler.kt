/*
 * Writes RecommendGoodsModel rows into the Room table for a paging database handler, each method
 * inside one Room transaction whose failure rolls back and is printed, not rethrown. The
 * indexInResponse column is the shared order: appends continue after the current maximum, and
 * insert shifts later rows to open a slot.
 */
package com.yt.mall.recommend.goods.db

import com.zalrerio.paging.data.IDataBaseHandler
import com.yt.mall.recommend.goods.model.RecommendGoodsModel

class RecommendDatabaseHandler(
    private val db: RecommendGoodsModelDb
) : IDataBaseHandler<RecommendGoodsModel> {
  override fun insertResultIntoDb(clearRecords: Boolean, beans: List<RecommendGoodsModel>) {
    try {
      beans?.let {
        db.runInTransaction {
          if (clearRecords) {
            db.beans().deleteAll()
          }
          val currentList = db.beans().allBeans?.toMutableList()
          val nextIndex = db.beans().nextIndex
          // Skips incoming beans already stored with the same id and recommendType, then numbers
          // the rest from nextIndex: with indexes 0 to 4 stored and three beans, one a duplicate,
          // the two kept get 5 and 6.
          it.filter { new ->
            currentList?.firstOrNull { old ->
              old?.id == new.id && old?.recommendType == new.recommendType
            } == null
          }.mapIndexed { index, postModeb ->
            postModeb.indexInResponse = nextIndex + index
            // hashCode() here is the handler's own, so the rows are tagged with this instance.
            postModeb.lifecycleUniqueId = hashCode()
            postModeb
          }.let { result ->
            db.beans().insert(result)
            db.beans().allBeans
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun clearAll() {
    try {
      db.runInTransaction {
        db.beans().deleteAll()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun insert(insertIndex: Int, bean: RecommendGoodsModel) {
    try {
      db.runInTransaction {
        val currentList = db.beans().allBeans?.toMutableList()
        //修改后面的indexInResponse
        currentList?.forEach { value ->
          value?.also {
            if (value.indexInResponse >= insertIndex) {
              value.indexInResponse++
            }
          }
        }
        //修改当前的post的indexInResponse并插入列表
        val currentInsertedIndex = insertIndex.coerceAtMost(currentList?.size ?: 0)
        bean.indexInResponse = currentInsertedIndex
        currentList?.add(currentInsertedIndex, bean)
        //刷新列表
        currentList?.let {
          db.beans().insert(it)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

}
