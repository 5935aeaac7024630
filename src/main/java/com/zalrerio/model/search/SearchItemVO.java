/*
 * Describes one goods item in search results and builds its display text. getRichName puts the
 * active tag from activeInfo in front of the name on a rounded colored span. The static getPriceVo
 * turns one price map of type num or text into a Spanned with enlarged integer parts. getHotVo
 * joins the heat level and delivery text with separators. getTraceTag fills a DataPairs from the
 * item's RedPill for tracking. The other members are data fields, a few of them private with
 * accessors.
 */
package com.zalrerio.model.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import cn.zalrerio.ui.widget.text.YTRoundBackgroundSpan;
import cn.zalrerio.vm.model.redpill.RedPill;

import com.zalrerio.codeless.define.ITraceView;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.model.TopVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SearchItemVO implements Serializable, ISearchGoods, ITraceView {
  public String pic; // 商品图片URL
  public String name; // 商品名字
  //  实际价格，原有逻辑依旧保留。但是价格转多维度，因此这个字段可能无值[所以取值需要做判空]
  //  [{"key":"原价","value":"45.09","type":"num"},{"key":"元购价","value":"1199","type":"num","isHidden":"1"}]
  public Map<String, String> cuePrice;
  public Map<String, String> price; //实际价格
  //  活动，用到的键：
  //    "activeTag": 活动标签名
  //    "activeColor": 标签背景色（不带#）
  public Map<String, String> activeInfo;//活动.
  public String activeType; //活动类型0：普通活动或无，1：直播， 2：秒杀
  public String activeTag;//活动标签名

  public String hotLevel; //热度

  /**
   * 商品类型与权益 [{"key":"搬运商品","value":"正品保障，支持嗨品价"},{"key":"搬运商品","value":"销售返利1.5%"}]
   */
  public String itemTypeAndEquity;

  /**
   * 商品类型
   */
  public Map<String, String> itemType;//商品类型.{"code":"2","name":"物流商品"}

  public String delivery;  //嗨品返利，和标签

  /**
   * 商品标签组
   */
  public List<ProductTag> itemTagsInfo;

  public long id;     //商品id
  /**
   * 供应商id.
   */
  public String supplierId;

  /**
   * 店铺id.[经销商商品携带]
   */
  public String storeId;

  /**
   * 起售量单位
   */
  public String orderStock;

  public String dataType;// 资源位的专属数据
  public String extendFields;// 上报数据的扩展参数
  /**
   * Source of the values for getTraceTag; while it is null the item reports no trace tag.
   */
  public RedPill redPill; //红绿灯

  //如果 当前商品有嗨品标,如果没有的话 入参就显示 1
  public int itemTagCode;
  public int itemPicMaskCode;
  public String itemPicMaskUrl;   //图片角标

  // 1-可以加入购物车和直接下单 0-不能加入购物车和不能直接下单，按钮显示为"待补货" 3-不可售
  public int isPermit;

  public StoreBase storeBase;

  public int isCoupon;//是否有券

  public String returnRate; //返利率

  public CartBaseInfoVO cartBaseInfo;   //加入购物车携带信息

  public boolean isHiRateItem;
  private SearchItemPicFrame itemPicFrame;

  /**
   * 上报
   */
  public transient int position;


  /**
   * Puts activeInfo's "activeTag" in front of the name and draws the tag with a rounded
   * background.
   */
  public Spanned getRichName(Context context) {
    // Any non-empty activeInfo takes this branch, and activeColor must then be a hex color without
    // '#', because Color.parseColor throws IllegalArgumentException for text it cannot parse.
    if (activeInfo != null && !activeInfo.isEmpty()) {
      String tag = String.valueOf(activeInfo.get("activeTag"));
      SpannableString mSpanString = new SpannableString(tag + this.name);
      int activeBg = Color.parseColor("#" + activeInfo.get("activeColor"));
      int activeFg = Color.parseColor("#FFFFFF");
      YTRoundBackgroundSpan colorSpan = new YTRoundBackgroundSpan(context, activeBg, activeFg, 10, 2);
      // The span covers only the tag characters, from 0 to tag.length(). For example, tag "Live"
      // and name "Tea" give "LiveTea" with the span on 0 to 4.
      mSpanString.setSpan(colorSpan, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      return mSpanString;
    } else {
      // Without activeInfo, a null or empty name still yields an empty Spanned rather than null.
      if (!TextUtils.isEmpty(this.name)) {
        return new SpannableString(this.name);
      } else {
        return new SpannableString("");
      }
    }
  }

  /**
   * Gives the "name" entry of itemType, which is null when that key is absent, or "" when itemType
   * itself is null.
   */
  public String getItemTypeName() {
    if (itemType != null) {
      return itemType.get("name");
    } else {
      return "";
    }
  }


  /**
   * Expects "type" and "value" entries, and toString throws NullPointerException when either is
   * absent. A "num" value is one price or a low-high range joined by '-'. Any other type returns
   * an empty span, and so does a null map.
   */
  public static Spanned getPriceVo(Map priceVo) {
    if (priceVo != null) {
      String type = priceVo.get("type").toString();
      String value = priceVo.get("value").toString();
      switch (type) {
        case "num":
          // Only the first two parts are used, so "10-20" becomes "¥10-¥20" and "10" becomes
          // "¥10".
          String[] strings = value.split("-");
          if (strings.length > 1) {
            value = "¥" + strings[0] + "-" + "¥" + strings[1];
          } else {
            value = "¥" + strings[0];
          }
          String price = value.substring(0);
          // pointIndex ends the first enlarged run. It is the first '.', or the dash when the only
          // '.' lies in the second number, or the text length when there is neither. For "¥12" it
          // is 3, so "12" at 1 to 3 is enlarged.
          int pointIndex = value.indexOf('.');
          int dash = value.indexOf("-");
          if (pointIndex == -1 || (dash != -1 && pointIndex > dash)) {
            pointIndex = dash != -1 ? dash : value.length();
          }
          SpannableString mPriceString = new SpannableString(price);
          // 放大整数部分
          mPriceString.setSpan(new RelativeSizeSpan(1.3f), 1, pointIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

          // For a range such as "10.5-20.8" the text is "¥10.5-¥20.8". The '-' is at 5, so the
          // second enlarged run starts at 7 and stops at the last '.', which is 9 ("20"), or at the
          // end when the second number has no decimal point.
          int startIndex = value.indexOf("-");
          if (startIndex != -1) {
            int endIndex = value.lastIndexOf('.');
            // When only the first number has a decimal point, lastIndexOf lands before the dash
            // and the run goes to the end. For example, "¥10.5-¥20" enlarges "20" at 7 to 9.
            if (endIndex < startIndex) {
              endIndex = value.length();
            }
            mPriceString.setSpan(new RelativeSizeSpan(1.3f), startIndex + 2, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          return mPriceString;
        // Text prices come back as given, with no '¥' and no resizing.
        case "text":
          return new SpannableString(value);
      }
    }
    return new SpannableString("");
  }

  /**
   * Each part is prefixed with " |   ", and nothing is added when hotLevel is empty. The heat part
   * also needs a non-empty itemType map, whose values are not used. For example, hotLevel "5", any
   * itemType and delivery "X" give " |   热度:5 |   X".
   */
  public String getHotVo() {
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(hotLevel)) {
      if (itemType != null && !itemType.isEmpty()) {
        builder.append(" |   ");
        builder.append("热度:").append(hotLevel);
      }
      if (!TextUtils.isEmpty(delivery)) {
        builder.append(" |   ");
        builder.append(delivery);
      }
    }
    return builder.toString();
  }


  /**
   * Returns null without a RedPill. Otherwise it copies the RedPill's event name, id, type, extend
   * fields and area-expose flag into the object from DataPairs.getInstance() and returns it.
   */
  @Override
  public DataPairs getTraceTag() {
    if (this.redPill != null) {
      DataPairs instance = DataPairs.getInstance();
      instance.eventName(this.redPill.getUttl())
          .eventId(this.redPill.getUtrp())
          .eventType(this.redPill.getUtp())
          .extendFields(this.redPill.getExtendFields())
          .needAreaExpose(this.redPill.needAreaExpose());
      return instance;
    }
    return null;
  }


  //传过来的数据 itemTag 跟 promType 重叠了，如果只传品牌的标，在 UI 展示端不展示优惠券。
  private List<PropTag> propTagList;

  public List<PropTag> getPropTagList() {
    return propTagList;
  }

  public void setPropTagList(List<PropTag> propTagList) {
    this.propTagList = propTagList;
  }

  private TopVO top;

  public SearchItemPicFrame getItemPicFrame() {
    return itemPicFrame;
  }

  public void setItemPicFrame(SearchItemPicFrame itemPicFrame) {
    this.itemPicFrame = itemPicFrame;
  }

  public TopVO getTop() {
    return top;
  }

  public void setTop(TopVO top) {
    this.top = top;
  }
}
