/*
 * Serializable order payload holding the items in the order and the logistics fee summary for
 * them.
 */
package cn.zalrerio.biz.flashbuy.response;

import com.zalrerio.model.flashbuy.FlashBuyItem;

import java.io.Serializable;
import java.util.List;

public class FlashBuyOrderInfo implements Serializable {
  public List<FlashBuyItem> flashBuyItemVOList;
  public LogisticFee logisticFeeForMallDTO;
}
