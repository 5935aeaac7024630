/*
 * Home page grid item whose public fields are filled from JSON and read at bind time through
 * derived getters. The getters build webp image URLs with different size hints, price text and
 * spans, tag-prefixed names and formatted countdown text. Divider drawing goes to an optional
 * IDividerDecoration. setLeftTime pushes new countdown text into a weakly held TextView.
 * getTraceTag and getRightTraceTag build DataPairs from a RedPill when one is set, and otherwise
 * from the spot ids. position and mTimeDownTv are transient, so Java serialization does not keep
 * them.
 */
package com.yt.mall.home.model;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.mall.common.recyadapter.IDividerDecoration;
import com.yt.mall.common.recyadapter.RecyGridItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.mall.home.BackgroundShapeSpan;
import com.yt.mall.home.R;
import com.yt.mall.home.template.BaseTemplate;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.RichTxtUtil;
import com.yt.utils.Utils;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.banner.Banner;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonItemInfo extends RecyGridItem implements Banner.ItemInfo, Cloneable, IDividerDecoration,
        Serializable {

    public String channelType;//活动类型
    private String backgroundPic4Activity;

    //首页BannerInfo
    public String extendFields;
    public long id;
    public String linkUrl;
    public String imageUrl;

    public int permitType;  //卖家是否开启控价功能 0 关闭 1 开启
    public String itemName;
    public String itemDesc;
    public String itemImage;
    public int itemPicMaskCode;
    public long itemTagCode;   // 商品标签
    public String tagFontColor;
    public String tagName;
    public String dataId;
    public String subTitle;//子标题
    public HashMap<String, Object> itemPermitVO;

    //new首页字段
    public List<CommonItemInfo> itemList;

    //首页产品
    public Map activeInfo; //活动信息
    public String activeTag;
    public String pic; //商品图片
    public String itemPicture;//拍品主图
    public String itemPrice;//价格
    public String hotLevel;//热度
    public String orderStock;//下单量
    @VisibleForView(setValue = true)
    public String itemPicMaskUrl;//蒙层
    /**
     * Transient, so after deserialization it is 0 until setPosition runs again.
     */
    private transient int position;

    public Map cuePrice; //提示价格
    public Map itemType; //(name: "拍品/展销",value: 0 }
    public Map price;    // {price: "9.00",type: "2"}

    //首页table
    public String bannerPicUrl;

    //首页-拍卖-拍前
    public List<ImageListItem> imageList;
    //收藏列表
    public String headerPicUrl;

    public String tagNameNew ;//发布状态

    //结拍
    public String imageWidth;
    public String imageHeight;
    public String progressBar;//拍卖状态

    public String footerButtonText;//footer text


    //直播状态
    public String startColor;
    public String endColor;
    public long leftTime;
    /**
     * Held weakly so the item does not keep a recycled view alive; notifyLeftTimeChange writes to
     * it only while the view still exists.
     */
    public transient WeakReference<View> mTimeDownTv;


    public String rightImageUrl;
    public String rightLinkUrl;
    public String fontColor;
    public String backgroundColor;
    public String backgroundImage;
    public String spot;
    public String rightSpot;
    public String subFontColor;
    public String thirdFontColor;
    public String thirdTitle;
    public String videoUrl;
    public String statEventId;
    public String name;
    public long orderCnt;
    public String titleName;

    private RedPill redPill;
    private RedPill rightRedPill;

    public String getHotLevel() {
        return orderStock;
    }

    @Override
    public CommonItemInfo clone() {
        // Shallow copy: lists, maps, red pills and the weak view reference are shared with the
        // original; if super.clone throws, null is returned.
        CommonItemInfo cloneVo = null;
        try {
            cloneVo = (CommonItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloneVo;
    }

    /**
     * Adds a leading '#' when it is missing: "ff0000" becomes "#ff0000" and "#ff0000" is returned
     * as is; null or empty gives null.
     */
    public String getFontColor() {
        if (!TextUtils.isEmpty(fontColor)) {
            if (fontColor.startsWith("#")) {
                return fontColor;
            } else {
                return "#" + fontColor;
            }
        }

        return null;
    }

    @Override
    public String getUrl() {
        // Banner URL: imageUrl goes through convertWebp with the size argument "750"; the getters
        // below differ only in the field they read and the size argument (null, "300" or "400").
        return MakeImageUtil.convertWebp(imageUrl, "750");
    }

    public String getBackgroundPic4Activity() {
        return MakeImageUtil.convertWebp(backgroundPic4Activity, null);
    }

    public String getFullyImageUrlVo() {
        return MakeImageUtil.convertWebp(imageUrl, null);
    }

    public String getHalfImageUrlVo() {
        return MakeImageUtil.convertWebp(imageUrl, null);
    }

    public String getThirdImageUrlVo() {
        return MakeImageUtil.convertWebp(imageUrl, "300");
    }

    public String getFourthImageUrlVo() {
        return MakeImageUtil.convertWebp(imageUrl, null);
    }

    public String getItemPictureVo() {
        return MakeImageUtil.convertWebp(pic, "400");
    }

    /**
     * Requires a non-null, non-empty imageList; get(0) throws otherwise, whereas the Two and Three
     * getters check the size first.
     */
    public String getPicOneVo() {
        return MakeImageUtil.convertWebp(imageList.get(0).imageUrl,
                "300");
    }

    public String getPriceOneVo() {
        return getPriceFromIndex(0);
    }

    /**
     * Index 1 needs at least two images, otherwise "" is returned. When permitType is not 1, price
     * "9.00" gives "¥ 9.00" and an empty price gives "¥ ". When permitType is 1, the result is the
     * "remark" entry of itemPermitVO, or "" if that map is null.
     */
    private String getPriceFromIndex(int index) {
        if (imageList.size() >= index + 1) {
            if (imageList.get(index).permitType != 1) {
                return !TextUtils.isEmpty(imageList.get(index).price) ? "¥ " + imageList.get(index).price : "¥ ";
            } else {
                if (imageList.get(index).itemPermitVO != null) {
                    // The "remark" key must be present; toString on a missing entry throws.
                    return imageList.get(index).itemPermitVO.get("remark").toString();
                }
            }
        }

        return "";
    }

    public String getPicMaskCodeOneVo() {
        // Same precondition as getPicOneVo; the string concatenation turns the int code into text,
        // for example 3 becomes "3".
        return "" + imageList.get(0).itemPicMaskCode;
    }

    public String getPicMaskCodeTwoVo() {
        return imageList.size() > 1 ? "" + imageList.get(1).itemPicMaskCode : "";
    }

    public String getPicMaskCodeThreeVo() {
        return imageList.size() > 2 ? "" + imageList.get(2).itemPicMaskCode : "";
    }

    @VisibleForView(setValue = true)
    public String getPicTwoVo() {
        return imageList.size() > 1 ? MakeImageUtil.convertWebp(imageList.get(1).imageUrl,
                "300") : "";
    }

    @VisibleForView(setValue = true)
    public String getPriceTwoVo() {
        return getPriceFromIndex(1);
    }

    @VisibleForView(setValue = true)
    public String getPicThreeVo() {
        return imageList.size() > 2 ? MakeImageUtil.convertWebp(imageList.get(2).imageUrl,
                "300") : "";
    }

    @VisibleForView(setValue = true)
    public String getPriceThreeVo() {
        return getPriceFromIndex(2);
    }

    /**
     * A non-empty subTitle "New" becomes "|   New"; empty or null gives "".
     */
    public String getVoSubTitle() {
        if (TextUtils.isEmpty(subTitle)) {
            return "";
        } else {
            return "|   " + subTitle;
        }
    }

    /**
     * 价格整数部分放大显示
     */
    public Spanned getBigheadPrice() {
        // Items with permitType 1 show fixed text instead of a price.
        if (permitType == 1) {
            return new SpannableString("示例商城专供");
        } else {
            // itemPrice must parse as a float, or Float.valueOf throws. "12.5" formats to "¥
            // 12.50". Locale.ENGLISH keeps the decimal separator a '.', so indexOf below always
            // finds it.
            String price = "¥ " + String.format(Locale.ENGLISH, "%.2f", Float.valueOf(itemPrice));
            int indexDot = price.indexOf('.');
            SpannableString spannableString = new SpannableString(price);
            // For "¥ 12.50" the dot is at index 4, so [1,4) enlarges the space and "12" by 1.4285,
            // and the "¥" and ".50" keep their normal size.
            spannableString.setSpan(new RelativeSizeSpan(1.4285f), 1,
                    indexDot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Returns the "name" entry of itemType as text, or "" when the map or that entry is missing.
     */
    public String getItemTypeVo() {
        if (itemType != null && itemType.get("name") != null) {
            return itemType.get("name").toString();
        }

        return "";
    }

    public Spanned getPriceVo() {
        return RichTxtUtil.getPriceVo(price);
    }

    @VisibleForView(setValue = true)
    public Spanned getPrice2Vo() {
        return RichTxtUtil.getPrice2Vo(cuePrice);
    }

    public String getItemImageVo() {
        return MakeImageUtil.convertWebp(pic, "400");
    }

    /**
     * With activeTag "Hot" and name "Vase", the text is "Hot Vase" and the tag span covers [0,3),
     * so the space and name are left plain. activeInfo must then also contain "activeColor", or
     * toString throws. Without a non-empty activeTag, only the name is shown.
     */
    public Spanned getItemNameVo() {
        if (activeInfo != null && activeInfo.containsKey("activeTag")
                && !TextUtils.isEmpty(activeInfo.get("activeTag").toString())) {
            String activeTagTxt = activeInfo.get("activeTag").toString();
            String allTxt = activeTagTxt + " " + name;

            SpannableString ss = new SpannableString(allTxt);
            Integer txtColor = BaseTemplate.parseTxtColor(activeInfo.get("activeColor").toString());
            // When parseTxtColor returns null, the tag falls back to the red_fa3246 color
            // resource.
            if (txtColor == null) {
                txtColor = ResourceUtil.getColor(R.color.red_fa3246);
            }

            BackgroundShapeSpan span = new BackgroundShapeSpan(txtColor, Color.WHITE,
                    0, DisplayUtil.dip2px(8f));
            ss.setSpan(span, 0, activeTagTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            return new SpannableString(name);
        }
    }
    public String getVoImageSeparatorUrl() {
        // Empty or null imageUrl gives ""; otherwise "@.webp" is appended to the raw URL without
        // calling convertWebp.
        if (TextUtils.isEmpty(imageUrl)) return "";

        return  imageUrl + "@.webp";
    }


    //custom divider
    private IDividerDecoration mDividerDecoration;

    public void setDividerDecoration(IDividerDecoration dividerDecoration) {
        mDividerDecoration = dividerDecoration;
    }

    /**
     * Without a delegate the insets are all zero, so the item gets no divider space.
     */
    @Override
    public void drawDivider(Rect outRect, int spanIndex) {
        if (mDividerDecoration != null) {
            mDividerDecoration.drawDivider(outRect, spanIndex);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isDrawVertical() {
        // Defaults to true when no delegate is set.
        if (mDividerDecoration != null) {
            return mDividerDecoration.isDrawVertical();
        }

        return true;
    }

    //倒计时开始
    public String getLeftTime() {
        return Utils.formatTime(leftTime);
    }

    /**
     * The setter also refreshes any bound countdown view immediately, so each tick only needs to
     * call it.
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
        notifyLeftTimeChange();
    }

    /**
     * Does nothing if no view is bound or the view has been collected. The bound view must be a
     * TextView or the cast throws. Text is set only when it differs, which avoids redundant
     * setText calls on every tick.
     */
    private void notifyLeftTimeChange() {
        if (mTimeDownTv != null) {
            View view = mTimeDownTv.get();
            if (view != null) {
                TextView tv = (TextView) view;
                String oldTxt = tv.getText().toString();
                String newTxt = getLeftTime();
                if (newTxt != null && !newTxt.equals(oldTxt)) {
                    tv.setText(newTxt);
                }
            }
        }
    }
    //倒计时结束


    public DataPairs getTraceTag() {
        // redPill takes priority: eventType falls back to "1" when getUtp is null, and
        // dataUniqueId is the red pill's hashCode. Without it, a non-empty spot gives a tag with
        // an empty name, spot as the id, type "1" and this item's extendFields; otherwise the
        // result is null.
        if (redPill != null) {
            DataPairs tag = DataPairs.getInstance();
            tag.eventName(redPill.getUttl());
            tag.eventId(redPill.getUtrp());
            tag.eventType(redPill.getUtp() != null ? redPill.getUtp() : "1");
            tag.extendFields(redPill.getExtendFields());
            tag.needAreaExpose(redPill.needAreaExpose());
            tag.dataUniqueId(String.valueOf(redPill.hashCode()));
            return tag;
        } else {
            if (!TextUtils.isEmpty(spot)) {
                DataPairs tag = DataPairs.getInstance();
                tag.eventName("");
                tag.eventId(spot);
                tag.eventType("1");
                tag.extendFields(getExtendFields());
                return tag;
            }
            return null;
        }
    }

    public DataPairs getRightTraceTag() {
        // Same rules as getTraceTag for the right-hand element, but no dataUniqueId is set, and
        // the spot fallback reuses this item's extendFields.
        if (rightRedPill != null) {
            DataPairs tag = DataPairs.getInstance();
            tag.eventName(rightRedPill.getUttl());
            tag.eventId(rightRedPill.getUtrp());
            tag.eventType(rightRedPill.getUtp() != null ? rightRedPill.getUtp() : "1");
            tag.extendFields(rightRedPill.getExtendFields());
            tag.needAreaExpose(rightRedPill.needAreaExpose());
            return tag;
        } else {
            if (!TextUtils.isEmpty(rightSpot)) {
                DataPairs tag = DataPairs.getInstance();
                tag.eventName("");
                tag.eventId(rightSpot);
                tag.eventType("1");
                tag.extendFields(getExtendFields());
                return tag;
            }
            return null;
        }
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

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public RedPill getRightRedPill() {
        return rightRedPill;
    }

    public void setRightRedPill(RedPill rightRedPill) {
        this.rightRedPill = rightRedPill;
    }
}
