package com.yt.mall.shoppingcart;

import com.zalrerio.model.address.AddressBaseVo;
import com.yt.framework.BasePresenter;
import com.yt.mall.base.OperableUI;
import com.yt.mall.shoppingcart.response.IShopCartItem;

import java.util.List;

/**
 * Contract between one cart tab's view and its presenter.
 */
public class ShopCarContract {

    public interface View extends OperableUI {
        int getShopCartType();

        void showMessage(String msg);

        void updateCartAddress(AddressBaseVo addressBaseVo);

        void setAddressList(List<AddressBaseVo> addressList);

        void initEnd();

        boolean isIniting();

        /**
         * shopCartGoodsNum is the goods count for this cart. The flags tell the view whether
         * invalid goods exist, whether the render follows an edit-mode switch, and whether the
         * data is a preload.
         */
        void renderShopCarList(List<IShopCartItem> shopCarItems, int shopCartGoodsNum,
                               boolean hasFailures, boolean fromEditModeSwitch, boolean preLoadData);

        void showError(String error);

        void submitReady(boolean readyStatus);

        void resetSubmitButtonStatus();

        /**
         * @param shopCartType 购物车类型
         */
        void showSingleGoodsDeleteResult(boolean deleteRet, String goodsSkuIds, int shopCartType);

        void showNetWorkLoading();

        void hideNetWorkLoading();

        void showBorderPreOrderCheckResult(List<Long> cartIds, Long addressId);

        void showOneKeyClearInvalidResult(boolean clearRet);

        void showQueryShopCartCouponsResult(boolean queryRet, boolean hasUsableCoupon);

        void showAddPurchaseResult(boolean addPurchaseRet, String errMsg);

        void showBatchDeleteSelectGoodsResult(boolean batchDeleteSelectGoodsRet);
    }


    /**
     * The view must be attached through setView before the other calls report results back.
     */
    public interface Presenter extends BasePresenter {

        void setView(View shopCartView);

        void deleteSingleGoodsById(String goodsSkuIds, int shopCartType);

        void initShopCarInfo();

        void updateSelectedAddress(AddressBaseVo address);

        void loadAddressList();

        void checkBorderShopCartPreOrder(List<Long> cartIds, Long addressId);

        void oneKeyClearAllInvalidGoods(String itemIdList);

        void queryShopCartCouponListEnable(List<Long> cartIds, boolean checkSelectGoods);

        void addPurchaseById(final long cartId);

        void updateGoodsPurchaseCount(long cartItemId, int count, String cartId, String cartSkuId, String goodsId, int cartType, int count2);

        void addToFavorite(String sku, String skuType);

        void removeFromFavorite(String cartItemId, String sku);

        void batchDeleteSelectGoods(String cartIdsList);

        void addToRegularPurchaseList(final int cartType);
    }
}
