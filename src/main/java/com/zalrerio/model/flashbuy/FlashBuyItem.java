/*
 * Holds one flash-sale goods row as plain public fields: prices in double, String and BigDecimal
 * forms, stock, purchase limits, cart counts, permit state and display strings. It has no logic of
 * its own. Callers read and write the fields directly, and no method here checks one field against
 * another, such as minNum against maxNum. Two inner classes describe a permit notice and batch
 * feature names.
 */
package com.zalrerio.model.flashbuy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class FlashBuyItem implements Serializable {
  /**
   * Type codes for a normal row and a group row; no field in this class is checked against them
   * here.
   */
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_GROUP = 1;

  public int limitBottom;
  public int status;
  public double singleActualPrice;
  public double actualPrice;
  public int discountAmount;      //距离价
  public double discountSingleActualPrice;
  public int itemStock;
  public int specStock;//铺货数量
  public int shares; //已售数量
  public List<JuGoodsFeature> batchFeatureTOS;
  public int itemPicMaskCode;
  public ItemPermit itemPermitVO;
  /**
   * Declared as Object, so readers must check its runtime type before casting it.
   */
  public Object benefitVolumeVOList;

  public String discountSingleActualPriceStr;
  public String discountActualPriceStr;
  /**
   * BigDecimal price kept next to the String and double price fields; nothing here keeps these
   * forms in step.
   */
  public BigDecimal discountActualPrice;

  public int viewItemType;
  public int limitTop;

  public int cartNums; //购物车数量
  public int buyCarNums; //确认购买的数量

  public int permitType;   //活动参与限制  1:后台限制，4：渠道屏蔽
  public boolean permit;  //在该通道是否被屏蔽
  public boolean plus;
  public boolean minus;

  public boolean canSupply;                  // 是否可供
  public String itemNo;                      // 商品编码
  public String batchNo;                     // 批次号
  public String itemImage;                   // 图片url
  public String itemName;                    // 商品名称
  public String specDesc;                    // 商品规格
  public long itemId;                        // 商品内码
  public String productionTime;              // 生产时间
  public String productionTimeStr;           // 生产日期描述
  public String preSellDateStr;              // 预售到货时间描述
  public double totalAmount;                 // 总金额
  public int minNum;                         // 前台起买量，不为0且大于等于1
  public int maxNum;                         // 前台最大购买量，不为0且大于1
  public int nums;                           // 商品列表购买的数量
  public int specNum;                        // 批次或商品规格铺货量
  public long batchId;                       // 批次内码
  public long batchSpecId;                   // 批次规格内码
  public int flashBuyActivityId;             // 抢购活动内码
  public String flashBuyActivityNo;          // 抢购活动编号
  public long id;                             // 商品内码
  public int dailyLimit;                  //秒杀sku-总限购量
  public int topCount;                  //秒杀sku-每人限购量

  // 分组
  public boolean isFirstChild;
  /**
   * isFirstChild and isLastChild mark the edges of a group of rows.
   */
  public boolean isLastChild;
  /**
   * Marked transient, so Java serialization skips it and it reads back as 0 after deserialization.
   */
  public transient int selectedCount;

  /**
   * A non-static inner class, so each instance is bound to an enclosing FlashBuyItem, and its
   * permitType is separate from the outer one.
   */
  public class ItemPermit implements Serializable {
    public int permitType;
    public String displayText;
    public String linkUrl;
    public String remark;
  }

  /**
   * Holds only a feature value name; it fills the batchFeatureTOS list.
   */
  public class JuGoodsFeature implements Serializable {
    public String featureValueName;
  }
}
