/*
 * Registers nine search-screen pairings with OneAdapter's global registry when register() runs,
 * each mapping one model class to one holder class, all with a third argument of 0. Banners, tips,
 * grid and list items, dividers, refinement words, middle filter options and suggestions each get
 * their own holder, so each row kind is keyed by its own model class.
 */
package com.zalrerio.holder.generate.hipacsearch;

import com.zalrerio.holder.HolderRegister;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.search.MeticulousWords;
import com.zalrerio.model.search.SearchDividerVO;
import com.zalrerio.model.search.SearchItemGridVO;
import com.zalrerio.model.search.SearchItemVO;
import com.zalrerio.model.search.SearchMiddleFilterOption;
import com.zalrerio.model.search.SearchTipVO;
import com.zalrerio.model.search.SuggestWords;
import com.zalrerio.search.SearchBannerBrand;
import com.zalrerio.search.SearchBannerStore;
import com.zalrerio.search.adapter.MeticulousWordLayoutHolder;
import com.zalrerio.search.adapter.SearchBannerBrandHolder;
import com.zalrerio.search.adapter.SearchBannerStoreHolder;
import com.zalrerio.search.adapter.SearchDividerHolder;
import com.zalrerio.search.adapter.SearchItemGridHolder;
import com.zalrerio.search.adapter.SearchItemHolder;
import com.zalrerio.search.adapter.SearchMiddleOptionHolder;
import com.zalrerio.search.adapter.SearchTipHolder;
import com.zalrerio.search.adapter.SuggestWordLayoutHolder;

public class Hipacsearch$$HolderRegister implements HolderRegister {
    public Hipacsearch$$HolderRegister() {

    }

    public void register() {
        // The two banner models come from com.zalrerio.search, while the other seven come from
        // com.zalrerio.model.search.
        OneAdapter.globalRegister(SearchBannerStore.class, SearchBannerStoreHolder.class, 0);
        OneAdapter.globalRegister(SearchBannerBrand.class, SearchBannerBrandHolder.class, 0);
        // SearchItemGridVO and SearchItemVO are distinct model classes paired with distinct
        // holders, so a result shown as a grid cell and one shown as a list row are told apart by
        // which class wraps it.
        OneAdapter.globalRegister(SearchTipVO.class, SearchTipHolder.class, 0);
        OneAdapter.globalRegister(SearchItemGridVO.class, SearchItemGridHolder.class, 0);
        OneAdapter.globalRegister(SearchItemVO.class, SearchItemHolder.class, 0);
        OneAdapter.globalRegister(SearchDividerVO.class, SearchDividerHolder.class, 0);
        OneAdapter.globalRegister(MeticulousWords.class, MeticulousWordLayoutHolder.class, 0);
        OneAdapter.globalRegister(SearchMiddleFilterOption.class, SearchMiddleOptionHolder.class, 0);
        OneAdapter.globalRegister(SuggestWords.class, SuggestWordLayoutHolder.class, 0);
    }
}
