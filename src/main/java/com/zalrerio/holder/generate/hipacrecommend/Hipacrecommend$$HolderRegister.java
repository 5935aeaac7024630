/*
 * Registers one pairing with OneAdapter's global registry when register() runs, mapping
 * RecommendTitleVO to RecommendTitleViewHolder2 with a third argument of 0.
 */
package com.zalrerio.holder.generate.hipacrecommend;

import com.zalrerio.holder.HolderRegister;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.model.recommend.RecommendTitleVO;
import com.yt.mall.recommend.search.RecommendTitleViewHolder2;

public class Hipacrecommend$$HolderRegister implements HolderRegister {
    public Hipacrecommend$$HolderRegister() {

    }

    public void register() {
        OneAdapter.globalRegister(RecommendTitleVO.class, RecommendTitleViewHolder2.class, 0);
    }
}
