/*
 * Declares the view and presenter contract for the flash-buy filter panel. The presenter loads
 * categories and brands into the view, and reads the chosen category back from it to choose which
 * brands to show.
 */
package cn.zalrerio.biz.flashbuy;

import cn.zalrerio.biz.flashbuy.response.JuCategoryResp;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.model.JuProductListResp;

import java.util.List;

public class JuCategoryContract {
    interface View extends BaseView<Presenter> {

        void setCategoryList(List<JuCategoryResp> categoryList);

        void setBrandList(List<JuProductListResp.JuBrand> brandList);

        int getSelectedCategory();
    }

    interface Presenter extends BasePresenter {

        void setView(JuCategoryContract.View view);

        void initCategoryList();

        /**
         * Takes no argument, so the presenter must read the category through the view's
         * getSelectedCategory.
         */
        void showBrandListByCategory();
    }
}
