/*
 * Pairs a presenter that refreshes, pages and queries material goods with a view that supplies the
 * material id, resets itself and renders the resulting items.
 */
package com.zalrerio.search.goodsList.contract;

import com.zalrerio.model.search.IGoodsItem;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

import java.util.List;

public class SpecialGoodsListContract {

    public interface Presenter extends BasePresenter {
        void refreshList();

        // 加载更多
        void loadMore();

        // 查询数据
        void queryMaterialItems();
    }

    public interface MaterialGoodsView extends BaseView<Presenter> {
        long getMaterialId();


        void reset();

        // 展示商品列表
        void renderList(List<IGoodsItem> items);
    }
}
