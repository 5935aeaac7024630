/*
 * Declares the two category calls, each delivering its result asynchronously through a
 * ResultCallback and scoped to a LifecycleOwner; RouteToImpl names CategoryRemoteDataSource as the
 * implementation.
 */
package com.zalrerio.search.goodsList;

import androidx.lifecycle.LifecycleOwner;

import com.zalrerio.search.goodsList.model.CateContent;
import com.zalrerio.search.goodsList.model.Category;
import com.yt.framework.repository.ResultCallback;
import com.yt.framework.repository.annotations.RouteToImpl;

import java.util.List;

@RouteToImpl(CategoryRemoteDataSource.class)
public interface CategoryRepository {

    void getFirstCate(ResultCallback<List<Category>> callback, LifecycleOwner lifecycleOwner);

    void getMenu(String cateId, final ResultCallback<CateContent> callback, LifecycleOwner lifecycleOwner);
}
