/*
 * Holds one recommendation feed item and turns its raw server maps into display text and spans.
 * The same object serves as a grid item, banner item, divider decorator and tracking source. Its
 * persisted fields line up with the RecommendGoodsModels columns. Price and name getters build
 * Spanned text. Divider queries go to an optional delegate set through setDividerDecoration.
 * setLeftTime pushes the formatted countdown to a weakly held TextView, and getTraceTag builds
 * tracking pairs from redPill or, failing that, spot.
 */
package com.yt.mall.recommend.goods.model;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.define.ITraceView;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.model.TopVO;
import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.recommend.R;
import com.yt.mall.recommend.realtime.model.ProductTag;
import com.yt.mall.recommend.utils.BgShapeSpan;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.RichTxtUtil;
import com.yt.utils.Utils;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.banner.Banner;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class RecommendGoodsModel extends RecyGridItem implements Banner.ItemInfo, Cloneable, IDividerDecoration, Serializable, ITraceView {

    /**
     * -1 means no list index was assigned. This value is the table's primary key, and getTraceTag
     * uses it to pick the unique id.
     */
    public int indexInResponse = -1;  // 当前model数据对应返回的列表数据中的index
    public int lifecycleUniqueId = -1; // 当前model对应创建的唯一id

    /**
     * 商品数据
     */
    public String title;

    public long id;
    public String name;             //商品名称
    public Map<String, String> price;            //商品售卖价
    public Map<String, String> itemType;
    public String pic;              //商品图url
    public Map<String, String> cuePrice;        //商品现价
    public List<ProductTag> itemTagsInfo;  //商品角标列表字段
    public String orderStock;        //商品库存
    public Map<String, String> activeInfo;  // 商品后端活动数据
    public int recommendType; // 商品推荐类型
    public int width;
    public int height;
    public PicFrame itemPicFrame;

    public RecommendGoodsModel sourceItem;

    public long leftTime;            // 剩余时间
    /**
     * Held weakly so the model never keeps a detached view alive, and transient so it is skipped
     * by serialization.
     */
    public transient WeakReference<View> mTimeDownTv; // 倒计时显示的TextView
    /**
     * Transient and absent from the table columns, so it resets to 0 after deserialization.
     */
    private transient int position;

    public String titleName;
    public Boolean isRealTimeRecommend;
    public String dataId;
    public String spot;
    public String imageUrl;
    public String linkUrl;
    public TopVO top;

    public List<ImageListModel> imageList;
    public int itemPicMaskCode;

    @VisibleForView(setValue = true)
    public String itemPicMaskUrl;  //水印url

    public List<RecommendGoodsModel> itemList;
    public String extendFields;

    public RedPill redPill;
    public ContentRecommendVO content;

    /**
     * When null, drawDivider gives zero insets and isDrawVertical answers true.
     */
    private IDividerDecoration mDividerDecoration;

    public void setDividerDecoration(IDividerDecoration dividerDecoration) {
        this.mDividerDecoration = dividerDecoration;
    }

    @Override
    public RecommendGoodsModel clone() {
        // Stays null when super.clone() throws CloneNotSupportedException, so callers can receive
        // null.
        RecommendGoodsModel o = null;
        try {
            o = (RecommendGoodsModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String getUrl() {
        // Converts the banner image URL to a webp variant at width 750.
        return MakeImageUtil.convertWebp(imageUrl, "750");
    }

    /**
     * 商品图转为400宽的webp地址
     */
    public String getItemPictureVo() {
        return MakeImageUtil.convertWebp(pic, "400");
    }

    /**
     * For example, with two images and index 2, the size check fails and "" is returned. With
     * permitType 0 and price "9.9", the result is "¥ 9.9". With permitType 1, the remark entry of
     * itemPermitVO is returned, or "" when there is no such map.
     */
    private String getPriceFromIndex(int index) {
        if (imageList.size() >= index + 1) {
            if (imageList.get(index).permitType != 1) {
                return !TextUtils.isEmpty(imageList.get(index).price) ? "¥ " + imageList.get(index).price : "¥ ";
            } else {
                if (imageList.get(index).itemPermitVO != null) {
                    return imageList.get(index).itemPermitVO.get("remark").toString();
                }
            }
        }
        return "";
    }

    public String getItemTypeVo() {
        if (this.itemType != null && this.itemType.get("name") != null) {
            return this.itemType.get("name");
        }
        return "";
    }

    public Spanned getPriceVo() {
        return getMinPriceVo(this.price);
    }

    /**
     * For example, type "num" with value "12.50" becomes "¥12.50", and characters 1 to 3 ("12")
     * are drawn 1.18 times larger. Type "text" returns the value unchanged. A missing or unknown
     * type, or any exception, yields an empty span.
     */
    private Spanned getMinPriceVo(Map minPrice) {
        if (minPrice == null) return new SpannableString("");
        try {
            String itemMinPriceType = "";
            if (minPrice.get("type") != null)
                itemMinPriceType = minPrice.get("type").toString();
            String showMinPrice = "";
            if (minPrice.get("value") != null)
                showMinPrice = minPrice.get("value").toString();
            switch (itemMinPriceType) {
                case "num":
                    showMinPrice = "¥" + showMinPrice;

                    SpannableString spanPrice = new SpannableString(showMinPrice);
                    int indexOfDot = showMinPrice.indexOf('.');
                    RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.18f);
                    // The span starts at 1 to skip the "¥" sign. With no dot, it runs to the end,
                    // so "¥30" enlarges "30".
                    spanPrice.setSpan(sizeSpan1, 1, indexOfDot < 0 ? showMinPrice.length() : indexOfDot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spanPrice;
                case "text":
                    return new SpannableString(showMinPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString("");
    }

    @VisibleForView(setValue = true)
    public Spanned getPrice2Vo() {
        return RichTxtUtil.getPrice2Vo(cuePrice);
    }

    public Spanned getItemNameVo() {
        // For example, activeTag "New" and name "Shoes" give "New Shoes", with the background span
        // covering only the first 3 characters. Without a non-empty tag, the plain name is
        // returned.
        if (activeInfo != null && activeInfo.containsKey("activeTag") && !TextUtils.isEmpty(activeInfo.get("activeTag"))) {
            final String activeTag = activeInfo.get("activeTag");
            // 显示活动,并给活动的文字加上背景色
            SpannableString spannableString = new SpannableString(activeTag + " " + name);
            // 设置背景色
            Integer bgColor = parseTxtColor(activeInfo.get("activeColor"));
            // Falls back to the resource red when activeColor is missing or cannot be parsed.
            if (bgColor == null) {
                bgColor = ResourceUtil.getColor(R.color.red_fa3246);
            }
            spannableString.setSpan(new BgShapeSpan(bgColor, Color.WHITE, 0, DisplayUtil.dip2px(2)), 0, activeTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return new SpannableString(name);
    }

    /**
     * For example, "ff0000" gains a "#" prefix before parsing. Empty input or a string Color
     * cannot parse returns null instead of throwing.
     */
    public Integer parseTxtColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) return null;
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分离商品重新设置url
     */
    public String getVoImageSeparatorUrl() {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // For example, "a.jpg" becomes "a.jpg@.webp"; an empty URL returns "" rather than the bare
        // suffix.
        return imageUrl + "@.webp";
    }

    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        // With no delegate, insets are set to zero so the item gets no divider spacing.
        if (mDividerDecoration != null) {
            mDividerDecoration.drawDivider(outRect, spanIndex);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isDrawVertical() {
        if (mDividerDecoration != null) {
            return mDividerDecoration.isDrawVertical();
        }
        return true;
    }

    public String getLeftTime() {
        return Utils.formatTime(leftTime);
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
        notifyLeftTimeChange();
    }

    /**
     * The stored view must be a TextView, or the cast fails. Text is only set when the formatted
     * time differs, which avoids redundant redraws on each tick.
     */
    private void notifyLeftTimeChange() {
        if (mTimeDownTv != null) {
            View view = mTimeDownTv.get();
            if (view != null) {
                TextView textView = (TextView) view;
                String oldTxt = textView.getText().toString();
                String newTxt = getLeftTime();
                if (newTxt != null && !newTxt.equals(oldTxt)) {
                    textView.setText(newTxt);
                }
            }
        }
    }

    public RecommendGoodsModel getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(RecommendGoodsModel sourceItem) {
        this.sourceItem = sourceItem;
    }

    @Override
    public DataPairs getTraceTag() {
        // redPill takes priority over spot; when neither is present, null is returned and no
        // tracking data is produced.
        if (redPill != null) {
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName(redPill.getUttl());
            dataPairs.eventId(redPill.getUtrp());
            dataPairs.eventType(redPill.getUtp() != null ? redPill.getUtp() : "1");
            dataPairs.extendFields(redPill.getExtendFields());
            dataPairs.needAreaExpose(redPill.needAreaExpose());

            // For example, a model left at indexInResponse -1 uses redPill.hashCode() as its id,
            // while any assigned index switches the id to lifecycleUniqueId.
            if (indexInResponse == -1) {
                // indexInResponse为-1时使用redPill的hashCode作为唯一标识
                dataPairs.dataUniqueId(String.valueOf(redPill.hashCode()));
            } else {
                dataPairs.dataUniqueId(String.valueOf(lifecycleUniqueId));
            }
            return dataPairs;
        } else if (!TextUtils.isEmpty(spot)) {
            DataPairs dataPairs = DataPairs.getInstance();
            dataPairs.eventName("");
            dataPairs.eventId(spot);
            dataPairs.eventType("1");
            dataPairs.extendFields(getExtendFields());
            return dataPairs;
        }
        return null;
    }

    public String getExtendFields() {
        return extendFields;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
