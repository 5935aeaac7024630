/*
 * Registers one pairing with OneAdapter's global registry, mapping the nested ActivityItem model
 * of JuProductListResp to the RecyclerViewHolder nested in JuItemAdapter, with a third argument of
 * 0.
 */
package com.zalrerio.holder.generate.hipacflashbuy;

import cn.zalrerio.biz.flashbuy.adapter.JuItemAdapter;

import com.zalrerio.holder.HolderRegister;
import com.zalrerio.holder.OneAdapter;
import com.yt.mall.model.JuProductListResp;

public class Hipacflashbuy$$HolderRegister implements HolderRegister {
    public Hipacflashbuy$$HolderRegister() {

    }

    public void register() {
        OneAdapter.globalRegister(JuProductListResp.ActivityItem.class, JuItemAdapter.RecyclerViewHolder.class, 0);
    }
}
