/*
 * Pairs an address with the order info it applies to in one serializable response.
 */
package cn.zalrerio.biz.flashbuy.response;

import java.io.Serializable;

public class DistributionModeInfo implements Serializable {
  public AddressInfo address;
  public FlashBuyOrderInfo flashBuyOrderVO;
}
