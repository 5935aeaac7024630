/*
 * Renders a newcomer offer card from a JSON source with two components. setData stores the floor's
 * components and the raw source JSON in a RecyItemData row, and layout() maps that row's layout to
 * ViewHolder. ViewHolder.bindView parses the JSON again to fill the views: component 0 supplies
 * one large picture and component 1 supplies up to four small item cells. Each bound view carries
 * its CommonItemInfo as its tag, which the shared click listener reads and hands to performClick.
 */
package com.yt.mall.home.template.newt;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.image.imageloader.ImageLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.agent.PluginAgent;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewerOfferCardT extends BaseTemplate {

    /**
     * Holds the same layout id that setData and layout() use directly; neither of them reads this
     * field.
     */
    public int itemLayout = R.layout.template_recy_card_newcomer;

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder,
                               JsonElement source, FloorInfo floorInfo) {
        // verifyData is asked for 2 components, which is the count bindView later relies on when
        // it reads components.get(0) and get(1). On failure no row is added.
        if (!verifyData(source, floorInfo, 2)) {
            return;
        }

        RecyItemData recyItemData = new RecyItemData();
        recyItemData.components = floorInfo.components;
        // The whole source is kept as a JSON string and parsed again on every bindView, rather
        // than being converted to beans here.
        recyItemData.value = source.toString();
        dataBuilder.addRecyItem(R.layout.template_recy_card_newcomer, recyItemData, 12);
    }

    public static LayoutRender layout() {
        // Registers ViewHolder as the holder for template_recy_card_newcomer, the layout that
        // setData adds rows with.
        return layoutBuilder -> layoutBuilder
                .itemlayout(R.layout.template_recy_card_newcomer)
                .viewHolder(ViewHolder.class);
    }
    /**
     * Holds the views of one card. The arrays are index-aligned, so slot j of titles, prices and
     * itemLys belongs to the same cell as pics[j].
     */
    public static class ViewHolder extends VHolder {
        public ImageView[] pics;
        public TextView[] titles;
        public LinearLayout[] itemLys;
        public TextView[] prices;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // pics has one more slot than the other arrays: indexes 0 to 3 are the four small
            // cells and index 4 is the single large picture.
            pics = new ImageView[5];
            titles = new TextView[4];
            itemLys = new LinearLayout[4];
            prices = new TextView[4];

            pics[0] = itemView.findViewById(R.id.two_pic);
            pics[1] = itemView.findViewById(R.id.three_pic);
            pics[2] = itemView.findViewById(R.id.four_pic);
            pics[3] = itemView.findViewById(R.id.five_pic);
            pics[4] = itemView.findViewById(R.id.one_pic);

            titles[0] = itemView.findViewById(R.id.two_title);
            titles[1] = itemView.findViewById(R.id.three_title);
            titles[2] = itemView.findViewById(R.id.four_title);
            titles[3] = itemView.findViewById(R.id.five_title);

            itemLys[0] = itemView.findViewById(R.id.item_1);
            itemLys[1] = itemView.findViewById(R.id.item_2);
            itemLys[2] = itemView.findViewById(R.id.item_3);
            itemLys[3] = itemView.findViewById(R.id.item_4);

            prices[0] = itemView.findViewById(R.id.two_price);
            prices[1] = itemView.findViewById(R.id.three_price);
            prices[2] = itemView.findViewById(R.id.four_price);
            prices[3] = itemView.findViewById(R.id.five_price);

            // One listener serves every clickable view. After reporting the click to PluginAgent,
            // it reads the CommonItemInfo that the bind methods stored as the clicked view's tag.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    CommonItemInfo commonItemInfo = (CommonItemInfo) v.getTag();
                    performClick(v.getContext(), commonItemInfo, v);
                }
            };
            // Clicks on the small cells are taken on the whole LinearLayout, while the large cell
            // is taken on its ImageView. This matches where each bind method puts the tag.
            for (LinearLayout linearLayout : itemLys) {
                linearLayout.setOnClickListener(onClickListener);
            }
            pics[4].setOnClickListener(onClickListener);
        }

        @Override
        public void bindView(RecyItem items) {
            RecyItemData recyItemData = (RecyItemData) items;
            // An empty value, or a parse that yields null, leaves the views as they were.
            if (!TextUtils.isEmpty(recyItemData.value)) {
                JsonObject tempElement = JsonUtil.jsonToBean(recyItemData.value, JsonObject.class);
                if (tempElement != null) {
                    // Component ids are the keys into the source object. A missing key gives null,
                    // which each bind method ignores.
                    bindComponent1(tempElement.get(recyItemData.components.get(0).id), recyItemData);
                    bindComponent2(tempElement.get(recyItemData.components.get(1).id), recyItemData);
                }
            }
        }

        private void bindComponent1(JsonElement tempElement, RecyItemData recyItemData) {
            if (tempElement != null) {
                // The component's value must be a JSON array, because Gson's getAsJsonArray throws
                // for any other element. Only the first array entry is used.
                JsonArray array = tempElement.getAsJsonArray();
                CommonItemInfo commonItemInfo;
                if (array.size() > 0) {
                    commonItemInfo = recyItemData
                            .jsonToBeanWithCache(array.get(0).toString(), CommonItemInfo.class);
                    if (commonItemInfo != null) {
                        ImageLoader.load(pics[4], MakeImageUtil.convertWebp(commonItemInfo.imageUrl, null));
                        pics[4].setTag(commonItemInfo);
                        TraceCarrier.bindDataPairs(pics[4], commonItemInfo.getTraceTag());
                    }
                }
            }
        }

        private void bindComponent2(JsonElement tempElement, RecyItemData recyItemData) {
            if (tempElement != null) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<CommonItemInfo>
                // type for list parsing.
                Type type = new TypeToken<ArrayList<CommonItemInfo>>() {}.getType();
                List<CommonItemInfo> commonItemInfos = recyItemData.jsonToListWithCache(tempElement.toString(), type);
                if (commonItemInfos != null) {
                    CommonItemInfo commonItemInfo;
                    // Binds at most four entries. With six entries only slots 0 to 3 are filled;
                    // with two entries, slots 2 and 3 are not touched in this call.
                    for (int j = 0; j < commonItemInfos.size() && j < 4; j++) {
                        commonItemInfo = commonItemInfos.get(j);
                        ImageLoader.load(pics[j], MakeImageUtil.convertWebp(commonItemInfo.imageUrl, null));
                        titles[j].setText(commonItemInfo.titleName);
                        renderTextViewTxtColor(titles[j], commonItemInfo.fontColor, null);
                        prices[j].setText(commonItemInfo.subTitle);
                        renderTextViewTxtColor(prices[j], commonItemInfo.subFontColor, null);

                        // The tag goes on the cell layout, which is the view the click listener is
                        // attached to.
                        itemLys[j].setTag(commonItemInfo);
                        TraceCarrier.bindDataPairs(itemLys[j], commonItemInfo.getTraceTag());
                    }
                }
            }
        }
    }
}
