/*
 * Declares the two sides of the activity detail screen. The View side receives the activity info,
 * item lists and further pages, status updates, selection totals and the bottom bar state. It also
 * receives address lists, delivery info, a secret key and errors, and it reports back the activity
 * id, address id, logistic type and selected count. The Presenter side loads the detail and
 * further items, recalculates totals when an item count changes, and loads addresses. It also
 * chooses a delivery mode, fetches the key for an activity id and adds the selection to the cart.
 */
package cn.zalrerio.biz.flashbuy;

import android.text.Spanned;

import cn.zalrerio.biz.flashbuy.response.DistributionModeInfo;
import cn.zalrerio.biz.flashbuy.response.FlashBuyDetail;
import cn.zalrerio.biz.flashbuy.response.ShopAddressListResp;

import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.model.JuProductListResp;

import java.math.BigDecimal;
import java.util.List;

public class JuDetailContract {

    public interface View extends BaseView<Presenter> {

        /**
         * Activity id supplied by the view. It is an int, like the "aid" extra JuDetailActivity
         * passes in.
         */
        int getActivityId();

        //活动信息
        void setActivityDetail(JuProductListResp.ActivityItem activityItem);

        //渲染子商品数据
        void renderContent(FlashBuyDetail detail, List<FlashBuyItem> list);

        //高亮显示多选倍率提示
        void setMultipleTip(Spanned text);

        //加载更多
        void addItems(List<JuProductListResp.FlashBuyActivityItem> list);

        //更新活动状态
        void updateFlashbuyStatus(int status);

        /**
         * Signals that no further items remain to page in.
         */
        void noMoreData();

        //更新选中数量和金额显示（虚拟）
        void setAmount(BigDecimal amount, int selectedCount);

        //设置选中的商品种类和底部选中框状态
        void setLimitBottomAndSelCount(int goodsCount, BigDecimal goodsTotalPrice, String bottomTip, boolean enable, boolean isShowMultipleTip);

        //更新指定商品的选中数量
        void notifyDatas(int goodsCount);

        /**
         * Receives the shop address items for the view to show.
         */
        void setAddressList(List<ShopAddressListResp.ShopAddressItem> list);

        String getAddressId();

        String getLogisticType();

        /*选中数量*/
        int getSelectCount();

        void showPaiSecretKey(String key);

        void showDeliveryInfo(DistributionModeInfo distributionModeInfo, String visitSource);

        /**
         * Errors carry a page index along with the message, so a failed later page can be told
         * apart from the first load.
         */
        void showError(int pageIndex, String errorMsg);

        void reset();

    }


    public interface Presenter extends BasePresenter {

        /**
         * Narrows BasePresenter's binding to this contract's View type.
         */
        void setView(View view);

        void loadActivityDetail();

        //更新金额和数量显示
        void updateAmountAndCount();

        //更新单品数量显示（虚拟）
        void updateGoodsNum(FlashBuyItem item, int newNum);

        void loadAddressList();

        void chooseDistributionMode(String code);

        /**
         * Takes the activity id as a long, while the View reports it as an int.
         */
        void getParSecretKey(long activityId);

        void addGoods2Cart();

        void loadMoreItems();
    }
}
