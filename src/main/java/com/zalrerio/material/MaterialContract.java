/*
 * Declares the contracts between the material screens and their presenters. MaterialPresenter and
 * MaterialView handle the page setup that MaterialActivity renders. GroupPresenter and GroupView
 * handle the list: the view exposes getters so the presenter can read the current filters when it
 * loads.
 */
package com.zalrerio.material;

import cn.zalrerio.biz.resources.data.AdData;

import com.google.gson.JsonArray;
import com.zalrerio.material.model.MaterialInfo2;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.model.MaterialItem;

import java.util.List;

public class MaterialContract {
    public interface MaterialPresenter extends BasePresenter {
        /**
         * The arguments match MaterialActivity's fields one to one, with combIds passed as a plain
         * List.
         */
        void fetchMaterialInfos(Integer tabType, Integer tabStatus, List<String> combIds, Integer materialLabel
                , String materialTextLike, Long itemId, Long tagId, Integer isRecommend, final int pageNo, final int pageSize);
    }

    public interface MaterialView extends BaseView<MaterialPresenter> {

        void renderData(MaterialInfo2 materialInfo2);

    }

    public interface GroupPresenter extends BasePresenter {

        void acceptData(MaterialInfo2 materialInfo2, boolean isRefresh);

        void queryAdBanner();

        void getVideoUrl(long material_item_id);

        void getMaterialInfo(int kind, long material_item_id);

        /**
         * MaterialActivity calls this with true after every filter change.
         */
        void getList(boolean isFirst);
    }

    public interface GroupView extends BaseView<GroupPresenter> {

        void renderData(List<MaterialItem> mMaterialItemList, String totalCount);

        Integer getTabType();

        /**
         * Unlike fetchMaterialInfos, which takes a List, this returns the combIds as a JsonArray.
         */
        JsonArray getCombIds();

        Integer getMaterialLable();

        String getMaterialTextLike();

        long getItemId();//获取素材专区的商品入口的itemId

        Long getTagId();

        Integer getTabStatus();

        void resetPosition();

        void loadReset();

        void setAdBanner(AdData data);

        void showUpArrow(boolean down);

        void setVideoUrl(String videoLink);

        void showNoSearchResult();

    }

    interface Presenter extends BasePresenter {

        void getMenu();

        void loadMore();

        void getList(int weeks);
    }


}
