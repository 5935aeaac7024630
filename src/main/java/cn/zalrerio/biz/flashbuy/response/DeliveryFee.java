/*
 * Serializable holder for one delivery option and its fee. The fee is kept as deliveryFeeCent and
 * deliveryFeeYuan BigDecimal values plus a display string.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;
import java.math.BigDecimal;

public class DeliveryFee implements Serializable {
  public String deliveryDays;
  public long deliveryFeeCalculateId;
  public BigDecimal deliveryFeeCent;
  public BigDecimal deliveryFeeYuan;
  public String deliveryFeeYuanDesc;
  public String deliveryName;
  public String deliveryType;
  public boolean isDefault;
  public int logisticPayType;
}
