/*
 * Turns one home-page floor's JSON into recycler items and binds them into a card with a header
 * and up to four goods. setData may add a separate title item, then adds one card item that
 * carries the raw content string, the components and the template id. layout() registers the title
 * layout with a trace-data binder, and registers the card layout with ViewHolder.
 * ViewHolder.bindView re-parses the stored string and chooses component ids by how many components
 * there are. It then binds the header and the goods grid, and the template id decides whether the
 * sub-tag is shown and whether prices are struck through.
 */
package com.yt.mall.home.template.newt;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.RecyItem;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.common.recyadapter.VHolder;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.mall.home.model.FloorInfo;
import com.yt.mall.home.model.RecyItemData;
import com.yt.mall.home.template.BaseTemplate;
import com.yt.utils.JsonUtil;
import com.yt.utils.image.MakeImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题+5图
 * 标题+副标题+4图
 */
public class EveryDayGrabCardT extends BaseTemplate {

    /**
     * Card row layout, shared by setData when adding the item and by layout() when mapping it to
     * ViewHolder.
     */
    public static final int itemLayout = R.layout.template_recy_card_four_item;
    /**
     * Passes 3 as the size argument to verifyData for the textTitleWithFiveBlock template and 0
     * for every other template; if verifyData fails, nothing is added. With exactly three
     * components, the first one becomes its own title item placed before the card.
     */
    public static void setData(SimpleGridAdapter.DataBuilder builder, JsonElement content, FloorInfo floorInfo) {
        boolean isFiveBlock = "textTitleWithFiveBlock".equals(floorInfo.tmpId);
        int size = isFiveBlock ? 3 : 0;
        if (verifyData(content,floorInfo,size)){
            if (floorInfo.components.size() == 3) {
                JsonElement element = content.getAsJsonObject().get(floorInfo.components.get(0).id);
                // Returning here also skips the card item, so a three-component floor whose title
                // component is absent or JSON null adds nothing at all.
                if (element == null || element.isJsonNull()){
                    return;
                }
                // Only the first entry of the title component is used, and the component must be a
                // non-empty JSON array for this to succeed.
                CommonItemInfo info = JsonUtil.jsonToBean(element.getAsJsonArray().get(0).toString(), CommonItemInfo.class);
                builder.addRecyItem(
                        R.layout.template_recy_title_item,
                        info,
                        12
                );
            }
            // The card keeps the whole content as a string, so bindView parses it again and uses
            // components and tmpId to choose which ids and styles to apply.
            RecyItemData recyItemData = new RecyItemData();
            recyItemData.components = floorInfo.components;
            recyItemData.tmpId = floorInfo.tmpId;
            recyItemData.value = content.toString();
            builder.addRecyItem(
                    itemLayout,
                    recyItemData,
                    12
            );
        }

    }

    /**
     * The title layout maps titleName and voSubTitle to R.id.title and R.id.sub_title. Its binder
     * attaches trace data only when the value is a CommonItemInfo.
     */
    public static LayoutRender layout() {
        return builder -> builder
                .itemlayout(R.layout.template_recy_title_item)
                .from("titleName", "voSubTitle").viewBinder((view, value, holder) -> {
                    if (value instanceof CommonItemInfo){
                        TraceCarrier.bindDataPairs(view,((CommonItemInfo)value).getTraceTag());
                    }
                    return false;
                }).to(R.id.title, R.id.sub_title)
                .itemlayout(itemLayout)
                .viewHolder(ViewHolder.class);
    }


    /**
     * Indexes 0 to 3 of pics, titles, prices and itemLys are the four goods slots, built from view
     * ids numbered one higher (pic_2 to pic_5). titles[4] is the header title, title_1.
     */
    public static class ViewHolder extends VHolder {

        View rootView;
        public ImageView[] pics = new ImageView[4];
        public TextView tag1;
        public TextView[] titles = new TextView[5];
        public LinearLayout[] itemLys = new LinearLayout[4];
        public TextView moreBtn;
        public TextView[] prices = new TextView[4];

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            pics[0] = itemView.findViewById(R.id.pic_2);
            pics[1] = itemView.findViewById(R.id.pic_3);
            pics[2] = itemView.findViewById(R.id.pic_4);
            pics[3] = itemView.findViewById(R.id.pic_5);

            titles[0] = itemView.findViewById(R.id.title_2);
            titles[1] = itemView.findViewById(R.id.title_3);
            titles[2] = itemView.findViewById(R.id.title_4);
            titles[3] = itemView.findViewById(R.id.title_5);
            titles[4] = itemView.findViewById(R.id.title_1);

            itemLys[0] = itemView.findViewById(R.id.item_1);
            itemLys[1] = itemView.findViewById(R.id.item_2);
            itemLys[2] = itemView.findViewById(R.id.item_3);
            itemLys[3] = itemView.findViewById(R.id.item_4);

            prices[0] = itemView.findViewById(R.id.price_2);
            prices[1] = itemView.findViewById(R.id.price_3);
            prices[2] = itemView.findViewById(R.id.price_4);
            prices[3] = itemView.findViewById(R.id.price_5);

            tag1 = itemView.findViewById(R.id.tag_1);
            moreBtn = itemView.findViewById(R.id.home_click_more);

            // Binding later stores each slot's CommonItemInfo as the view tag and attaches trace
            // data to it, so these listeners and the tags belong together.
            for (LinearLayout ly : itemLys) {
                ly.setOnClickListener(new ItemClickListener());
            }
            moreBtn.setOnClickListener(new ItemClickListener());

        }

        @Override
        public void bindView(RecyItem recyItem) {
            // With more than two components, component 0 was already shown as the separate title
            // item, so the header and goods come from components 1 and 2; otherwise they come from
            // 0 and 1. If the value is empty or cannot be parsed, nothing is rebound and the
            // recycled views keep their earlier content.
            RecyItemData recyItem1 = (RecyItemData) recyItem;
            if (!TextUtils.isEmpty(recyItem1.value)) {
                JsonObject jsonObject = JsonUtil.jsonToBean(recyItem1.value, JsonObject.class);
                if (jsonObject!=null){
                    if (recyItem1.components.size() > 2){
                        bindComponent1(jsonObject.get(recyItem1.components.get(1).id),"textTitleSubTitleWithFourBlock".equals(recyItem1.tmpId),recyItem1);
                        bindComponent2(jsonObject.get(recyItem1.components.get(2).id),"textTitleWithFourBlock".equals(recyItem1.tmpId),recyItem1);
                    }else{
                        bindComponent1(jsonObject.get(recyItem1.components.get(0).id),"textTitleSubTitleWithFourBlock".equals(recyItem1.tmpId),recyItem1);
                        bindComponent2(jsonObject.get(recyItem1.components.get(1).id),"textTitleWithFourBlock".equals(recyItem1.tmpId),recyItem1);
                    }
                }
            }
        }

        /**
         * Takes the first array entry as the header: its title text, with gray_333333 as the
         * default color. The sub-tag appears only for the textTitleSubTitleWithFourBlock template
         * when subTitle is non-empty, and is hidden in every other case. moreBtn receives the info
         * as its tag and its trace data.
         */
        private void bindComponent1(JsonElement jsonElement, boolean isEveryGo, RecyItemData recyItem1) {
            if (jsonElement != null) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray.size() > 0) {
                    JsonElement element = jsonArray.get(0);
                    if (element != null) {
                        CommonItemInfo itemInfo = recyItem1.jsonToBeanWithCache(element.toString(), CommonItemInfo.class);
                        if (itemInfo != null) {
                            titles[4].setText(itemInfo.titleName);
                            renderTextViewTxtColor(titles[4], itemInfo.fontColor, R.color.gray_333333);
                            if (isEveryGo){
                                if (!TextUtils.isEmpty(itemInfo.subTitle)){
                                    tag1.setText(itemInfo.subTitle);
                                    tag1.setVisibility(View.VISIBLE);
                                    renderTextViewTxtColor(tag1,itemInfo.subFontColor,R.color.pure_white);
                                }else{
                                    tag1.setVisibility(View.GONE);
                                }
                            }else{
                                tag1.setVisibility(View.GONE);
                            }
                            moreBtn.setTag(itemInfo);
                            TraceCarrier.bindDataPairs(moreBtn,itemInfo.getTraceTag());
                        }
                    }
                }
            }
        }

        /**
         * Parses the whole component as a CommonItemInfo list through the item's cache. Each shown
         * slot gets its image, title and price, with red_main as the default price color;
         * isRenderStrike is true only for textTitleWithFourBlock.
         */
        private void bindComponent2(JsonElement jsonElement, boolean isRenderStrike, RecyItemData recyItem1) {
            if (jsonElement != null) {
                TypeToken<ArrayList<CommonItemInfo>> commonItemInfo = new TypeToken<ArrayList<CommonItemInfo>>() {
                };
                List<CommonItemInfo> commonItemInfoList = recyItem1.jsonToListWithCache(jsonElement.toString(), commonItemInfo.getType());
                if (commonItemInfoList != null) {
                    // At most four goods are shown and extra entries are ignored. Slots past the
                    // list size are hidden.
                    for (int i = 0; i < 4; i++) {
                        // INVISIBLE rather than GONE keeps the grid spacing. For example, a
                        // two-item list shows slots 0 and 1 and leaves slots 2 and 3 blank but
                        // still taking space.
                        if (i >= commonItemInfoList.size()) {
                            itemLys[i].setVisibility(View.INVISIBLE);
                            continue;
                        }
                        itemLys[i].setVisibility(View.VISIBLE);
                        CommonItemInfo itemInfo = commonItemInfoList.get(i);
                        ImageLoader.load(pics[i], MakeImageUtil.convertWebp(itemInfo.imageUrl,null));
                        titles[i].setText(itemInfo.titleName);
                        renderTextViewTxtColor(titles[i], itemInfo.fontColor, R.color.gray_333333);
                        if (isRenderStrike){
                            prices[i].setText(renderStrike(itemInfo.subTitle));
                        }else{
                            prices[i].setText(itemInfo.subTitle);
                        }
                        renderTextViewTxtColor(prices[i], itemInfo.subFontColor, R.color.red_main);
                        itemLys[i].setTag(itemInfo);
                        TraceCarrier.bindDataPairs(itemLys[i],itemInfo.getTraceTag());
                    }
                }
            }
        }
    }

    /**
     * Wraps the text in a strikethrough span from 0 to its length. A null input becomes an empty
     * string so the span bounds stay valid.
     */
    private static Spanned renderStrike(String txt){
        if (txt == null) {
            txt = "";
        }
        SpannableString spannableString = new SpannableString(txt);
        StrikethroughSpan styleSpan = new StrikethroughSpan();
        spannableString.setSpan(styleSpan,0,txt.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
