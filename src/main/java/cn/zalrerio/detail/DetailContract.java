/*
 * Declares the two halves of the product detail screen's presenter/view pair. The View side fills
 * the page from DetailModule data (banner, title, bottom buttons, float coupon), builds the H5
 * page, and handles share, material, SKU and dialog actions. The Presenter side loads the detail
 * and other data, keeps refresh, share and SKU state, and changes favorite and checklist
 * membership. The View is typed with this Presenter through BaseView, which ties each
 * implementation to this pair.
 */
package cn.zalrerio.detail;

import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.model2.DetailRespData2;
import com.zalrerio.model.detail.model2.RefreshData;
import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.FloatCouponModuleData;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.zalrerio.model.detail.sku.SkuRespData;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.share.H5ShareParams;
import com.yt.mall.statistics.RedpilParams;
import com.yt.widgets.window.model.MarqueeNoticeData;

import java.util.List;

public interface DetailContract {

    interface View extends BaseView<Presenter> {

        /**
         * Receives the complete module list, while the fill methods that follow each take a single
         * module.
         */
        void fillData(List<DetailModule<?>> data);

        void fillBanner(DetailModule<List<BannerModuleData>> bannerData);

        void controlBannerFullScreen(boolean enable);

        void fillTitle(DetailModule<TitleModuleData> titleData, H5ShareParams shareParams);

        /**
         * Receives both the parsed response and a version string for setting up the H5 web
         * content.
         */
        void initH5Web(DetailRespData2 respData, String version);

        void showPaiSecretKey(String secretKey);

        void changePrice();

        void fillBottomButton(DetailModule<List<ButtonModuleData>> bottomButtonData);

        void goMaterial();

        void shareOrSaveMaterial(MaterialModuleData materialModuleData, boolean share);

        void transmitShare();

        void refresh();

        /**
         * There are two forms of the tracking parameters: a string from getRedpilParams and a
         * RedpilParams object from getRedpilParams2.
         */
        String getRedpilParams();

        RedpilParams getRedpilParams2();

        void fillFloatCoupon(DetailModule<FloatCouponModuleData> couponModuleData);

        void openSku();

        void setMsgUnreadCount(int msgUnreadCount);

        void setVideoUrl(String videoUrl);

        void initRecommendGoods();

        void showConfirmDialog();

        void showConfirmDialogFavorite();

        void showMarqueeNotice(MarqueeNoticeData data);

        void clickInfoButton(ButtonModuleData buttonModuleData, BaseInfo baseInfo);
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns banner data as a module, the same shape that fillBanner takes.
         */
        DetailModule<List<BannerModuleData>> getBanner();

        void getDetail(boolean showLoading);

        void deletePushGoodsToMiniShopButtonIfNeeded();

        void pushGoodsToMiniShop(boolean opt);
        
        void getOtherData();

        void getParSecretKey(String itmCode);

        boolean isNy();

        void addFavoriteItem();

        void removeFavoriteItem();

        /**
         * Favorites offer explicit add and remove calls and a toggle; the checklist below follows
         * the same shape with add, cancel and toggle.
         */
        void toggleFavorite();

        void getShareInfoByType();

        RefreshData getRefreshData();

        /**
         * Refresh state can be read and replaced from outside the presenter through this getter
         * and setter pair.
         */
        void setRefreshData(RefreshData refreshData);

        void toggleChecklist();

        void addToChecklist();
        
        void cancelAddToChecklist();

        void getVideoUrl(String itmCode);

        H5ShareParams getShareParams();

        SkuRespData getSkuRespData();

        /**
         * Receives the SKU data at the moment the SKU panel closes, which can differ from what
         * getSkuRespData returned earlier.
         */
        void onSkuClosed(SkuRespData sku);

        List<DetailModule<MallActiveModuleData>> getActiveModuleList();
    }
}
