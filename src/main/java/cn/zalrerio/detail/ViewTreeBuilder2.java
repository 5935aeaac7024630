/*
 * Turns a detail response into the ordered list of display modules plus a few side values.
 * setRespData stores the response and runs processModuleList. That pass stamps the response's base
 * info on each kept module, dispatches each module by its identifier, and fills moduleList,
 * activeModuleList, the banner, the tab data and loadRecommend. Some identifiers are split into
 * one module per list element and some are renamed from their data. The store recommend module is
 * kept only when recommend items were supplied earlier through setStoreRecommendItem. The button,
 * title, floating coupon, right button and tab code getters then read from the stored response or
 * the built list.
 */
package cn.zalrerio.detail;

import android.text.TextUtils;

import com.zalrerio.model.detail.model2.DetailRespData2;
import com.zalrerio.model.detail.model2.DetailStoreRecommendResp;
import com.zalrerio.model.detail.model2.OtherModule;
import com.zalrerio.model.detail.model2.StoreRecommendItem;
import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.CouponModuleData;
import com.zalrerio.model.detail.modules.CouponModuleData2;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.DividerModuleData;
import com.zalrerio.model.detail.modules.FlashBuyModuleData;
import com.zalrerio.model.detail.modules.FloatCouponModuleData;
import com.zalrerio.model.detail.modules.InfoModuleData;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.zalrerio.model.detail.modules.NyTab;
import com.zalrerio.model.detail.modules.NyTabModuleData;
import com.zalrerio.model.detail.modules.PicModuleData;
import com.zalrerio.model.detail.modules.PromotionModuleData;
import com.zalrerio.model.detail.modules.StoreRecommendModuleData;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.zalrerio.model.detail.sku.SkuRespData;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 提取数据中一些需要的信息，比如按钮、标题、浮窗优惠券等
 */
class ViewTreeBuilder2 {

    /**
     * Response last passed to setRespData; the button, title, floating coupon and right button
     * getters return null while it is unset.
     */
    private DetailRespData2 respData;
    /**
     * Modules in response order, with split child modules in place of their parent; main_media
     * modules and rejected store recommend modules are not added here.
     */
    private final LinkedList<DetailModule<?>> moduleList = new LinkedList<>();
    /**
     * active_info modules after their identifier has been rewritten; each of them is also in
     * moduleList.
     */
    private final LinkedList<DetailModule<MallActiveModuleData>> activeModuleList = new LinkedList<>();
    /**
     * Set only from a main_media module whose list holds nothing but BannerModuleData.
     */
    private DetailModule<List<BannerModuleData>> bannerModuleData;
    /**
     * Data of the last tab_module seen in a pass; read by getNyCode.
     */
    private NyTabModuleData nyTabModuleData;
    private SkuRespData skuRespData;
    /**
     * Reset to true at the start of each pass with a non-null response, and turned false when the
     * response contains an item_recommend_module.
     */
    boolean loadRecommend = true;

    public SkuRespData getSkuRespData() {
        return skuRespData;
    }

    public void setSkuRespData(SkuRespData skuRespData) {
        this.skuRespData = skuRespData;
    }

    DetailModule<List<BannerModuleData>> getBanner() {
        return bannerModuleData;
    }

    LinkedList<DetailModule<?>> getModuleList() {
        return moduleList;
    }

    public LinkedList<DetailModule<MallActiveModuleData>> getActiveModuleList() {
        return activeModuleList;
    }

    /**
     * Rebuilding happens inside this setter; a null response returns early and leaves the lists
     * from the previous response in place.
     */
    public void setRespData(DetailRespData2 respData) {
        this.respData = respData;
        processModuleList();
    }

    public DetailRespData2 getRespData() {
        return respData;
    }

    /**
     * Recommend items for the store module; processStoreRecommend reads them during the pass, so
     * they must be set before setRespData.
     */
    private DetailStoreRecommendResp storeRecommendItemList;

    /**
     * 处理模块列表
     */

    private void processModuleList() {
        DetailRespData2 data = getRespData();
        if (data == null) {
            return;
        }
        // The title, button and floating coupon modules come from the other-modules part and not
        // from the module list, so they get their base info here, before the lists are rebuilt.
        insertBaseInfoForOtherModules();
        // Each call rebuilds from scratch; with an empty module list the builder ends with both
        // lists empty and loadRecommend true.
        moduleList.clear();
        activeModuleList.clear();
        loadRecommend = true;


        List modules = data.getModules();
        if (ArrayUtils.isEmpty(modules)) {
            return;
        }

        for (DetailModule module : (List<DetailModule>) modules) {
            if (module == null) {
                continue;
            }
            String identifier = module.getIdentifier();
            if (TextUtils.isEmpty(identifier)) {
                continue;
            }
            Object moduleData = module.getData();
            if (moduleData == null) {
                continue;
            }
            // An empty list counts as no data, so a main_media module with an empty list, for
            // example, leaves the banner unchanged.
            if (moduleData instanceof Collection) {
                if (((Collection) moduleData).isEmpty()) {
                    continue;
                }
            }

            //填充base信息
            module.setBaseInfo(data.getBaseInfo());

            // The handlers in this chain decide for themselves whether anything goes into
            // moduleList; the base info set just above is what they copy into child modules and
            // read the store id from.
            if (TextUtils.equals("main_media", identifier)) {//首图banner
                processMainMedia(module);
            } else if (TextUtils.equals("coupon_info", identifier)) {
                resolveModule2Child(module,
                        CouponModuleData.class);
            } else if (TextUtils.equals("coupon_info_2", identifier)) {
                resolveModule2Child(module, CouponModuleData2.class);
            } else if (TextUtils.equals("flash_buy_info", identifier)) {
                resolveModule2Child(module, FlashBuyModuleData.class);
            } else if (TextUtils.equals("properties_info", identifier)) {
                resolveModule2Child(module,
                        PromotionModuleData.class);
            } else if (TextUtils.equals("detail_pic_module", identifier)) {
                resolveModule2Child(module, PicModuleData.class);
            } else if (TextUtils.equals("store_recommend_item_info",
                    identifier)) {
                processStoreRecommend(module);
            } else {
                // Every other identifier is added to moduleList as is; the checks below only
                // rename it, record it or capture side data first, so an active_info module ends
                // up in both lists.
                if (TextUtils.equals("active_info", identifier)) {
                    processActive(module);
                }
                if (TextUtils.equals("material_info", identifier)) {
                    processMaterial(module);
                }
                if (TextUtils.equals("tab_module", identifier)) {
                    processNyTab(module);
                }
                if (TextUtils.equals("item_recommend_module", identifier)) {
                    loadRecommend = false;
                }
                moduleList.add(module);
            }
        }
    }

    /**
     * Returns early when there is no base info, so the other modules keep whatever base info they
     * already had.
     */
    private void insertBaseInfoForOtherModules() {
        DetailRespData2 respData = getRespData();
        if (respData == null) {
            return;
        }
        if (respData.getBaseInfo() == null) {
            return;
        }
        OtherModule otherModule = respData.getOtherModules();
        if (otherModule == null) {
            return;
        }
        insertBaseInfoForOtherModules(otherModule.getTitleModule());
        insertBaseInfoForOtherModules(otherModule.getButtonModule());
        insertBaseInfoForOtherModules(otherModule.getFloatCouponModule());
    }

    private void insertBaseInfoForOtherModules(DetailModule<?> module) {
        if (module == null) {
            return;
        }
        module.setBaseInfo(getRespData().getBaseInfo());
    }

    /**
     * The banner is taken only when every element is a BannerModuleData; a list such as [banner,
     * banner, null] fails the check and leaves bannerModuleData unchanged. The module is never
     * added to moduleList.
     */
    private void processMainMedia(DetailModule<?> module) {
        boolean ok = true;
        Object obj = module.getData();
        if (obj instanceof List) {
            for (Object temp : (List) obj) {
                ok &= temp instanceof BannerModuleData;
            }
            if (ok) {
                bannerModuleData = (DetailModule<List<BannerModuleData>>) module;
            }
        }
    }

    private void processNyTab(DetailModule<?> module) {
        Object obj = module.getData();
        if (obj instanceof NyTabModuleData) {
            nyTabModuleData = (NyTabModuleData) obj;
        }
    }

    /**
     * Replaces one list module with one module per element whose class is exactly itemClass, so
     * subclasses are skipped. Each child copies the identifier, base info and red pill from the
     * parent, and the parent itself is not added. Example: three CouponModuleData elements give
     * three modules titled with the parent title, an empty title and an empty title. The title
     * goes to index 0 only, so if element 0 is skipped, no child gets it.
     */
    private <T> void resolveModule2Child(DetailModule<?> module,
                                         Class<T> itemClass) {
        if (module == null) {
            return;
        }
        // With no class, the module is kept whole.
        if (itemClass == null) {
            moduleList.add(module);
            return;
        }
        Object obj = module.getData();
        // Non-list data drops the module entirely.
        if (!(obj instanceof List)) {
            return;
        }
        List data = (List) obj;
        if (data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object object = data.get(i);
            if (object != null && object.getClass() == itemClass) {
                DetailModule<Object> itemModule = new DetailModule<>();
                itemModule.setIdentifier(module.getIdentifier());
                itemModule.setBaseInfo(module.getBaseInfo());
                itemModule.setRedPill(module.getRedPill());
                itemModule.setTitle(i == 0 ? module.getTitle() : "");
                itemModule.setData(object);
                moduleList.add(itemModule);
            }
        }
    }

    /**
     * Example: brandClearance true with status 2 gives active_info_ongoing_brand_clearance, and
     * any other status gives the preheating variant. Data of another type leaves the identifier
     * unchanged and keeps the module out of activeModuleList.
     */
    private void processActive(DetailModule<?> module) {
        Object o = module.getData();
        if (!(o instanceof MallActiveModuleData)) {
            return;
        }

        MallActiveModuleData data = (MallActiveModuleData) o;
        boolean brandClearance = data.isBrandClearance();
        int status = data.getStatus();
        String identifier;
        if (brandClearance) {
            identifier = status == 2 ? "active_info_ongoing_brand_clearance" : "active_info_preheating_brand_clearance";
        } else {
            identifier = status == 2 ? "active_info_ongoing" : "active_info_preheating";
        }
        module.setIdentifier(identifier);
        activeModuleList.add((DetailModule<MallActiveModuleData>) module);
    }

    /**
     * PICTURE and VIDEO map to their own identifiers, while any other item type, including null,
     * becomes material_info_poster; data of another type keeps material_info.
     */
    private void processMaterial(DetailModule<?> module) {
        Object o = module.getData();
        if (!(o instanceof MaterialModuleData)) {
            return;
        }
        String identifier;
        MaterialModuleData data = (MaterialModuleData) o;
        String type = data.getItemType();
        if (TextUtils.equals("PICTURE", type)) {
            identifier = "material_info_pic";
        } else {
            if (TextUtils.equals("VIDEO", type)) {
                identifier = "material_info_video";
            } else {
                identifier = "material_info_poster";
            }
        }
        module.setIdentifier(identifier);
    }

    /**
     * Kept only when its data is a StoreRecommendModuleData and the supplied items hold at least
     * one non-null entry. Each kept item gets the store id from the base info, changed in place on
     * the supplied objects, and the kept items replace the module's item list. On each rejection,
     * a divider directly before the module is removed.
     */
    private void processStoreRecommend(DetailModule<?> module) {
        Object data = module.getData();
        if (!(data instanceof StoreRecommendModuleData)) {
            removeTopDivider();
            return;
        }
        DetailStoreRecommendResp recommendResp = storeRecommendItemList;
        if (recommendResp == null) {
            removeTopDivider();
            return;
        }
        List<StoreRecommendItem> recommendItemList = recommendResp.getData();
        if (ArrayUtils.isEmpty(recommendItemList)) {
            removeTopDivider();
            return;
        }
        List<StoreRecommendItem> finalItemList = new ArrayList<>();
        for (StoreRecommendItem item : recommendItemList) {
            if (item == null) {
                continue;
            }
            if (module.getBaseInfo() != null) {
                item.setStoreId(module.getBaseInfo().getStoreId());
            }
            finalItemList.add(item);
        }
        if (ArrayUtils.isEmpty(finalItemList)) {
            removeTopDivider();
            return;
        }
        StoreRecommendModuleData storeRecommendModuleData = (StoreRecommendModuleData) data;
        storeRecommendModuleData.setItemList(finalItemList);
        moduleList.add(module);
    }

    //没有模块需要展示时移除分割线
    private void removeTopDivider() {
        // Only the last module is checked, since during the in-order pass it is the one placed
        // directly before the rejected store module.
        if (moduleList.isEmpty()) {
            return;
        }
        DetailModule<?> module = moduleList.getLast();
        boolean flag = module.getData() instanceof DividerModuleData;
        if (flag) {
            moduleList.removeLast();
        }
    }

    /**
     * 底部按钮
     */
    DetailModule<List<ButtonModuleData>> getBottomButton() {
        // Returns null when the response, its other modules or the button module is missing;
        // otherwise the current response's base info is set on each call.
        DetailRespData2 data = getRespData();
        if (data == null) {
            return null;
        }
        OtherModule otherModule = data.getOtherModules();
        if (otherModule == null) {
            return null;
        }
        DetailModule<List<ButtonModuleData>> buttonModule = otherModule.getButtonModule();
        if (buttonModule == null) {
            return null;
        }
        buttonModule.setBaseInfo(data.getBaseInfo());
        return buttonModule;
    }

    /**
     * Scans the built moduleList, so it only has data after setRespData; returns the right buttons
     * of the first main_info module whose data is InfoModuleData, or null if there is none.
     */
    List<ButtonModuleData> getInfoRightButton() {
        DetailRespData2 data = getRespData();
        if (data == null) {
            return null;
        }

        if (moduleList.isEmpty()) {
            return null;
        }

        for (DetailModule<?> module : moduleList) {
            if (module == null) {
                continue;
            }
            String identifier = module.getIdentifier();
            if (!TextUtils.equals(identifier, "main_info")) {
                continue;
            }
            if (module.getData() instanceof InfoModuleData) {
                InfoModuleData infoModuleData = (InfoModuleData) module.getData();
                return infoModuleData.getRightBtns();
            }
        }

        return null;
    }

    /**
     * 标题
     */
    DetailModule<TitleModuleData> getTitleModule() {
        // Same null chain as the bottom button, and the base info is set again on each call.
        DetailRespData2 data = getRespData();
        if (data == null) {
            return null;
        }
        OtherModule otherModule = data.getOtherModules();
        if (otherModule == null) {
            return null;
        }
        DetailModule<TitleModuleData> titleModule = otherModule
                .getTitleModule();
        if (titleModule == null) {
            return null;
        }
        titleModule.setBaseInfo(data.getBaseInfo());
        return titleModule;
    }

    /**
     * floating coupon
     */
    DetailModule<FloatCouponModuleData> getFloatCoupon() {
        // Unlike the button and title getters, no base info is set here; the floating coupon
        // relies on the base info set during processing.
        DetailRespData2 data = getRespData();
        if (data == null) {
            return null;
        }
        OtherModule otherModule = data.getOtherModules();
        if (otherModule == null) {
            return null;
        }
        DetailModule<FloatCouponModuleData> module = otherModule
                .getFloatCouponModule();
        return module;
    }

    /**
     * Returns the code of the first selected tab, skipping null tabs; null when no tab module was
     * seen, the list is empty or nothing is selected.
     */
    String getNyCode() {
        if (nyTabModuleData == null) {
            return null;
        }
        final List<NyTab> tabList = nyTabModuleData.getTabList();
        if (ArrayUtils.isEmpty(tabList)) {
            return null;
        }

        for (NyTab tab : tabList) {
            if (tab == null) {
                continue;
            }
            if (tab.getIsSelect()) {
                return tab.getTabCode();
            }
        }
        return null;
    }

    /**
     * Only stored here; it takes effect at the next setRespData.
     */
    public void setStoreRecommendItem(DetailStoreRecommendResp recommendResp) {
        this.storeRecommendItemList = recommendResp;
    }
}
