/*
 * Grid item model for a product card, carrying name, image, tags, price maps, stock and link data.
 * The static getPriceVo turns a price map into styled text, and getPrice2Vo delegates cuePrice to
 * RichTxtUtil. getTraceTag builds tracking pairs from the attached redPill, returning null when
 * there is none. Serializable so the card data can be passed along intact.
 */
package com.yt.mall.home.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.define.ITraceView;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.model.TopVO;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.recommend.realtime.model.ProductTag;
import com.yt.utils.RichTxtUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PopGoodsItemModel extends RecyGridItem implements Serializable, ITraceView {

    public long id;  //商品id
    public String name;
    public String pic;
    public List<ProductTag> itemTagsInfo;//商品的标签列表
    public Map<String, String> price;
    public Map<String, String> cuePrice;

    public String totalVolume;
    public String returnRate;  // 嘉惠赚
    public String orderStock;  //  抢
    public Boolean isLastInList; // 是否是本页最后一个item
    public String topImgUrl;
    public String itemPicMaskUrl;
    public int itemPicMaskCode;

    public String linkUrl;  // 导购卡片点击去向链接

    public String extendFields;

    public RedPill redPill;

    public TopVO top;

    /**
     * A non-null map must hold both "type" and "value"; otherwise toString is called on a missing
     * entry and throws.
     */
    public static Spanned getPriceVo(Map price) {

        SpannableString priceSpan = null;
        if (price != null) {
            String type = price.get("type").toString();
            String value = price.get("value").toString();
            switch (type) {
                case "num":
                    // A "num" value is either a single amount or a range written as "low-high".
                    String[] split = value.split("-");
                    StringBuilder priceBuilder = new StringBuilder();
                    if (split.length > 1) {
                        priceBuilder.append("¥").append(split[0]).append("-¥").append(split[1]);
                    } else {
                        priceBuilder.append("¥").append(split[0]);
                    }
                    String originPriceText = priceBuilder.toString();
                    // Despite its name, this is the index of the dash, or the text length when
                    // there is none. The low amount after "¥" is enlarged up to that point.
                    int dotIndex = originPriceText.indexOf('-');
                    if (dotIndex < 0)
                        dotIndex = originPriceText.length();
                    priceSpan = new SpannableString(originPriceText);
                    priceSpan.setSpan(new RelativeSizeSpan(1.3f), 1, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // For "12.5-20", the text is "¥12.5-¥20": the dash is at 5, so "12.5" spans 1
                    // to 5 and the high part starts at 7. The last '.' is at 3, which is before
                    // the dash, so the span runs to the end, covering "20". For "12.5-20.8", the
                    // span stops at the last '.', so the decimals keep normal size.
                    int startIndex = originPriceText.indexOf("-");
                    if (startIndex != -1) {
                        int endIndex = originPriceText.lastIndexOf('.');
                        if (endIndex < startIndex)
                            endIndex = originPriceText.length();
                        priceSpan.setSpan(new RelativeSizeSpan(1.3f), startIndex + 2, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    break;
                // Text prices are shown unstyled.
                case "text":
                    priceSpan = new SpannableString(value);
                    break;
            }
        }
        // A null map or an unrecognised type yields empty text, never null.
        if (null == priceSpan)
            priceSpan = new SpannableString("");
        return priceSpan;
    }

    @VisibleForView(setValue = true)
    public Spanned getPrice2Vo() {
        return RichTxtUtil.getPrice2Vo(cuePrice);
    }

    @Override
    public DataPairs getTraceTag() {
        if (redPill != null) {
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName(redPill.getUttl())
                    .eventId(redPill.getUtrp())
                    .eventType(redPill.getUtp())
                    .extendFields(redPill.getExtendFields())
                    .needAreaExpose(redPill.needAreaExpose());
            return dataPairs;
        }
        return null;
    }
}
