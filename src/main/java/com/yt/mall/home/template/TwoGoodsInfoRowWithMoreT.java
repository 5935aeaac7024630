/*
 * Builds a two-column recommended-goods grid, optionally preceded by a title row. setData expects
 * a JSON array and reads the "items" list of its first element only. It adds the goods at span
 * width 6, each sharing one TwoGoodsInfoRowWithMoreT as divider decoration. layout registers both
 * the title layout and the goods layout and routes clicks to performClick.
 */
package com.yt.mall.home.template;

import android.graphics.Rect;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.codeless.util.TraceCarrier;
import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.LayoutRender;
import com.yt.mall.common.recyadapter.SimpleGridAdapter;
import com.yt.mall.home.R;
import com.yt.mall.home.model.CommonItemInfo;
import com.yt.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TwoGoodsInfoRowWithMoreT extends BaseTemplate implements IDividerDecoration {
    public int itemLayout = R.layout.home_template_recy_item_two_goods;

    public static void setData(SimpleGridAdapter.DataBuilder dataBuilder, JsonElement content, boolean isLoadMore) {
        if (content == null) {
            return;
        }
        // getAsJsonArray throws if content is not a JSON array, and an empty array adds nothing.
        JsonArray array = content.getAsJsonArray();
        if(array.size()>0){
            JsonObject errorItem = array.get(0).getAsJsonObject();
            Type type = new TypeToken<ArrayList<CommonItemInfo>>() {
            }.getType();
            List<CommonItemInfo> results = null;
            TwoGoodsInfoRowWithMoreT twoGoodsInfoRowT = new TwoGoodsInfoRowWithMoreT();
            // Elements after the first are ignored. A first element without "items", or items that
            // fail to parse, add nothing, not even the title.
            JsonElement items = errorItem.get("items");
            if (items == null) {
                return;
            }
            results = JsonUtil.jsonToBean(items.toString(), type);
            if (results == null) {
                return;
            }
            for (CommonItemInfo info : results) {
                info.setDividerDecoration(twoGoodsInfoRowT);
            }
            // The fixed header is added only when isLoadMore is false, so appended pages continue
            // the grid without a new title; it spans 12.
            if (!isLoadMore) {
                CommonItemInfo itemInfo = new CommonItemInfo();
                itemInfo.titleName = "为你推荐";
                itemInfo.subTitle = "热销爆款 好货推荐";
                dataBuilder.addRecyItem(R.layout.template_recy_title_item, itemInfo, 12);
            }
            dataBuilder.addRecyItems(R.layout.home_template_recy_item_two_goods, results, 6);
        }
    }

    public static LayoutRender layout() {
        return builder -> {
            // Each layout's from-fields map one-to-one, in order, onto its to-views, so both lists
            // must keep the same length and order.
            builder.itemlayout(R.layout.template_recy_title_item)
                    .from("titleName", "voSubTitle")
                    .to(R.id.title, R.id.sub_title)
                    .itemlayout(R.layout.home_template_recy_item_two_goods)
                    .from("itemPicMaskUrl","itemPicMaskCode","itemNameVo", "itemPictureVo", "priceVo",
                            "itemTypeVo", "hotLevel", "price2Vo"
                    )
                    .to(R.id.goods_tag, R.id.item_mask, R.id.template_item_name, R.id.template_item_img, R.id.template_item_price,
                            R.id.template_item_channel, R.id.template_item_order_cnt, R.id.template_item_price2)
                    .viewBinder((view, data, representation) -> {
                        if (data instanceof CommonItemInfo) {
                            TraceCarrier.bindDataPairs(view, ((CommonItemInfo) data).getTraceTag());
                        }
                        // The second price is bound by hand. When getPrice2Vo is null the view
                        // becomes INVISIBLE rather than GONE, so it keeps its layout space.
                        if (view.getId() == R.id.template_item_price2) {
                            Spanned info = ((CommonItemInfo) data).getPrice2Vo();
                            if (info != null) {
                                ((TextView) view).setText(info);
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.INVISIBLE);
                            }

                            return true;
                        }
                        return false;
                    })
                    .itemOnClickListener((adapter, position, view) -> performClick(adapter, position, builder, view));
        };
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // These are raw pixel insets for the two columns. The left item at span 0 gets 16 outside
        // and 4 inside, and the right item at span 6 gets 4 inside and 16 outside. That gives 16
        // px side margins, an 8 px middle gap and 8 px on top of each.
        if (spanIndex == 0) {
            outRect.set(16, 8, 4, 0);
        } else if (spanIndex == 6) {
            outRect.set(4, 8, 16, 0);
        }
    }

    @Override
    public boolean isDrawVertical() {
        return false;
    }
}
