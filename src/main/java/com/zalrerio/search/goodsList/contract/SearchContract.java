/*
 * Pairs a search presenter with the view it drives: the presenter fetches hot keywords,
 * suggestions for a typed keyword and search-key configuration, and the view renders each result.
 * The view is bound to the presenter through BaseView.
 */
package com.zalrerio.search.goodsList.contract;

import com.zalrerio.model.search.KeywordSource;
import com.zalrerio.search.goodsList.model.HotKey;
import com.zalrerio.search.goodsList.model.HotList;
import com.zalrerio.search.goodsList.model.SearchLenovoData;
import com.zalrerio.search.goodsList.model.SearchWordConfig;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

import java.util.LinkedList;
import java.util.List;

public class SearchContract {

    public interface View extends BaseView<Presenter> {
        void renderSearchHotKeys(List<HotKey> list);

        void renderSearchHotList(List<HotList> list);

        void renderSearchHistory(LinkedList<HotKey> list);

        void renderSearchKeyConfig(List<SearchWordConfig> list);

        void renderSearchLenovo(SearchLenovoData data);
    }

    public interface Presenter extends BasePresenter {
        void getHotSearchKeyword();

        void getSearchLenovoKeyword(String keyword);

        void getSearchKeySchemeConfig();
    }

    /**
     * Views that also start searches implement this, adding the current keyword and a search call
     * with its keyword source, and remain usable wherever View is expected.
     */
    public interface View2 extends com.zalrerio.search.goodsList.contract.SearchContract.View {
        String getKeyword();

        void search(String keyword, KeywordSource source);
    }
}
