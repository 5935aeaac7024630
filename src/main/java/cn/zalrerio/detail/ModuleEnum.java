/*
 * Maps detail-page module identifier strings to two things: the Java type a module's payload is
 * parsed into, and the view holder class plus layout that renders it. The identifiers are String
 * constants in the nested Identifier class. When that class loads, it gathers their values by
 * reflection into a list, so a module can also be addressed by integer position. type() and
 * itemType() are plain map lookups that return null for unknown keys. indexOf() and
 * getIdentifierByIndex() convert between a string and its position, and any out-of-range index
 * falls back to the default module. The two maps do not share one key set, so an identifier may
 * resolve in one map and not the other.
 */
package cn.zalrerio.detail;

import cn.zalrerio.detail.template.ActTemplateT;
import cn.zalrerio.detail.template.AfterSaleT;
import cn.zalrerio.detail.template.BannerT;
import cn.zalrerio.detail.template.ButtonsT;
import cn.zalrerio.detail.template.CouponT;
import cn.zalrerio.detail.template.CouponT2;
import cn.zalrerio.detail.template.DefaultT;
import cn.zalrerio.detail.template.DetailEvaluateT;
import cn.zalrerio.detail.template.DividerT;
import cn.zalrerio.detail.template.DynamicT;
import cn.zalrerio.detail.template.FlashBuyT2;
import cn.zalrerio.detail.template.ImageT;
import cn.zalrerio.detail.template.InfoT;
import cn.zalrerio.detail.template.NoBatchPriceT;
import cn.zalrerio.detail.template.NyTabT;
import cn.zalrerio.detail.template.OngoingActivityT;
import cn.zalrerio.detail.template.OngoingBrandClearanceT;
import cn.zalrerio.detail.template.PicMaterialT;
import cn.zalrerio.detail.template.PicTextT;
import cn.zalrerio.detail.template.PosterMaterialT;
import cn.zalrerio.detail.template.PreheatingActivityT;
import cn.zalrerio.detail.template.PreheatingBrandClearanceT;
import cn.zalrerio.detail.template.PriceT;
import cn.zalrerio.detail.template.PromotionT;
import cn.zalrerio.detail.template.RecommendT;
import cn.zalrerio.detail.template.RemindT;
import cn.zalrerio.detail.template.SkuSelectT;
import cn.zalrerio.detail.template.SpecificationT;
import cn.zalrerio.detail.template.StoreRecommendT;
import cn.zalrerio.detail.template.StoreT;
import cn.zalrerio.detail.template.TextButtonT;
import cn.zalrerio.detail.template.VideoMaterialT;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.ItemType;
import com.zalrerio.model.detail.model.NameValue;
import com.zalrerio.model.detail.modules.ActTemplateModuleData;
import com.zalrerio.model.detail.modules.AfterSaleModuleData;
import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.CouponModuleData;
import com.zalrerio.model.detail.modules.CouponModuleData2;
import com.zalrerio.model.detail.modules.DefaultModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.DividerModuleData;
import com.zalrerio.model.detail.modules.EvaluateModuleData;
import com.zalrerio.model.detail.modules.FlashBuyModuleData;
import com.zalrerio.model.detail.modules.InfoModuleData;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.zalrerio.model.detail.modules.MallRecommendModuleData;
import com.zalrerio.model.detail.modules.MaterialModuleData;
import com.zalrerio.model.detail.modules.NoBatchPriceModuleData;
import com.zalrerio.model.detail.modules.NyTabModuleData;
import com.zalrerio.model.detail.modules.PicModuleData;
import com.zalrerio.model.detail.modules.PicTextModuleData;
import com.zalrerio.model.detail.modules.PriceModuleData;
import com.zalrerio.model.detail.modules.PromotionModuleData;
import com.zalrerio.model.detail.modules.RemindModuleData;
import com.zalrerio.model.detail.modules.SkuSelectModuleData;
import com.zalrerio.model.detail.modules.StoreModuleData;
import com.zalrerio.model.detail.modules.StoreRecommendModuleData;
import com.zalrerio.model.detail.modules.TextButtonModuleData;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.yt.util.ArrayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Holds only static members; both maps are filled once during class initialisation, and the
 * methods here only read them afterwards.
 */
@SuppressWarnings("WeakerAccess")
public final class ModuleEnum {

    /**
     * Each value comes from an anonymous TypeToken subclass, so Gson keeps the generic argument:
     * MAIN_MEDIA resolves to List<BannerModuleData> rather than a raw List, so each array element
     * becomes a BannerModuleData. List-typed entries expect an array payload, and the rest expect
     * a single object. Keys are the identifier string values, so NY_TAB is stored under
     * "tab_module".
     */
    private static final Map<String, Type> TYPE_TOKEN = new HashMap<String, Type>() {{
        // NAVIGATION_BAR has a payload type here but no entry in ITEM_TYPE_MAP, so
        // itemType("navigation_bar") returns null.
        put(Identifier.NAVIGATION_BAR, new TypeToken<TitleModuleData>() {
        }.getType());
        put(Identifier.MAIN_MEDIA, new TypeToken<List<BannerModuleData>>() {
        }.getType());
        // "active_info" is parsed with a single type, but rendering is registered only under its
        // four ongoing and preheating variants, so itemType("active_info") returns null.
        put(Identifier.ACTIVE_INFO, new TypeToken<MallActiveModuleData>() {
        }.getType());
        put(Identifier.MAIN_INFO, new TypeToken<InfoModuleData>() {
        }.getType());
        put(Identifier.TIPS_INFO, new TypeToken<RemindModuleData>() {
        }.getType());
        put(Identifier.COUPON_INFO, new TypeToken<List<CouponModuleData>>() {
        }.getType());
        put(Identifier.COUPON_INFO_2, new TypeToken<List<CouponModuleData2>>() {
        }.getType());
        put(Identifier.FLASH_BUY_INFO, new TypeToken<List<FlashBuyModuleData>>() {
        }.getType());
        put(Identifier.REBATE_INFO, new TypeToken<List<PromotionModuleData>>() {
        }.getType());
        put(Identifier.AFTER_SALE, new TypeToken<List<AfterSaleModuleData>>() {
        }.getType());
        put(Identifier.ACT_TEMPLATE_MODULE, new TypeToken<ActTemplateModuleData>() {
        }.getType());
        // As with ACTIVE_INFO, "material_info" has one payload type here, while ITEM_TYPE_MAP has
        // only the pic, poster and video variants.
        put(Identifier.MATERIAL_INFO, new TypeToken<MaterialModuleData>() {
        }.getType());
        put(Identifier.EVALUATE_INFO, new TypeToken<EvaluateModuleData>() {
        }.getType());
        put(Identifier.STORE_INFO, new TypeToken<StoreModuleData>() {
        }.getType());
        put(Identifier.DETAIL_PIC_MODULE, new TypeToken<List<PicModuleData>>() {
        }.getType());
        put(Identifier.PIC_TEXT_MODULE, new TypeToken<PicTextModuleData>() {
        }.getType());
        put(Identifier.SPEC_MODULE, new TypeToken<List<NameValue>>() {
        }.getType());
        put(Identifier.BUTTON_MODULE, new TypeToken<List<ButtonModuleData>>() {
        }.getType());
        put(Identifier.TEXT_BUTTON_MODULE, new TypeToken<TextButtonModuleData>() {
        }.getType());
        put(Identifier.DEFAULT_MODULE, new TypeToken<DefaultModuleData>() {
        }.getType());
        // The dynamic module is kept as a raw JsonObject, so its fields are not bound to a model
        // class at parse time.
        put(Identifier.DYNAMIC_MODULE, new TypeToken<JsonObject>() {
        }.getType());
        put(Identifier.DIVIDER_MODULE, new TypeToken<DividerModuleData>() {
        }.getType());
        put(Identifier.PRICE_MODULE, new TypeToken<PriceModuleData>() {
        }.getType());
        put(Identifier.PRICE_MODULE_NO_BATCH, new TypeToken<NoBatchPriceModuleData>() {
        }.getType());
        put(Identifier.SKU_SELECT, new TypeToken<SkuSelectModuleData>() {
        }.getType());
        put(Identifier.STORE_RECOMMEND_ITEM_INFO, new TypeToken<StoreRecommendModuleData>() {
        }.getType());
        put(Identifier.RECOMMEND_ITEM_INFO, new TypeToken<MallRecommendModuleData>() {
        }.getType());
        put(Identifier.NY_TAB, new TypeToken<NyTabModuleData>() {
        }.getType());
    }};

    /**
     * Every entry goes through simpleItemType, so each item type pairs DetailModule with a
     * template holder class and a layout resource. The key set differs from TYPE_TOKEN: it adds
     * the active and material variants and omits NAVIGATION_BAR, ACTIVE_INFO and MATERIAL_INFO.
     */
    private static final Map<String, ItemType> ITEM_TYPE_MAP = new HashMap<String, ItemType>() {{
        put(Identifier.MAIN_MEDIA, simpleItemType(BannerT.class, R.layout.gd_template_banner));
        // The four active-info variants render with separate holders and layouts, and none of them
        // has its own payload type in TYPE_TOKEN.
        put(Identifier.ACTIVE_INFO_ONGOING, simpleItemType(OngoingActivityT.class, R.layout.gd_template_activity_ongoing));
        put(Identifier.ACTIVE_INFO_PREHEATING, simpleItemType(PreheatingActivityT.class, R.layout.gd_template_activity_preheating));
        put(Identifier.ACTIVE_INFO_ONGOING_BRAND_CLEARANCE, simpleItemType(OngoingBrandClearanceT.class, R.layout.gd_template_activity_ongoing_brand_clearance));
        put(Identifier.ACTIVE_INFO_PREHEATING_BRAND_CLEARANCE, simpleItemType(PreheatingBrandClearanceT.class, R.layout.gd_template_activity_preheating_brand_clearance));

        put(Identifier.MAIN_INFO, simpleItemType(InfoT.class, R.layout.gd_template_info));
        put(Identifier.TIPS_INFO, simpleItemType(RemindT.class, R.layout.gd_template_remind));
        put(Identifier.COUPON_INFO, simpleItemType(CouponT.class, R.layout.gd_template_coupon));
        put(Identifier.COUPON_INFO_2, simpleItemType(CouponT2.class, R.layout.gd_template_coupon_2));
        // FLASH_BUY_INFO and REBATE_INFO use the same gd_template_promotion_2 layout with
        // different holders, so editing that layout changes both modules.
        put(Identifier.FLASH_BUY_INFO, simpleItemType(FlashBuyT2.class, R.layout.gd_template_promotion_2));
        put(Identifier.REBATE_INFO, simpleItemType(PromotionT.class, R.layout.gd_template_promotion_2));
        put(Identifier.AFTER_SALE, simpleItemType(AfterSaleT.class, R.layout.gd_template_after_sale));
        put(Identifier.ACT_TEMPLATE_MODULE, simpleItemType(ActTemplateT.class, R.layout.gd_template_act_template));

        // Picture, poster and video material each get their own holder and layout, while all three
        // share the "material_info" payload type.
        put(Identifier.MATERIAL_INFO_PIC, simpleItemType(PicMaterialT.class, R.layout.gd_template_material_picture));
        put(Identifier.MATERIAL_INFO_POSTER, simpleItemType(PosterMaterialT.class, R.layout.gd_template_material_poster));
        put(Identifier.MATERIAL_INFO_VIDEO, simpleItemType(VideoMaterialT.class, R.layout.gd_template_material_video));
        put(Identifier.EVALUATE_INFO, simpleItemType(DetailEvaluateT.class, R.layout.gd_template_evaluate));
        put(Identifier.STORE_INFO, simpleItemType(StoreT.class, R.layout.gd_template_store));
        put(Identifier.DETAIL_PIC_MODULE, simpleItemType(ImageT.class, R.layout.gd_template_image));
        put(Identifier.PIC_TEXT_MODULE, simpleItemType(PicTextT.class, R.layout.gd_template_pic_text));
        put(Identifier.SPEC_MODULE, simpleItemType(SpecificationT.class, R.layout.gd_template_specification));
        put(Identifier.BUTTON_MODULE, simpleItemType(ButtonsT.class, R.layout.gd_template_bottom_button));
        put(Identifier.TEXT_BUTTON_MODULE, simpleItemType(TextButtonT.class, R.layout.gd_template_text_button));
        put(Identifier.DEFAULT_MODULE, simpleItemType(DefaultT.class, R.layout.gd_template_default));
        put(Identifier.DYNAMIC_MODULE, simpleItemType(DynamicT.class, R.layout.gd_template_dynamic));
        put(Identifier.DIVIDER_MODULE, simpleItemType(DividerT.class, R.layout.gd_template_divider));
        put(Identifier.PRICE_MODULE, simpleItemType(PriceT.class, R.layout.gd_template_price));
        put(Identifier.PRICE_MODULE_NO_BATCH, simpleItemType(NoBatchPriceT.class, R.layout.gd_template_price_no_batch));
        put(Identifier.SKU_SELECT, simpleItemType(SkuSelectT.class, R.layout.gd_template_sku_select));
        put(Identifier.STORE_RECOMMEND_ITEM_INFO, simpleItemType(StoreRecommendT.class, R.layout.gd_template_store_recommend));
        put(Identifier.RECOMMEND_ITEM_INFO, simpleItemType(RecommendT.class, R.layout.gd_template_recommend));
        put(Identifier.NY_TAB, simpleItemType(NyTabT.class, R.layout.gd_template_ny_tab));
    }};

    /**
     * Returns the position of value in Identifier.INDEX, or -1 when value is null or matches no
     * constant, as ArrayList.indexOf does. Feeding that -1 into getIdentifierByIndex gives
     * DEFAULT_MODULE, so an unknown string round-trips to "default_module".
     */
    static int indexOf(String value) {
        return Identifier.INDEX.indexOf(value);
    }

    static String getIdentifierByIndex(int index) {
        // The bound is the number of identifiers actually collected, which is 35 when every
        // constant is read. Index -1 or 35 therefore returns "default_module" instead of throwing
        // IndexOutOfBoundsException.
        if (index < 0 || index >= Identifier.INDEX.size()) {
            return Identifier.DEFAULT_MODULE;
        }
        return Identifier.INDEX.get(index);
    }

    /**
     * HashMap.get yields null both for a null identifier and for one not registered above, since
     * no null key is ever stored. Callers must handle null before passing the Type to Gson.
     */
    @Nullable
    public static Type type(@Nullable String identifier) {
        return TYPE_TOKEN.get(identifier);
    }

    /**
     * Same null rule as type(). This also covers identifiers that do have a payload type, such as
     * "active_info" and "material_info".
     */
    @Nullable
    static ItemType itemType(@Nullable String identifier) {
        return ITEM_TYPE_MAP.get(identifier);
    }

    /**
     * Fixes DetailModule as the first argument for every template, so only the holder class and
     * layout id vary per identifier.
     */
    private static ItemType simpleItemType(Class<? extends BaseViewHolder<?>> holder,
                                           int res) {
        return ItemType.create(DetailModule.class, holder, res);
    }

    /**
     * The string values, not the constant names, are what TYPE_TOKEN, ITEM_TYPE_MAP and INDEX
     * hold, and they do not always match: PRICE_MODULE is "price_info" and REBATE_INFO is
     * "properties_info". Any String constant added here is picked up into INDEX automatically.
     */
    public static final class Identifier {

        public static final String ACTIVE_INFO = "active_info";
        public static final String ACTIVE_INFO_ONGOING = "active_info_ongoing";
        public static final String ACTIVE_INFO_ONGOING_BRAND_CLEARANCE = "active_info_ongoing_brand_clearance";
        public static final String ACTIVE_INFO_PREHEATING = "active_info_preheating";
        public static final String ACTIVE_INFO_PREHEATING_BRAND_CLEARANCE = "active_info_preheating_brand_clearance";
        public static final String ACT_TEMPLATE_MODULE = "act_template_module";
        public static final String AFTER_SALE = "after_sale";
        public static final String BUTTON_MODULE = "button_module";
        public static final String COUPON_INFO = "coupon_info";
        public static final String COUPON_INFO_2 = "coupon_info_2";
        public static final String DEFAULT_MODULE = "default_module";
        public static final String DETAIL_PIC_MODULE = "detail_pic_module";
        public static final String DIVIDER_MODULE = "divider_module";
        public static final String DYNAMIC_MODULE = "dynamic_module";
        public static final String EVALUATE_INFO = "evaluate_info";
        public static final String FLASH_BUY_INFO = "flash_buy_info";
        public static final String MAIN_INFO = "main_info";
        public static final String MAIN_MEDIA = "main_media";
        public static final String MATERIAL_INFO = "material_info";
        public static final String MATERIAL_INFO_PIC = "material_info_pic";
        public static final String MATERIAL_INFO_POSTER = "material_info_poster";
        public static final String MATERIAL_INFO_VIDEO = "material_info_video";
        public static final String NAVIGATION_BAR = "navigation_bar";
        public static final String NY_TAB = "tab_module";
        public static final String PIC_TEXT_MODULE = "pic_text_module";
        public static final String PRICE_MODULE = "price_info";
        public static final String PRICE_MODULE_NO_BATCH = "nobatch_price_info";
        public static final String REBATE_INFO = "properties_info";
        public static final String RECOMMEND_ITEM_INFO = "item_recommend_module";
        public static final String SKU_SELECT = "sku_select_info";
        public static final String SPEC_MODULE = "spec_module";
        public static final String STORE_INFO = "store_info";
        public static final String STORE_RECOMMEND_ITEM_INFO = "store_recommend_item_info";
        public static final String TEXT_BUTTON_MODULE = "text_button_module";
        public static final String TIPS_INFO = "tips_info";

        /**
         * This must stay declared above the static block. Static initialisers run in textual
         * order, so otherwise the block would call add on a null list and class loading would
         * fail. INDEX is a List, not a String, so the loop below skips it.
         */
        private static final List<String> INDEX = new ArrayList<>();

        // Collects every String identifier constant declared above for index-based lookup.
        static {
            // Class.getDeclaredFields returns fields in no specified order. Positions in INDEX
            // therefore follow the order reflection returns, not necessarily the order written
            // above, and are only meaningful within the running process.
            Field[] fields = Identifier.class.getDeclaredFields();
            if (!ArrayUtils.isEmpty(fields)) {
                for (Field field : fields) {
                    // Needed for the private INDEX field; the public String constants are readable
                    // without it.
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Object value;
                    try {
                        // All fields here are static, so no instance is needed and null is passed
                        // as the receiver.
                        value = field.get(null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // An unreadable field is skipped. This shrinks INDEX and moves every later
                        // identifier down one position.
                        continue;
                    }
                    // The instanceof check excludes INDEX and any other non-String field. It also
                    // rejects a null value, so INDEX never holds null.
                    if (value instanceof String) {
                        INDEX.add((String) value);
                    }
                }
            }
        }
    }
}
