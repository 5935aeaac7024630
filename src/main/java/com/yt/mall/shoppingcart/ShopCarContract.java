/*
 * Defines the contract between a cart screen and its presenter. The screen is handed to the
 * presenter through setView. The Presenter interface lists the cart operations: loading, deleting,
 * clearing invalid goods, coupons, addresses, purchase counts and favourites. Several View methods
 * named show…Result take a boolean outcome for one of those requests. Rendering goes through
 * renderShopCarList, which receives the item list, a goods count and three flags for the delete,
 * re-measure and scroll-to-top cases.
 */
package com.yt.mall.shoppingcart;

import com.zalrerio.model.address.AddressBaseVo;
import com.yt.framework.BasePresenter;
import com.yt.mall.base.OperableUI;
import com.yt.mall.shoppingcart.response.IShopCartItem;

import java.util.List;

public class ShopCarContract {

    /**
     * Implemented by the cart screen. getShopCartType lets a view say which cart it shows,
     * matching the cart type passed to the single-goods delete callback.
     */
    public interface View extends OperableUI {
        int getShopCartType();

        void showMessage(String msg);

        void updateCartAddress(AddressBaseVo addressBaseVo);

        void setAddressList(List<AddressBaseVo> addressList);

        void initEnd();

        boolean isIniting();

        /**
         * shopCartGoodsNum is the goods count for this cart. The flags tell the view whether
         * the render follows a delete, whether the list header is measured again, and whether
         * the list scrolls back to the top.
         */
        void renderShopCarList(List<IShopCartItem> shopCarItems, int shopCartGoodsNum,
                               boolean deleteItem, boolean needReMeasure, boolean scrollToTop);

        void showError(String error);

        void submitReady(boolean readyStatus);

        void resetSubmitButtonStatus();

        /**
         * @param shopCartType 购物车类型
         */
        void showSingleGoodsDeleteResult(boolean deleteRet, String cartIds, int shopCartType);

        void showNetWorkLoading();

        void hideNetWorkLoading();

        void showBorderPreOrderCheckResult(List<Long> cartIds, Long addressId);

        void showOneKeyClearInvalidResult(boolean clearRet);

        void showQueryShopCartCouponsResult(boolean queryRet, boolean deleteItem);

        void showAddPurchaseResult(boolean addPurchaseRet, String errMsg);

        void showBatchDeleteSelectGoodsResult(boolean batchDeleteSelectGoodsRet);
    }


    /**
     * Actions a cart screen triggers. Several take a cart type or cart ids as strings or lists,
     * and their results come back through the View callbacks.
     */
    public interface Presenter extends BasePresenter {

        void setView(View shopCartView);

        void deleteSingleGoodsById(String cartIds, int shopCartType);

        void initShopCarInfo();

        void updateSelectedAddress(AddressBaseVo address);

        void loadAddressList();

        void checkBorderShopCartPreOrder(List<Long> cartIds, Long addressId);

        void oneKeyClearAllInvalidGoods(String cartIds);

        void queryShopCartCouponListEnable(List<Long> goodsIdList, boolean deleteItem);

        void addPurchaseById(final long itemId);

        /**
         * The maxNum and minNum arguments are passed together with the requested count, along with
         * three area ids.
         */
        void updateGoodsPurchaseCount(long cartItemId, int count, String provinceAreaId, String cityAreaId, String areaId, int maxNum, int minNum);

        void addToFavorite(String itemId, String storeId);

        void removeFromFavorite(String itemId, String storeId);

        void batchDeleteSelectGoods(String cartIdsList);

        void addToRegularPurchaseList(final int cartType);
    }
}
