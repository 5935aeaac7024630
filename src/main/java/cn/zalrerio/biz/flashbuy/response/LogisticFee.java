/*
 * Serializable logistics fee summary for one flash-buy activity. It holds the amount, the totals
 * for count, weight and bulk, and the available delivery fee options.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;
import java.util.List;

public class LogisticFee implements Serializable {
  public double amount;
  public List<DeliveryFee> deliveryFeeDTOList;
  public long flashBuyActivityId;
  public double totalBulk;
  public int totalNums;
  public double totalWeight;
}
