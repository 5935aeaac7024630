package cn.zalrerio.biz.flashbuy;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.model.JuProductListResp;

import java.util.List;

/**
 * Pairs the product list view with its presenter. The view exposes the current filter values and
 * receives the first page and further pages together with the isFromStore flag.
 */
public class JuContract {

	interface View extends BaseView<Presenter> {

		int getSelectedBrandId();

		int getSelectedCategoryId();

		void setJuProductsList(List<JuProductListResp.ActivityItem> juProductsList, int isFromStore);

		void addMoreJuProductsList(List<JuProductListResp.ActivityItem> juProductsList, int isFromStore);

		String getKeyWords();

		String getSupplierId();

		void reset();


	}

	interface Presenter extends BasePresenter {

		void initProductsList();

		void loadMoreProductsList();
	}
}
